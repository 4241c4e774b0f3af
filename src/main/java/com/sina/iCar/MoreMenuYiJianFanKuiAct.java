/*
 * Feedback screen: the edit button trims the opinion text and, if it is non-empty, shows a
 * progress dialog and starts a RefreshThread. The thread submits the text through JsonParser,
 * stores the boolean result in submitResult and posts R.id.edit to refreshHander. On the main
 * thread the handler shows a thanks toast and finishes, or shows a failure toast, and dismisses
 * the dialog in both cases. Separately, sendInformMessageDeal posts -10000 when isMessageuser is
 * false, and the handler then shows the network notice and records that it was shown.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.cache.GPSVolume;
import com.sina.common.ForwardsUtil;
import com.sina.common.ToastUtil;
import com.sina.dao.JsonParser;
import com.sina.db.SettingSharePreference;

public class MoreMenuYiJianFanKuiAct extends BaseActivity implements View.OnClickListener,GPSVolume.ThreeGVolumeListner{
	private Context context = this;
	private Button back;
	private EditText idea;
	private EditText contact;
	private String ideaString;
	private String contactString;
	/**编辑**/
	private Button edit;
	private ImageView main_menu1;
	/**车型**/
	private ImageView main_menu2;
	private ImageView main_menu3;
	private ImageView main_menu_swtich;
	/*底部菜单点击事件*/
	private MenuListner mMenuListner= null;
	/*底部菜单*/
	private RelativeLayout downMenuGroup;
	/**
	 * Flipped on every hiddenBottomMenu call; the first call shows the group.
	 */
	private boolean isdownmenuhidden=false;
	/**
	 * Obtained through getInstance in onCreate and used from the worker thread.
	 */
	private JsonParser mJsonParser= null;
	
	public void release(){
		idea=null;
		contact=null;
		main_menu1=null;
		main_menu2=null;
		main_menu3=null;
		main_menu_swtich=null;
		mMenuListner=null;
		downMenuGroup=null;
		ideaString=null;
		contactString=null;
		edit=null;
		back=null;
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
        setContentView(R.layout.moremenuact_yijianfankuiact);
        mJsonParser= JsonParser.getInstance();
        idea = (EditText) this.findViewById(R.id.idea);		
        contact = (EditText) this.findViewById(R.id.contact);		
       edit= (Button) this.findViewById(R.id.edit);		
       back= (Button) this.findViewById(R.id.back);		
        
		mMenuListner = new MenuListner();
		idea.setOnClickListener(this);
		edit.setOnClickListener(this);
		back.setOnClickListener(this);
		back.requestFocus();
    }
	/**
	 * main_menu3 only requests a garbage collection and stays on this screen.
	 */
	public void onDownClick(int down){
		hiddenBottomMenu();
		switch(down){
		case R.id.main_menu1:
			ForwardsUtil.forwardsNextAndFinish(NewInformationAct.class,context);
			break;
		case R.id.main_menu2:
			System.gc();
			ForwardsUtil.forwardsNextAndFinish(SearchCarTypePage.class,context);
			break;
		case R.id.main_menu3:
			System.gc();
			break;
		}
	}
	public void hiddenBottomMenu(){
		if (isdownmenuhidden == false) {
			
			downMenuGroup.setVisibility(View.VISIBLE);
			isdownmenuhidden = true;
		} else {
			downMenuGroup.setVisibility(View.GONE);

			isdownmenuhidden = false;
		}

	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.edit:
			// Trimming makes whitespace-only input count as empty, for example "  " has length 0
			// and gets the required-field toast.
			ideaString= idea.getText().toString().trim();
			if(ideaString.length()>0){
				simpleProgressDialog(context, "提交中...");
				new RefreshThread(R.id.edit).start();
			}else{
				ToastUtil.shortToast(context, "我的看法为必填!");
			}
			break;
		}
	}
	
	@Override
	public void sendInformMessageDeal() {
		// Posting through refreshHander runs the notice on the thread that created the handler.
		if(!isMessageuser(context)){
			Message msg = new Message();
			// This negative code stays apart from the resource id that signals a finished submit.
			msg.what=-10000;
			refreshHander.sendMessage(msg);
		}
		
	}

	private Handler refreshHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case R.id.edit:
				// The worker writes submitResult before sending this message.
				if(submitResult){
					ToastUtil.longToast(context, "谢谢您的建议，我们将会第一时间处理，有您的支持，我们会变得更好！");
					finish();
				}else{
					ToastUtil.shortToast(context, "发表失败！");
				}
				dimissProgressDialog();
				break;
			case -10000:
				messageNetForUser(context);
				SettingSharePreference.setHasShow(context, true);
				break;
			}
		}
		
	};
	/**
	 * Written by RefreshThread and read by refreshHander once the message arrives.
	 */
	private boolean submitResult=false;
	private class RefreshThread extends Thread{
		private int id=-1;
		public RefreshThread(int id){
			this.id=id;
		}
		public void run() {
			Looper.prepare();
			switch(id){
			case R.id.edit:
				try{
					submitResult= mJsonParser.submitFanKuiXinXi(context, ideaString);
				}catch(Exception e){
					// Any exception during submission counts as a failed submit.
					submitResult=false;
				}
				break;
			}
			// The message is always sent, so the dialog is dismissed even after a failure.
			setMessageByID();
			this.interrupt();
		}
		private void setMessageByID(){
			Message msg = new Message();
			msg.what=id;
			refreshHander.sendMessage(msg);
		}
		
	}
	private class MenuListner implements android.view.View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			switch(arg0.getId()){
			case R.id.main_menu_swtich:
				hiddenBottomMenu();
				break;
			case R.id.main_menu1:
				onDownClick(R.id.main_menu1);
				break;
			case R.id.main_menu2:
				onDownClick(R.id.main_menu2);
				break;
			case R.id.main_menu3:
				onDownClick(R.id.main_menu3);
				break;
			default:
				break;
			
			}
		}
		
	}
}
