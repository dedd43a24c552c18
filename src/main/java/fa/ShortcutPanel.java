/*
 * Sets up the contacts widget's size sheet. It styles the add button and the labels, and creates a
 * ContactsItem that serves as the sheet's page options. It places a small, a medium and a large
 * contact renderer into cards 0, 1 and 2. It then starts loading apps, with a MultiDispatcher that
 * receives this panel. When the user adds the widget, attachPageState trims the item's contacts
 * before the base class takes over.
 */
package fa;

import android.content.Context;

import com.dortanix.ios17.ioslauncher.R;

import app.contact.ContactRenderer;
import app.contact.LargeContactRenderer;
import app.contact.MediumContactRenderer;
import app.contact.SmallContactRenderer;
import app.dispatch.MultiDispatcher;
import app.model.ContactsItem;
import app.util.AppLoader;
import widget.WidgetCard;

/**
 * Size sheet of the contacts widget: the three contact layouts, filled with up to six contacts
 * picked at random once the contacts are loaded (MultiDispatcher, onAppsLoaded).
 */
public final class ShortcutPanel extends WidgetCard {
    public static final int TYPE = 0;
    /**
     * The one item shared by all three sizes. The base class gets it through pageOptions, so the
     * size the user picks is recorded on it.
     */
    public final ContactsItem item;
    public final ContactRenderer firstView;
    public final ContactRenderer secondView;
    public final ContactRenderer thirdView;

    public ShortcutPanel(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_blue, getResources().getString(R.string.contacts));
        appIcon.setImageResource(R.drawable.ic_contact);
        setLabels(new int[]{R.string.title_contacts}, new int[]{R.string.contact_content});
        item = new ContactsItem(context.getString(R.string.contacts));
        pageOptions = item;
        firstView = new SmallContactRenderer(context);
        secondView = new MediumContactRenderer(context);
        thirdView = new LargeContactRenderer(context);
        // Renderer i goes into card i, so the cards run small, medium, large. Each renderer is
        // given setTheme(true) before it is added.
        ContactRenderer[] views = {firstView, secondView, thirdView};
        for (int i = 0; i < 3; i++) {
            views[i].setTheme(true);
            getCardAt(i).addView(views[i], LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        settingsButton.setVisibility(GONE);
        // Loading starts only after all three renderers exist and have been added to their cards.
        AppLoader.loadApps(context, new MultiDispatcher(20, this));
    }

    @Override
    public void attachPageState() {
        // The widget keeps only the contacts its chosen size shows.
        item.trimContacts();
        // The trim runs before the base call, so the state that the base class attaches already
        // holds only the trimmed contacts.
        super.attachPageState();
    }
}
