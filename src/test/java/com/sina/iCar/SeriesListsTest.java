/*
 * Drives the lists reached from a series report hub, opened with SeriesReportTest.open, through to
 * the screens they start: the model list and its parameter sheet, the expandable news list, the
 * photo albums with their swiping viewer, and the illustrated viewer paired with its grid. Each
 * test opens a fresh hub by series id and moves between activities with AppHost.follow. It polls
 * with AppHost.waitUntil wherever a screen fills asynchronously. The last test swaps in a one-off
 * server reply through SeriesReportTest.replying to check how the sheet treats an incomplete
 * model.
 */
package com.sina.iCar;

import static com.sina.iCar.SeriesReportTest.open;
import static com.sina.iCar.SeriesReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sina.bean.New;
import com.sina.common.ApplicationSession;
import com.sina.db.DataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeriesListsTest {

	/**
	 * Clicks an adapter position by passing the child view that currently shows it. getChildAt
	 * counts only laid-out rows, so the first visible position is subtracted: position 2 with row
	 * 0 at the top is child 2. The row must be on screen, which is why callers first wait for the
	 * child count.
	 */
	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	@Test
	public void subListsShowModelsAndNewsAndOpenThem() throws Exception {
		Activity hub = open("201");
		hub.findViewById(R.id.explain_edit_publish).performClick();
		Activity models = AppHost.follow(hub);
		AdapterView<?> list = models.findViewById(R.id.moreparametermessage_listview);
		// Series 201 lists two models, so two rows means the list has loaded; position 1 then
		// opens the second model's sheet.
		AppHost.waitUntil(() -> list.getChildCount() == 2, 5000);
		click(list, 1);
		Activity sheet = AppHost.follow(models);
		AppHost.waitUntil(() -> sheet.findViewById(R.id.market_date) != null, 5000);
		assertEquals("2013款 2.0TFSI 豪华型", text(sheet, R.id.moreparame_text1));

		hub.findViewById(R.id.morenews).performClick();
		Activity news = AppHost.follow(hub);
		ExpandableListView groups = news.findViewById(R.id.moreparametermessage_listview);
		// Expanding group 0 places its child rows right after its header in the flat positions, so
		// position 2 is the group's second child once more than two rows exist.
		groups.expandGroup(0);
		AppHost.waitUntil(() -> groups.getChildCount() > 2, 5000);
		click(groups, 2);
		// The news click is checked through the intent it queues rather than followed, and the
		// chosen New is read back from ApplicationSession under "item".
		assertEquals(NewInformationDetailAct.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://203.0.113.10/interface/get_newpage_bynewsid.php?newsid=2010002", ((New) ApplicationSession.getRequestParameter("item")).url);
	}

	@Test
	public void parameterSheetShowsTheModelAndSectionsOpenAndClose() throws Exception {
		Activity hub = open("202");
		((ViewGroup) hub.findViewById(R.id.typemessage_listviewl)).getChildAt(2).performClick();
		Activity sheet = AppHost.follow(hub);
		AppHost.waitUntil(() -> sheet.findViewById(R.id.market_date) != null, 5000);
		assertEquals("四轮驱动", text(sheet, R.id.drive_type));
		assertEquals("无级变速", text(sheet, R.id.derailleur_type));
		assertEquals("●", text(sheet, R.id.xuangua_kongqi));
		// A feature the model has shows as a dot, while one it lacks is left blank.
		assertEquals("", text(sheet, R.id.dvd));
		assertEquals("52.80万元", text(sheet, R.id.moreparame_text3));
		View table = sheet.findViewById(R.id.tablelayout3);
		assertEquals(View.VISIBLE, table.getVisibility());
		// The section header toggles its table: one click hides it and a second shows it again.
		sheet.findViewById(R.id.moreparametline3R).performClick();
		assertEquals(View.GONE, table.getVisibility());
		sheet.findViewById(R.id.moreparametline3R).performClick();
		assertEquals(View.VISIBLE, table.getVisibility());
	}

	@Test
	public void albumsGroupPhotosAndTheViewerSwipesAndSaves() throws Exception {
		Activity hub = open("201");
		hub.findViewById(R.id.typemessage_search).performClick();
		// The albums screen starts asynchronously, so the hub is polled for a queued intent before
		// it is followed.
		AppHost.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null, 5000);
		Activity albums = AppHost.follow(hub);
		ExpandableListView groups = albums.findViewById(R.id.picturemessage_extlistview_listview);
		AppHost.waitUntil(() -> groups.getChildCount() > 2, 5000);
		// Flat child 2 is the exterior group header, which shows its title and a count of two
		// photos.
		View exterior = groups.getChildAt(2);
		assertEquals("外观", ((TextView) exterior.findViewById(R.id.modelchoose_extlistview__expgroup_item1_title)).getText().toString());
		assertEquals("(2张)", ((TextView) exterior.findViewById(R.id.modelchoose_extlistview__expgroup_item1_size)).getText().toString());
		click(groups, 2);
		// Clicking the header expands the group, and its child row at flat position 3 holds the
		// photo grid.
		AppHost.waitUntil(() -> groups.isGroupExpanded(2) && groups.getChildCount() > 3, 5000);
		AbsListView grid = groups.getChildAt(3).findViewById(R.id.picturemessage_extlistview_view);
		AppHost.waitUntil(() -> grid.getChildCount() == 2, 5000);
		click(grid, 0);
		ImageSwitcherForMoreOrPriceActivity viewer = (ImageSwitcherForMoreOrPriceActivity) AppHost.follow(albums);
		assertEquals("外观", text(viewer, R.id.title));
		// A fling from x 300 to x 50 at a velocity of -2000 moves leftward, so the viewer advances
		// from photo 0 to photo 1 and the gallery strip selects it.
		viewer.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0), MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 50, 200, 0), -2000, 0);
		AdapterView<?> strip = viewer.findViewById(R.id.gallery);
		assertEquals(1, strip.getSelectedItemPosition());
		viewer.findViewById(R.id.next).performClick();
		// The save button offers a dialog; picking its second item stores an entry that
		// DataService then finds under 20102.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		DataService db = new DataService(viewer);
		AppHost.waitUntil(() -> db.hasModelOrPrice("20102"), 5000);
	}

	@Test
	public void illustratedViewerAndGridOpenEachOtherOnTheChosenPhoto() throws Exception {
		Activity hub = open("201");
		hub.findViewById(R.id.typemessage_explain).performClick();
		AppHost.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null, 5000);
		Activity viewer = AppHost.follow(hub);
		viewer.findViewById(R.id.grid).performClick();
		// a grid left before its delayed build closes cleanly
		Robolectric.buildActivity(TypeMessagePictureGridAct.class, shadowOf(viewer).peekNextStartedActivity()).setup().pause().stop().destroy();
		// The intent can still be followed after the extra build because peekNextStartedActivity
		// left it queued.
		Activity grid = AppHost.follow(viewer);
		AdapterView<?> cells = grid.findViewById(R.id.picturemessageview);
		AppHost.waitUntil(() -> cells.getChildCount() == 2, 5000);
		click(cells, 1);
		Activity second = AppHost.follow(grid);
		assertEquals(1, ((AdapterView<?>) second.findViewById(R.id.gallery)).getSelectedItemPosition());
		second.findViewById(R.id.grid).performClick();
		Activity back = AppHost.follow(second);
		AdapterView<?> again = back.findViewById(R.id.picturemessageview);
		AppHost.waitUntil(() -> again.getChildCount() == 2, 5000);
		// Returning to the grid from that viewer keeps photo 1 selected, so the chosen photo
		// carries over in both directions.
		assertEquals(1, again.getSelectedItemPosition());
	}

	@Test
	public void aModelReplyMissingAPartClosesTheSheet() throws Exception {
		Activity hub = open("206");
		// The reply has a model configuration but empty series and brand parts, and the sheet
		// finishes with a toast instead of showing.
		SeriesReportTest.replying("car/api/get_car_info.php", "{'peizhi':{'market_date':'2012'},'subbrand_data':{},'brand_data':{}}", () -> {
			((ViewGroup) hub.findViewById(R.id.typemessage_listviewl)).getChildAt(0).performClick();
			Activity sheet = AppHost.follow(hub);
			AppHost.waitUntil(() -> sheet.isFinishing(), 5000);
		});
		assertEquals("没有车型详细", ShadowToast.getTextOfLatestToast());
	}
}
