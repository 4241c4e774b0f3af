/*
 * Keeps one SQLite table of cached ads, with one row per position and ad, each carrying two
 * counters for closes and timeouts. AdController writes a fetched list through saveAdList, reads a
 * position's ads through getAdList and bumps the counters through recordAd; recordPingSuccess sets
 * an ad's counters back to zero. Each read and write runs inside a synchronized method of the
 * single instance, so loader threads and the UI thread take turns.
 */
package cn.galvevio.mobileads.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.galvevio.mobileads.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地广告库：每个广告位缓存的广告，以及尚未上报的关闭、超时次数
 */
public final class SinaAdDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "sinaads.db";
	private static final String TABLE = "adinfo";
	/**
	 * query reads columns by their index in this array, so index 16 must stay closecount and 17
	 * timeoutcount.
	 */
	private static final String[] COLUMNS = { "posid", "adid", "type", "adword", "adwordid",
			"begintime", "endtime", "url", "adurl", "displaytime", "imageurl", "adurltype",
			"sortnum", "dayclicknum", "showclosebuttontype", "tokenid", "closecount", "timeoutcount" };

	private static SinaAdDB instance;
	private final Context context;

	private SinaAdDB(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * One instance per application.
	 */
	public static synchronized SinaAdDB getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Holding the application context, not the activity, keeps no activity alive; a different
		// context, compared by identity, gets a new instance.
		if (instance == null || instance.context != app) {
			instance = new SinaAdDB(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows inserted without the two counters start them at the default 0.
		db.execSQL("CREATE TABLE " + TABLE + " (posid TEXT, adid TEXT, type INTEGER, adword TEXT,"
				+ " adwordid TEXT, begintime TEXT, endtime TEXT, url TEXT, adurl TEXT,"
				+ " displaytime INTEGER, imageurl TEXT, adurltype INTEGER, sortnum INTEGER,"
				+ " dayclicknum INTEGER, showclosebuttontype INTEGER, tokenid TEXT,"
				+ " closecount INTEGER DEFAULT 0, timeoutcount INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}

	/**
	 * All adids, each followed by a comma.
	 */
	public synchronized String getAllAdidsString() {
		StringBuilder adids = new StringBuilder();
		// Reads the rows of every position, so an adid cached under two positions appears twice.
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "adid" }, null, null, null, null, null);
		while (c.moveToNext()) {
			adids.append(c.getString(0)).append(',');
		}
		c.close();
		return adids.toString();
	}

	public List<AdInfo> getAllAdListFromDB() {
		return query(null, null);
	}

	/**
	 * The ads of one position, in sortnum order.
	 */
	public List<AdInfo> getAdList(String posid) {
		return query("posid = ?", new String[] { posid });
	}

	private synchronized List<AdInfo> query(String selection, String[] selectionArgs) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		// Sorted ascending by sortnum; SQLite gives no fixed order between rows with equal
		// sortnum.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, "sortnum");
		while (c.moveToNext()) {
			AdInfo adInfo = new AdInfo();
			adInfo.setPosid(c.getString(0));
			adInfo.setAdid(c.getString(1));
			adInfo.setType(c.getInt(2));
			adInfo.setAdword(c.getString(3));
			adInfo.setAdwordid(c.getString(4));
			// saveAdList stores an open bound as NULL, so the setter is called only for a stored
			// time string.
			if (c.getString(5) != null) {
				adInfo.setBegintime(c.getString(5));
			}
			if (c.getString(6) != null) {
				adInfo.setEndtime(c.getString(6));
			}
			adInfo.setUrl(c.getString(7));
			adInfo.setAdurl(c.getString(8));
			adInfo.setDisplaytime(c.getInt(9));
			adInfo.setImageUrl(c.getString(10));
			adInfo.setAdurltype(c.getInt(11));
			adInfo.setSortnum(c.getInt(12));
			adInfo.setDayclicknum(c.getInt(13));
			adInfo.setShowclosebuttontype(c.getInt(14));
			adInfo.setTokenid(c.getString(15));
			adInfo.setCloseCount(c.getInt(16));
			adInfo.setTimeoutCount(c.getInt(17));
			list.add(adInfo);
		}
		c.close();
		return list;
	}

	/**
	 * Replaces the ads of a position. An ad that stays keeps its close and timeout counts that are
	 * not reported yet.
	 */
	public synchronized void saveAdList(String posid, List<AdInfo> adList) {
		Map<String, AdInfo> old = new HashMap<String, AdInfo>();
		// Read before the delete below, which wipes the counters carried over. query's lock is
		// reentrant, so calling it inside this synchronized method does not block.
		for (AdInfo adInfo : getAdList(posid)) {
			old.put(adInfo.getAdid(), adInfo);
		}
		SQLiteDatabase db = getWritableDatabase();
		// In one transaction the delete and the inserts take effect together; an exception rolls
		// back and leaves the old list in place.
		db.beginTransaction();
		try {
			db.delete(TABLE, "posid = ?", new String[] { posid });
			for (AdInfo adInfo : adList) {
				ContentValues values = new ContentValues();
				values.put("posid", posid);
				values.put("adid", adInfo.getAdid());
				values.put("type", adInfo.getType());
				values.put("adword", adInfo.getAdword());
				values.put("adwordid", adInfo.getAdwordid());
				values.put("begintime", adInfo.getBegintime() == null ? null : adInfo.getBegintimeString());
				values.put("endtime", adInfo.getEndtime() == null ? null : adInfo.getEndtimeString());
				values.put("url", adInfo.getUrl());
				values.put("adurl", adInfo.getAdurl());
				values.put("displaytime", adInfo.getDisplaytime());
				values.put("imageurl", adInfo.getImageUrl());
				values.put("adurltype", adInfo.getAdurltype());
				values.put("sortnum", adInfo.getSortnum());
				values.put("dayclicknum", adInfo.getDayclicknum());
				values.put("showclosebuttontype", adInfo.getShowclosebuttontype());
				values.put("tokenid", adInfo.getTokenid());
				// Matched by adid within the position. A new ad gets the default 0, and the counts
				// of ads that left the list are lost with the delete.
				AdInfo kept = old.get(adInfo.getAdid());
				if (kept != null) {
					values.put("closecount", kept.getCloseCount());
					values.put("timeoutcount", kept.getTimeoutCount());
				}
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized void deleteAdList(String posid) {
		getWritableDatabase().delete(TABLE, "posid = ?", new String[] { posid });
	}

	/**
	 * Counts one close (AdInfo.TYPE_CLOSE) or one timeout (AdInfo.TYPE_TIMEOUT) of an ad.
	 */
	public synchronized void recordAd(String posid, String adid, int type) {
		// Any type other than TYPE_CLOSE counts as a timeout.
		String column = type == AdInfo.TYPE_CLOSE ? "closecount" : "timeoutcount";
		// The increment runs in SQL with no separate read; a posid and adid pair with no row
		// changes nothing.
		getWritableDatabase().execSQL("UPDATE " + TABLE + " SET " + column + " = " + column + " + 1"
				+ " WHERE posid = ? AND adid = ?", new Object[] { posid, adid });
	}

	/**
	 * The counts of an ad have reached the server: start again from zero.
	 */
	public synchronized void recordPingSuccess(String adid) {
		ContentValues values = new ContentValues();
		values.put("closecount", 0);
		values.put("timeoutcount", 0);
		// Matches by adid alone, so the same adid is zeroed on every position that holds it.
		getWritableDatabase().update(TABLE, values, "adid = ?", new String[] { adid });
	}
}
