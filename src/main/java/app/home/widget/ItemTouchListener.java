/*
 * Callbacks a container implements to hear from its cells: item touches, drops, and folder taps,
 * drags and closes, plus page, empty-area and drop-target events. AppIconView and FolderView call
 * only some of these.
 */
package app.home.widget;

import app.model.BaseItem;
import app.model.GridItem;

public interface ItemTouchListener {

    void onAppDropped(AppIconView appIconView, BaseItem baseItem);

    void onItemSelected(AppIconView appIconView);

    void onStateChanged(DragState homeItemView);

    void onFolderTap(FolderView folderView);

    void onFolderLongPress(FolderView folderView);

    void onFolderDragStart(FolderView folderView);

    void onFolderDragEnd(FolderView folderView);

    void onFolderClose(FolderView folderView);

    void onPageChanged(int currentPage);

    void onEmptyTap();

    void onDropTarget(GridItem gridItem);
}
