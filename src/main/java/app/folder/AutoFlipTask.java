/*
 * Steps a folder pager back one page, then posts itself again every 300 ms until the pager reaches
 * its first page.
 */
package app.folder;

import android.os.Handler;

public final class AutoFlipTask implements Runnable {

  private final FolderPager folder;

  public AutoFlipTask(FolderPager folder) {
    this.folder = folder;
  }

  @Override
  public void run() {
    if (folder.currentPage > 0) {
      folder.swipeListener.onSwipePrevious();
      Handler handler = new Handler();
      AutoFlipTask task = new AutoFlipTask(folder);
      handler.postDelayed(task, 300);
    }
  }
}
