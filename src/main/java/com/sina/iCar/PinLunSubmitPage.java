/*
 * Comment screen with cancel and publish buttons: cancel closes the activity, and publish only
 * shows a short toast and sends nothing.
 */
package com.sina.iCar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sina.common.ToastUtil;

public class PinLunSubmitPage extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private Button deepdetail_cancle, deepdetail_publish;

	public void release() {
		deepdetail_cancle = null;
		deepdetail_publish = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears both button fields before the layout is inflated and the buttons are looked up
		// again; onDestroy clears them the same way.
		release();
		setContentView(R.layout.deepdetail_comments_activity);
		deepdetail_cancle = (Button) findViewById(R.id.deepdetail_cancle);
		deepdetail_publish = (Button) findViewById(R.id.deepdetail_publish);
		deepdetail_cancle.setOnClickListener(this);
		deepdetail_publish.setOnClickListener(this);
		// Initial focus goes to cancel rather than publish.
		deepdetail_cancle.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deepdetail_cancle:
			this.finish();
			break;
		case R.id.deepdetail_publish:
			ToastUtil.shortToast(context, "发表");
			break;
		}

	}

}
