/*
 * Folder tile holding an ordered list of app items. Rename, update and remove each scan the list
 * and act only on the first match; when nothing matches, rename does nothing and the others return
 * false.
 */
package app.model;

import java.util.ArrayList;

public final class AppFolder extends BaseItem {
    public final ArrayList<AppItem> items = new ArrayList<>();

    public AppFolder(AppItem appItem, String folderTitle) {
        super(ITEM_TYPE_FOLDER, folderTitle);
        this.items.add(appItem);
    }

    public AppFolder(String folderTitle) {
        super(ITEM_TYPE_FOLDER, folderTitle);
    }

    public final void renameApp(String packageName, String className, String label) {
        for (AppItem item : items) {
            if (item.getPackageName().equals(packageName) && item.getClassName().equals(className)) {
                item.setLabelChange(label);
                return;
            }
        }
    }

    /**
     * Compares the stored class name with the pathIcon argument, then stores the className
     * argument as the icon path and iconId as the icon-change code.
     */
    public final boolean updateApp(int iconId, String packageNames, String pathIcon, String className) {
        for (AppItem item : items) {
            if (item.getPackageName().equals(packageNames) && item.getClassName().equals(pathIcon)) {
                item.setPathIcon(className);
                item.setAppIconChange(iconId);
                return true;
            }
        }
        return false;
    }

    /**
     * A null className matches on package alone. The loop returns right after removing, so
     * iteration never continues over the changed list.
     */
    public final boolean removeApp(String packageName, String className) {
        for (AppItem item : items) {
            boolean match = item.getPackageName().equals(packageName);
            boolean match2 = className != null ? match && item.getClassName().equals(className) : match;
            if (match2) {
                items.remove(item);
                return true;
            }
        }
        return false;
    }
}
