/*
 * Runnable posted to the main thread that passes a stored error message to the task callback's
 * handleError.
 */
package unnamed;

final class ErrorNotifier implements Runnable {

  private final String errorMessage;
  private WeizhangQueryTask task;

  ErrorNotifier(WeizhangQueryTask task, String errorMessage) {
    this.task = task;
    this.errorMessage = errorMessage;
  }

  @Override
  public final void run() {
    task.callback.handleError(errorMessage);
  }
}
