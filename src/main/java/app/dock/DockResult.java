package app.dock;

/**
 * Link from the dock back to the home screen; the drag listener casts it to
 * HomeScreenLayout.WorkspaceDragCallback to reach the layout.
 */
public interface DockResult {
}
