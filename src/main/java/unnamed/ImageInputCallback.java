/*
 * Receives the user's answer to a captcha prompt and hands it to the query task's storeImageCode,
 * which fills the shared one-slot array and wakes the blocked worker.
 */
package unnamed;

import cn.mucang.sdk.weizhang.BitmapInputCallback;
import cn.mucang.sdk.weizhang.utils.WZLogUtils;

final class ImageInputCallback implements BitmapInputCallback {

  private ImageInputTask imageTask;
  private final String[] code;

  ImageInputCallback(ImageInputTask imageTask, String[] code) {
    this.imageTask = imageTask;
    this.code = code;
  }

  @Override
  public final void bitmapCancelled() {
    WZLogUtils.i("JaneRoe", "bitmapCancelled");
    // Cancelling stores null, which requestImageCode then returns.
    imageTask.task.storeImageCode(code, null);
  }

  @Override
  public final void bitmapInputFinished(String bitmapCode) {
    WZLogUtils.i("JaneRoe", "bitmapInputFinished,code=" + bitmapCode);
    imageTask.task.storeImageCode(code, bitmapCode);
  }

  @Override
  public final void bitmapRefresh() {
    WZLogUtils.i("JaneRoe", "bitmapRefresh");
    // A refresh stores an empty string instead of null.
    imageTask.task.storeImageCode(code, "");
  }
}
