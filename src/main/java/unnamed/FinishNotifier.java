/*
 * Runnable posted to the main thread that reports completion to the callback.
 */
package unnamed;

final class FinishNotifier implements Runnable {
	private WeizhangQueryTask task;
  
  FinishNotifier(WeizhangQueryTask task) {
  	this.task = task;
  }

  @Override
  public final void run() {
    task.callback.handleFinished();
  }
}
