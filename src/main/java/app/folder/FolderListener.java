package app.folder;

/**
 * Owner of the folder overlay; the folder classes cast it to HomeScreenLayout.WorkspaceListener
 * to reach the home screen.
 */
public interface FolderListener {
}
