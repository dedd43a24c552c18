/*
 * A settings group page that lists apps in a vertical RecyclerView, one EditableAppItemView per
 * app. setAllApp stores the list and installs a fresh LabelAdapter, which reads the apps field
 * directly on every count and bind, so the list passed in is shared, not copied. A tap on a row
 * reaches LabelHolder.onItemClick, which maps the row's current adapter position back to its app
 * and calls editLabel to show a RenameDialog. The dialog's result goes to a RenameResultListener
 * that holds this view and the app.
 */
package app.colorpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.dialog2.RenameDialog;
import app.launcher.ui.EditableAppItemView;
import app.launcher.ui.ItemClickListener;
import app.launcher.ui.SettingsGroupView;
import app.model.AppItem;
import app.widget.RenameResultListener;

import java.util.ArrayList;

/**
 * The app-label page: each app with an edit button that asks for a new label.
 */
public final class ColorPickerView extends SettingsGroupView {
    public final RecyclerView recyclerView;
    public ArrayList<AppItem> apps;
    public LabelAdapter adapter;

    public ColorPickerView(Context context) {
        super(context);
        setTitle(R.string.change_label);
        recyclerView = new RecyclerView(context, null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, getLayoutParam());
    }

    public void setAllApp(ArrayList<AppItem> apps) {
        // The adapter reads this field as soon as it is attached, so the list must be stored
        // before the adapter is set on the next lines.
        this.apps = apps;
        adapter = new LabelAdapter();
        recyclerView.setAdapter(adapter);
    }

    /** Asks for the app's new label; the label shown now is the hint. */
    public final void editLabel(AppItem app) {
        // Falls back to the app.label field when getLabel() gives null or empty text; for example,
        // getLabel() "" with label "Notes" shows "Notes" in the dialog.
        String current = app.getLabel() == null || app.getLabel().isEmpty() ? app.label : app.getLabel();
        new RenameDialog(getContext(), current, new RenameResultListener(this, app)).show();
    }

    public final class LabelAdapter extends RecyclerView.Adapter<LabelHolder> {
        @Override
        public int getItemCount() {
            return apps.size();
        }

        @Override
        public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LabelHolder(new EditableAppItemView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(LabelHolder holder, int position) {
            holder.row.setApp(apps.get(position));
        }
    }

    public final class LabelHolder extends RecyclerView.ViewHolder implements ItemClickListener {
        public final EditableAppItemView row;

        public LabelHolder(EditableAppItemView row) {
            super(row);
            this.row = row;
            // The holder itself listens to the row's layout click, so one listener per holder
            // serves every app later bound to it.
            row.setLayoutClick(this);
        }

        @Override
        public void onItemClick() {
            int position = getAdapterPosition();
            // The position is NO_POSITION while an adapter update is pending; the tap is then
            // ignored rather than indexing apps with -1.
            if (position != RecyclerView.NO_POSITION) {
                editLabel(apps.get(position));
            }
        }
    }
}
