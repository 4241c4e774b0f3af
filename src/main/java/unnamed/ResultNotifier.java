/*
 * Runnable posted to the main thread that delivers a finished WZResult to the task callback's
 * handleResult.
 */
package unnamed;

import cn.mucang.sdk.weizhang.data.WZResult;

final class ResultNotifier implements Runnable {

  private final WZResult result;
  private WeizhangQueryTask task;

  ResultNotifier(WeizhangQueryTask task, WZResult result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    task.callback.handleResult(result);
  }
}
