/*
 * Two getters only: the group's CategoryInfo and the list of apps filed under it.
 */
package category;

import app.model.AppItem;
import app.model2.CategoryInfo;

import java.util.ArrayList;

/**
 * A group of apps under one library category, as the search page reads it: a group without a
 * category (the suggestions tile) is skipped there.
 */
public interface CategoryGroup {
    CategoryInfo getItemCategory();

    ArrayList<AppItem> getArrApps();
}
