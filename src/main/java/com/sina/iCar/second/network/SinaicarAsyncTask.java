package com.sina.iCar.second.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Base of the screens' loading tasks. taskContext is the activity that started the task. When
 * displayProgress is set, a progress dialog shows from onPreExecute until onPostExecute or
 * cancellation; subclasses call super in both.
 */
public abstract class SinaicarAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected Context taskContext;
	private Activity activity;
	private String message;
	private boolean cancelable;
	private boolean cancelTaskOnCancel;
	private boolean displayProgress;
	private ProgressDialog progressDialog;

	/**
	 * @param message the dialog text; null shows "正在加载中..."
	 * @param cancelable whether the back key closes the dialog
	 * @param cancelTaskOnCancel whether closing the dialog also cancels the task
	 * @param displayProgress whether a dialog is shown at all
	 */
	public SinaicarAsyncTask(Activity activity, String message, boolean cancelable,
			boolean cancelTaskOnCancel, boolean displayProgress) {
		this.activity = activity;
		this.taskContext = activity;
		this.message = message;
		this.cancelable = cancelable;
		this.cancelTaskOnCancel = cancelTaskOnCancel;
		this.displayProgress = displayProgress;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (displayProgress && !activity.isFinishing()) {
			progressDialog = ProgressDialog.show(activity, null,
					message == null ? "正在加载中..." : message, true, cancelable,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (cancelTaskOnCancel) {
								cancel(true);
							}
						}
					});
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		dismissProgress();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgress();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
