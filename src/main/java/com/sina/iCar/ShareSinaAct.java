/*
 * Lets the user edit prefilled text and post it through ShareService, with the network call on a
 * worker thread and the result reported back through a Handler. onCreate fills the EditText from
 * the ShareContent stored in the session; the share button shows a progress dialog and starts a
 * RefreshThread with code 2. The thread posts 2 on success and -2 on a false result or an
 * exception, and the handler shows a toast, dismisses the dialog and closes the screen only on
 * success.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sina.cache.GPSVolume;
import com.sina.common.ApplicationSession;
import com.sina.common.ToastUtil;
import com.sina.db.SettingSharePreference;
import com.sina.db.ShareContent;
import com.sina.db.ShareService;

public class ShareSinaAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner {
	private Context context=this;
	
	
	private EditText idea;
	private Button bindingaccount_btn_login;
	private Button bindingaccount_btn_cancle;
	private ShareContent mShareContent=null;
	public void release()
	{
		mShareContent=null;
		idea=null;
		bindingaccount_btn_login=null;
		bindingaccount_btn_cancle=null;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		release();
		// The previous screen must store a ShareContent under "mShareContent"; getContent is
		// called on it a few lines below.
		mShareContent=(ShareContent)ApplicationSession.getRequestParameter("mShareContent");
		setContentView(R.layout.sharesina_act);
		idea=(EditText)findViewById(R.id.idea);
		idea.setText(mShareContent.getContent());
		bindingaccount_btn_login=(Button)findViewById(R.id.bindingaccount_btn_login);
		bindingaccount_btn_cancle=(Button)findViewById(R.id.bindingaccount_btn_cancle);
		bindingaccount_btn_login.setOnClickListener(this);
		bindingaccount_btn_cancle.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindingaccount_btn_login:
			simpleProgressDialog(context,"分享中..." );
			// Code 2 is both the request the thread switches on and the message it posts on
			// success; each tap starts a new thread.
			new RefreshThread(2).start();
			break;
		case R.id.bindingaccount_btn_cancle:
			finish();
			break;
		default:
			break;
		}
	}
	private Handler refreshHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				ToastUtil.shortToast(context, "分享成功");
				dimissProgressDialog();
				finish();
				break;
			// Failure keeps the screen open with the text intact, so the user can tap share again.
			case -2:
				ToastUtil.shortToast(context, "分享失败");
				dimissProgressDialog();
				break;
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			default:
				break;
			}
		}
	};
	private class RefreshThread extends Thread
	{
		private int id=-1;
		public RefreshThread(int id)
		{
			this.id=id;
		}
		@Override
		public void run() {
			Looper.prepare();
			switch (id) {
			case 2:
				try{
					String imageurl="";
					// The EditText is read on the worker thread when the share starts, so later
					// edits are not sent; the text is trimmed first.
					boolean flag=ShareService.shareUseSianWeibo(context, imageurl, idea.getText().toString().trim());
					if(flag)
					{
						setMessageByID(2);
					}
					else
					{
						setMessageByID(-2);
					}
				}
				catch(Exception e)
				{
					// Any exception is reported as failure, so the progress dialog is still
					// dismissed.
					setMessageByID(-2);
				}
				break;
			default:
				break;
			}
			interrupt();
		}
		private void setMessageByID(int swith)
		{
			Message msg=new Message();
			msg.what=swith;
			refreshHander.sendMessage(msg);
		}
	}
	@Override
	public void sendInformMessageDeal() {
		// Show the network notice unless the user has already been told
		if(isMessageuser(context))
		{
		}
		else
		{
			// Posting through refreshHander moves the notice onto the main thread, whichever
			// thread invoked this callback.
			Message msg=new Message();
			msg.what=-10000;
			refreshHander.sendMessage(msg);
		}
	
	}
}
