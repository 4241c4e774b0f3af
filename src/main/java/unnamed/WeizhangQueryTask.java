/*
 * Runs one car violation query through to one delivered result or error, with callbacks posted to
 * the main thread. start launches a watchdog thread (this run method) and a QueryRunnable on
 * EXECUTOR. The query result goes to handleInfo, which may pass through captcha rounds and run a
 * returned script before delivering. A captcha prompt blocks the worker on lock until
 * storeImageCode answers, and that waiting time is excluded from the timeout. The delivered flag
 * stops the watchdog and the worker from both delivering.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.mucang.sdk.weizhang.WZRequest;
import cn.mucang.sdk.weizhang.WZResutCallback;
import cn.mucang.sdk.weizhang.WZTask;
import cn.mucang.sdk.weizhang.data.CarData;
import cn.mucang.sdk.weizhang.data.WZResult;
import cn.mucang.sdk.weizhang.utils.WZConnUtils;
import cn.mucang.sdk.weizhang.utils.WZLogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * 查询任务
 * 
 */
public final class WeizhangQueryTask extends WZTask implements Runnable,
    WZRequest {

  private Thread watchdogThread;
  /**
   * Keeps the watchdog loop alive; cleared by stop, cancel, a watchdog delivery or the end of
   * handleInfo.
   */
  private volatile boolean running;
  /**
   * Once set, captcha prompts return null and errors are no longer posted; set by cancel and after
   * a successful delivery.
   */
  private volatile boolean cancelled;
  private volatile boolean delivered;
  /**
   * Non-zero while a captcha prompt is open, and the watchdog skips its timeout check then.
   */
  private volatile long waitStart;
  /**
   * Total milliseconds spent in captcha prompts, subtracted from elapsed time.
   */
  private volatile long waitedMillis;

  private final Object lock = new Object();

  /**
   * Default used until handleInfo sets timeoutSeconds times 1000, so for example 20 becomes 20000.
   */
  private long timeoutMillis = 15000L;
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  int state = 0;
  private QueryHelper info;
  CarData carData;
  WZResutCallback callback;

  public WeizhangQueryTask(CarData carData, WZResutCallback callback) {
    super(null);
    this.carData = carData;
    this.callback = callback;
  }

  /**
   * 请求图片验证码输入
   */
  private String requestImageCode(String caption, Bitmap bitmap) {
    if (!cancelled) {
      final String[] code = new String[] { null };
      waitStart = System.currentTimeMillis();
      mainHandler.post(new ImageInputTask(this, caption, bitmap, code));
      synchronized (lock) {
        try {
          lock.wait(10 * 60 * 1000L); // 10分钟超时
        } catch (Exception ignored) {
          ignored.printStackTrace();
        }
      }
      // Prompt time is added before waitStart is cleared, so the watchdog never counts it as query
      // time.
      waitedMillis += System.currentTimeMillis() - waitStart;
      waitStart = 0;
      return code[0];
    }
    return null;
  }

  /**
   * 通知错误
   * 
   * @param error
   *          错误信息
   */
  final void notifyError(String error) {
    if (!cancelled) {
      mainHandler.post(new ErrorNotifier(this, error));
    }
  }

  /**
   * 输出图片验证码
   * 
   * @param code
   *          验证码容器
   * @param result
   *          输入的验证码
   */
  final void storeImageCode(String[] code, String result) {
    // The answer is written before notifyAll, so the woken thread reads it from code[0].
    code[0] = result;
    synchronized (lock) {
      lock.notifyAll();
    }
  }

  /**
   * 停止任务
   * 
   */
  @Override
  public final void stop() {
    // Unlike cancel, this leaves state and cancelled unchanged, so notices still post.
    super.stop();
    running = false;
    if (watchdogThread != null) {
      watchdogThread.interrupt();
      watchdogThread = null;
    }
  }

  @Override
  public final void start() {
    // Any state above 0 means the task already ran or was cancelled.
    if (state > 0) {
      throw new IllegalStateException("当前任务已经执行，不允许重复执行！");
    }
    QueryRunnable query = new QueryRunnable(this);
    // 执行超时任务
    // The watchdog is armed before the query starts, so a query that ends at once still stops it.
    running = true;
    watchdogThread = new Thread(this);
    watchdogThread.start();
    EXECUTOR.execute(query);
  }

  @Override
  public final void cancel() {
    // A query already running on the executor is not interrupted here, and its finish notice still
    // posts because notifyFinished ignores cancelled.
    state = 4;
    cancelled = true;
    running = false;
    if (watchdogThread != null) {
      watchdogThread.interrupt();
      watchdogThread = null;
    }
  }

  final void notifyFinished() {
    mainHandler.post(new FinishNotifier(this));
    stop();
  }

  /**
   * 当前任务状态 0、初始状态（甚至一次请求都没有发出去） 1、数据正在请求（网络请求中） 2、数据请求失败 3、数据请求成功（最终状态） 4、任务已经被取消（最终状态）
   */
  @Override
  public final int getState() {
    return state;
  }

  @Override
  public final String httpget(String url, String charset, String method,
      String params) {
    // On failure the error is posted, state becomes 2 and null is returned.
    WZLogUtils.i("JaneRoe", "【sdk】.httpget,url=" + url + ",encoding=" + charset);
    try {
      return get(url, charset, method, params);
    } catch (Exception e) {
      e.printStackTrace();
      notifyError(e.getMessage());
      state = 2;
    }
    return null;
  }

  @Override
  public final String httppost(String url, String data, String charset,
      String method, String cookie, String referer) {
    WZLogUtils.i("JaneRoe", "【sdk】.httppost,url=" + url + ",content=" + data
        + ",requestEncoding=" + charset);
    try {
      return send(url, data, charset, method, cookie, referer);
    } catch (Exception e) {
      e.printStackTrace();
      state = 2; // 任务进入请求失败状态
      notifyError(e.getMessage());
    }
    return null;
  }

  @Override
  public final boolean interactive() {
    return running;
  }

  @Override
  public final boolean saveresult(String carNumber, String city, String result) {
    WZLogUtils.i("JaneRoe", "【sdk】.saveresult,carno=" + carNumber + ",city=" + city
        + ",json=" + result);
    try {
      // A different car number or city stores nothing but still returns true; only an exception
      // while parsing returns false.
      if (QueryHelper.equalsSafe(carData.getCarNumber(), carNumber)
          && QueryHelper.equalsSafe(carData.getCity(), city)) {
        QueryHelper info = new QueryHelper();
        info.carNumber = carNumber;
        info.queryTime = new Date();
        WZConnUtils.initFromJSON(info, result);
        this.info = info;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  @Override
  public final Object invoke(String method, String arguments) {
    return super.invoke(method, arguments);
  }

  @Override
  public final void run() {
    // Checks once a second: with startTime 0, now 20000 and 6000 waited, elapsed is 14000, under
    // the 15000 default, so nothing is delivered yet.
    while (running) {
      try {
        Thread.sleep(1000); // 停顿1秒
        if (waitStart == 0
            && System.currentTimeMillis() - startTime - waitedMillis > timeoutMillis) {
          deliverResult();
          running = false;
        }
      } catch (Exception ignored) {
        ignored.printStackTrace();
      }
    }
  }

  /**
   * Synchronized together with the delivered flag, so at most one result or timeout error is sent.
   */
  private synchronized void deliverResult() {
    if (!delivered) {
      delivered = true;
      if (info != null) {
        WZResult result = new WZResult();
        result.setCarColor(info.carColor);
        result.setCarExpired(info.carExpired);
        result.setCarNumber(info.carNumber);
        result.setCarType(info.carType);
        result.setErrorInfo(info.errorInfo);
        result.setFailtype(info.failType);
        result.setLastUpdateTime(info.queryTime);
        if (info.redirect != null) {
          WZResult.Redirect redirect = new WZResult.Redirect();
          redirect.setForce(info.redirect.force); // 是否为强制跳转
          redirect.setUrl(info.redirect.url); // 跳转地址
          result.setRedirect(redirect);
        }
        result.setResult(info.result);
        result.setWeizhangList(info.violationList);
        // 执行回调
        if (result != null) {
          mainHandler.post(new ResultNotifier(this, result));
          state = 3; // 任务完成状态
          // Marking cancelled blocks later error posts and captcha prompts from a script still
          // running.
          cancelled = true; // 请求结束，需要停止异步任务
        }
      } else {
        // 交给系统回调，只回调一次
        notifyError("查询超时，请稍侯再试!");
      }
    }
  }

  /**
   * 解析网络数据
   */
  final void handleInfo(QueryHelper info) throws IOException {
    // Stored first so the watchdog can still deliver it if time runs out later.
    this.info = info;
    // A captcha round needs both a key and an image; each answer goes back with the key, and the
    // reply is handled again until no captcha is asked.
    final boolean needImage = QueryHelper.isNotEmpty(info.captchaKey)
        && (info.captchaImage != null);
    if (needImage) {
      String caption = info.captchaCaption;
      if (QueryHelper.isEmpty(caption)) {
        caption = "请输入验证码";
      }
      String code = requestImageCode(caption, info.captchaImage);
      QueryHelper info2 = WZConnUtils.refreshWeizhangInfoList(this.carData,
          info.captchaKey, code);
      handleInfo(info2);
    } else {
      String query = info.script;
      this.timeoutMillis = info.timeoutSeconds * 1000L;
      if (QueryHelper.isNotEmpty(query)) {
        if (!runScript(query)) {
          // A failed script keeps the fetched info but replaces its error text, and delivery still
          // follows.
          this.info.errorInfo = "查询失败，请稍侯再试!@!";
        }
      }
      deliverResult();

      if (watchdogThread != null) {
        running = false;
        watchdogThread.interrupt();
        watchdogThread = null;
      }
    }
  }

  @Override
  public final String showimage(String imageUrl, String caption) {
    WZLogUtils.i("JaneRoe", "【sdk】.showimage,url=" + imageUrl + ",message="
        + caption);
    if (!cancelled) {
      // Returns null when cancelled, when no stream opens or when decoding throws; setting all
      // three densities to 160 keeps the bitmap unscaled.
      InputStream inputStream = openImage(imageUrl);
      if (inputStream != null) {
        try {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inDensity = 160;
          options.inTargetDensity = 160;
          options.inScreenDensity = 160;

          final Bitmap image = BitmapFactory.decodeStream(inputStream, null,
              options);
          if (QueryHelper.isEmpty(caption)) {
            caption = "请输入验证码";
          }
          return requestImageCode(caption, image);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          QueryHelper.closeQuietly(inputStream);
        }
      }
    }
    return null;
  }
}
