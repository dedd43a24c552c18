/*
 * Shows the contacts of a ContactsItem through a renderer sized by the item's area, matches the
 * card to the launcher theme, and reloads apps through AppLoader whenever the starred or frequent
 * contacts change while the view is attached. setApps creates both contactsList and
 * contactsObserver, so attaching, detaching and theming depend on it having run; before then,
 * setDarkMode changes only what the base class sets.
 */
package app.home.widget;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.callback.ActivityRef;
import app.contact.ContactRenderer;
import app.contact.LargeContactRenderer;
import app.contact.MediumContactRenderer;
import app.contact.SmallContactRenderer;
import app.dispatch.MultiDispatcher;
import app.model.BaseItem;
import app.model.ContactsItem;
import app.util.AppLoader;
import app.util.AppPrefs;
import app.util.LockImageUtils;

public final class ContactsWidgetView extends LayeredCardView {
  public static final int STATE_DEFAULT;
  public ContactRenderer contactsList;
  public ContactsItem contactItem;
  /**
   * Created in setApps; it stays null until then, and onAttachedToWindow and onDetachedFromWindow
   * use it.
   */
  public ContentObserver contactsObserver;

  static {
    STATE_DEFAULT = 0;
  }

  public ContactsWidgetView(Context context) {
    super(context);
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    this.contactItem = (ContactsItem) baseItem;
    // Area 4 selects the small renderer and area 8 the medium one; any other area gets the large
    // renderer.
    if (this.contactItem.getArea() == 4) {
      this.contactsList = new SmallContactRenderer(this.getContext());
    } else if (this.contactItem.getArea() == 8) {
      this.contactsList = new MediumContactRenderer(this.getContext());
    } else {
      this.contactsList = new LargeContactRenderer(this.getContext());
    }

    this.contactsList.setData(this.contactItem);
    this.contactsList.setItemTouchResult(new ActivityRef(17, this));
    this.innerLayout.addView(this.contactsList, -1, -1);
    // Repeated here because the call from the WobbleCardView constructor ran before contactsList
    // existed, so no theme was applied then.
    this.setDarkMode(AppPrefs.isThemeLauncher(this.getContext()));
    this.contactsObserver = new ContentObserver(new Handler()) {
      public static final int defaultFlag;

      static {
        defaultFlag = 0;
      }

      @Override
      public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final MultiDispatcher dispatcher = new MultiDispatcher(18, ContactsWidgetView.this);
        // Every change reloads apps with a dispatcher tied to this view; selfChange is not
        // checked.
        AppLoader.loadApps(ContactsWidgetView.this.getContext(), dispatcher);
      }
    };
    this.cardView.setCardElevation(0.0F);
  }

  @Override
  public final void setDarkMode(boolean darkMode) {
    super.setDarkMode(darkMode);
    // Guards the call made by the WobbleCardView constructor, which runs before any renderer
    // exists.
    if (this.contactsList != null) {
      this.contactsList.setTheme(darkMode);
      if (darkMode) {
        // Colors are ARGB: with darkMode true the card becomes mostly opaque white, and with false
        // it becomes mostly opaque near-black.
        this.cardView.setCardBackgroundColor(Color.parseColor("#f2ffffff"));
      } else {
        this.cardView.setCardBackgroundColor(Color.parseColor("#f0111111"));
      }
    }

  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (ContextCompat.checkSelfPermission(this.getContext(),
            "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
      // The STREQUENT URI covers starred and frequently contacted entries; the observer is
      // registered only when READ_CONTACTS is granted at attach time.
      this.getContext().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_STREQUENT_URI, true, this.contactsObserver);
    }

  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.getContext().getContentResolver().unregisterContentObserver(this.contactsObserver);
  }

  @Override
  public final void clearDragState() {
  }

  @Override
  public final void startDragging() {
    // The clip carries only an empty plain-text item. The card is both the drag shadow and the
    // local state, so the label is not part of the shadow.
    String[] mimeTypes = new String[]{"text/plain"};
    ClipData.Item item = new ClipData.Item("");
    ClipData data = new ClipData("", mimeTypes, item);
    View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(this.cardView);
    this.startDrag(data, dragShadowBuilder, this.cardView, 0);
  }

  public ContactRenderer getBaseViewContact() {
    return this.contactsList;
  }

  @Override
  public Drawable getDrawableIm() {
    Bitmap bitmap = LockImageUtils.captureView(this.cardView);
    return new BitmapDrawable(this.getResources(), bitmap);
  }
}
