/*
 * Retries a request for a fixed URL on its own thread, with the number of attempts chosen by
 * network kind. When NetworkState reports a connection, run uses the Wi-Fi count on Wi-Fi, else
 * the slow or fast count; otherwise it makes no attempt. Each attempt starts and then stops a
 * WZTask, ending the loop when the task is empty and otherwise waiting one second.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.mucang.sdk.weizhang.WZTask;

/**
 * 失败重试任务
 * 
 */
public final class RetryQueryRunner implements Runnable {

  private String url; // 错误重试URL
  private Thread workerThread;
  private volatile boolean stopped;
  private Application application;

  private int attemptsOnSlowNet;
  private int attemptsOnFastNet;
  private int attemptsOnWifi;

  /**
   * 唯一构造函数
   */
  public RetryQueryRunner(String url, Application application,
      int attemptsOnSlowNet, int attemptsOnFastNet, int attemptsOnWifi) {
    this.url = url;
    this.application = application;
    this.attemptsOnSlowNet = attemptsOnSlowNet;
    this.attemptsOnFastNet = attemptsOnFastNet;
    this.attemptsOnWifi = attemptsOnWifi;
  }

  /**
   * A call after stop starts a thread that makes no attempts, because stopped stays true.
   */
  public final void start() {
    if (workerThread == null) {
      workerThread = new Thread(this);
      workerThread.start();
    }
  }

  public final void stop() {
    stopped = true;
    if (workerThread != null) {
      workerThread.interrupt();
      workerThread = null;
    }
  }

  @Override
  public final void run() {

    int retryCount = 0;
    if (NetworkState.isConnected()) {
      ConnectivityManager cm = (ConnectivityManager) application
          .getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo info = cm.getActiveNetworkInfo();
      if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
        retryCount = attemptsOnWifi;
      } else {
        if (NetworkState.isSlowNetwork()) {
          retryCount = attemptsOnSlowNet;
        } else {
          retryCount = attemptsOnFastNet;
        }
      }
    }
    // stop sets the flag before interrupting, so an interrupted sleep is printed and the next
    // check ends the loop.
    for (int i = 0; i < retryCount && !stopped; i++) {
      WZTask task = null;
      try {
        task = new WZTask(url);
        task.start();
        if (!task.isEmptyTask()) {
          Thread.sleep(1000L);
        } else {
          break;
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // stop() is called on every attempt, even one that threw.
        if (task != null) {
          task.stop();
        }
      }
    }
  }
}
