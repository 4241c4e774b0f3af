/*
 * Runnable run on the main thread that shows a captcha image and caption through the callback's
 * handleImage, with an ImageInputCallback bound to the same answer slot.
 */
package unnamed;

import android.graphics.Bitmap;

final class ImageInputTask implements Runnable {

  WeizhangQueryTask task;

  private final String[] code;
  private final String caption;
  private final Bitmap imageData;

  ImageInputTask(WeizhangQueryTask task, String caption, Bitmap imageData,
      String[] code) {
    this.task = task;
    this.caption = caption;
    this.imageData = imageData;
    this.code = code;
  }

  @Override
  public final void run() {
    task.callback.handleImage(caption, imageData, new ImageInputCallback(this,
        code));
  }
}
