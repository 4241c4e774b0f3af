/*
 * Supplies a collapsible menu bar that subclasses reuse. initView looks up the menu views and
 * hides the arrow area. setListener then attaches one shared click handler to them. That handler
 * either toggles the menu group's visibility or closes the current screen and opens another
 * activity. Subclasses must call initView before setListener, and the showMenu flag is the single
 * record of whether the group is open.
 */
package com.sina.iCar.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sina.iCar.BaseActivity;
import com.sina.iCar.MoreMenuSettingAct;
import com.sina.iCar.NewInformationAct;
import com.sina.iCar.R;
import com.sina.iCar.SearchCarTypePage;

public class BaseMenuActivity extends BaseActivity {
	private LinearLayout layoutMenu;
	private RelativeLayout layoutMenuArrow;
	private ImageView main_menu1, main_menu2, main_menu3, main_menu4;
	private ImageView imageMenuArrow;

	private Bitmap bitmap;
	private Matrix matrix = new Matrix();
	private boolean showMenu;

	/**
	 * Must run after the subclass has called setContentView, because every lookup searches the
	 * current layout. Resetting showMenu to false means the first arrow click opens the menu.
	 */
	public void initView() {
		showMenu = false;
		layoutMenu = (LinearLayout) findViewById(R.id.menu_group);
		layoutMenuArrow = (RelativeLayout) findViewById(R.id.main_menu_swtichR);
		imageMenuArrow = (ImageView) findViewById(R.id.main_menu_swtich);
		main_menu1 = (ImageView) findViewById(R.id.main_menu1);
		main_menu2 = (ImageView) findViewById(R.id.main_menu2);
		main_menu3 = (ImageView) findViewById(R.id.main_menu3);
		main_menu4 = (ImageView) findViewById(R.id.main_menu4);
		layoutMenuArrow.setVisibility(View.GONE);//去掉菜单的箭头区域
		imageMenuArrow.setVisibility(View.GONE);
	}

	/**
	 * Relies on initView having assigned every view field; if it is called first, these calls hit
	 * null fields.
	 */
	public void setListener() {
		layoutMenuArrow.setOnClickListener(onClick);
		main_menu1.setOnClickListener(onClick);
		main_menu2.setOnClickListener(onClick);
		main_menu3.setOnClickListener(onClick);
		main_menu4.setOnClickListener(onClick);
	}

	/**
	 * One listener shared by all menu views that dispatches on view id. Each menu item calls
	 * finish before starting its target, so the current screen leaves the back stack while
	 * startActivity still runs from this context.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_menu_swtichR:
				// Opening rotates the arrow to point up, and closing puts the plain downarrow1
				// image back.
				if (showMenu) {
					hideMenu();
					imageMenuArrow.setImageResource(R.drawable.downarrow1);
				} else {
					spinArrow();
					showMenu();
				}
				break;
			case R.id.main_menu1:
				finish();
				IntentClass(NewInformationAct.class);
				break;
			case R.id.main_menu2:
				finish();
				IntentClass(SearchCarTypePage.class);
				break;
			case R.id.main_menu3:
				finish();
				IntentClass(MoreMenuSettingAct.class);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 箭头旋转
	 */
	private void spinArrow() {
		// Rotates the downarrow2 bitmap by 180 degrees through the shared matrix. createBitmap
		// with filtering on builds a new bitmap, and that bitmap replaces the field.
		int degress = 180;
		bitmap = ((BitmapDrawable) (getResources()
				.getDrawable(R.drawable.downarrow2))).getBitmap();
		matrix.setRotate(degress);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		imageMenuArrow.setImageBitmap(bitmap);
	}

	private void IntentClass(Class<?> cls) {
		Intent intent = new Intent(BaseMenuActivity.this, cls);
		startActivity(intent);
	}

	/**
	 * hideMenu and showMenu keep the flag in step with the group's visibility; the click handler
	 * reads the flag to decide which way to toggle.
	 */
	public void hideMenu() {
		showMenu = false;
		layoutMenu.setVisibility(View.GONE);
	}

	public void showMenu() {
		showMenu = true;
		layoutMenu.setVisibility(View.VISIBLE);
	}

}
