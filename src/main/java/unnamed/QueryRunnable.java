/*
 * Runs the initial violation query on the executor: it marks the task as requesting, fetches
 * results and hands them to handleInfo.
 */
package unnamed;

import cn.mucang.sdk.weizhang.utils.WZConnUtils;

/**
 * 执行查询
 */
final class QueryRunnable implements Runnable {
	private WeizhangQueryTask task;
  QueryRunnable(WeizhangQueryTask task) {
  	this.task = task;
  }

  @Override
  public final void run() {
    try {
      task.state = 1; // 开始请求数据
      QueryHelper info = WZConnUtils.refreshWeizhangInfoList(task.carData);

      task.handleInfo(info); // 获得查询结果
    } catch (Throwable ex) {
      ex.printStackTrace();
      task.state = 2; // 数据请求失败
      task.notifyError(ex.getMessage());
    } finally {
      // Finish is posted after both success and failure, and notifyFinished also stops the task.
      task.notifyFinished();
    }
  }
}
