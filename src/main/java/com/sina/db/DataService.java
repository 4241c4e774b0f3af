/*
 * Wraps the SQLite database of DatabaseHelper2 with insert, delete, update, existence and list
 * calls for the NEW, USER and MODELORPRICE tables, mapping each row to or from a New, User or
 * ModelOrPrice bean by column position. Each call opens the database from the helper, runs one or
 * two statements with bound ? arguments, and closes it before returning, so no connection is held
 * between calls. USER rows store a PBKDF2 digest in place of the typed password: saveUser and
 * hasUser digest the plain password, while updateUser and updateUserToken expect a bean already
 * carrying the digest. The current account is the USER row whose current column contains "true".
 */
package com.sina.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sina.bean.ModelOrPrice;
import com.sina.bean.New;
import com.sina.bean.User;

import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DataService {
	
	static final boolean DEBUG = true;
	static final String TAG = "DataService";
	/**
	 * The field shares its type's name; in expressions such as
	 * DatabaseHelper2.getWritableDatabase() Java resolves the name to this field, not the class,
	 * so every call goes through this one helper instance.
	 */
	private DatabaseHelper2 DatabaseHelper2;
	
	public DataService(Context context) {
		super();
		DatabaseHelper2 = new DatabaseHelper2(context);
	}
	
	/**
	 * The data methods already close the database after each call, and SQLiteOpenHelper reopens it
	 * on the next getWritableDatabase or getReadableDatabase.
	 */
	public void closeDB() {
		DatabaseHelper2.close();
	}
	
	/**
	 * Appends a row without checking for an existing newsid, since the table has no key; call
	 * hasNew first to keep one row per news item. The eight values bind in the order of the column
	 * list.
	 */
	public void saveNew(New mNew) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();

		// 数据库的插入代码的组织
		StringBuffer insertSQL = new StringBuffer();
		insertSQL.append("insert into NEW(");
		insertSQL.append("newsid  ,");
		insertSQL.append("title  ,");
		insertSQL.append("link  , ");
		insertSQL.append("url  , ");
		insertSQL.append("source ,");
		insertSQL.append("img  , ");
		insertSQL.append("pub_date , ");
		insertSQL.append("desc  )");
		insertSQL.append("  values(?,?,?,?,?,?,?,?)");

		if (DEBUG)
			Log.d(TAG, insertSQL.toString());

		db.execSQL(insertSQL.toString(),
				new Object[] { 
				mNew.newsid,
				mNew.title,
				mNew.link,mNew.url,
				mNew.source,mNew.img,
				mNew.pub_date,mNew.desc
				});

		db.close();
	}
	
	/**
	 * Inserts the account as given and does not clear current on other rows; updateUser is what
	 * leaves exactly one row marked current. The bean's password is replaced by its digest, so
	 * saving the same bean twice digests the digest.
	 */
	public void saveUser(User mUser) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();

		// 数据库的插入代码的组织
		StringBuffer insertSQL = new StringBuffer();
		insertSQL.append("insert into USER(");
		insertSQL.append("userid  ,");
		insertSQL.append("username  ,");
		insertSQL.append("password  ,");
		insertSQL.append("current  ,");
		insertSQL.append("token  , ");
		insertSQL.append("tokenSecret  )");
		insertSQL.append("  values(?,?,?,?,?,?)");

		if (DEBUG)
			Log.d(TAG, insertSQL.toString());

		// Only a digest of the password is kept. The bean carries it from here on, as the rows
		// read back do, so updateUser and updateUserToken find the row with it.
		mUser.password = digest(mUser.username, mUser.password);
		db.execSQL(insertSQL.toString(),
				new Object[] { mUser.userid,
				mUser.username,
				mUser.password,mUser.current,
				mUser.token,mUser.tokenSecret
				});

		db.close();
	}
	
	/**
	 * Writes nineteen fields in the order of the column list, with no duplicate check on subid;
	 * hasModelOrPrice tells whether a row already exists.
	 */
	public void saveModelOrPrice(ModelOrPrice mModelOrPrice) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();

		// 数据库的插入代码的组织
		StringBuffer insertSQL = new StringBuffer();
		insertSQL.append("insert into MODELORPRICE(");
		insertSQL.append("subid,");
		insertSQL.append("gid     ,");
		insertSQL.append("bid     ,");
		insertSQL.append("cname     ,");
		insertSQL.append("stylelist     ,");
		insertSQL.append("focus_img_lists     ,");
		insertSQL.append("hit_standard     ,");
		insertSQL.append("bbs     ,");
		insertSQL.append("outprice     ,");
		insertSQL.append("price_area     ,");
		insertSQL.append("pub_price_area     ,");
		insertSQL.append("effluent_standard     ,");
		insertSQL.append("market_report     ,");
		insertSQL.append("auto_type     ,");
		insertSQL.append("act_price     ,");
		insertSQL.append("environment_policy     ,");
		insertSQL.append("initial_miles     ,");
		insertSQL.append("spell     ,");
		insertSQL.append("clicks )");
		insertSQL.append("  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

		if (DEBUG)
			Log.d(TAG, insertSQL.toString());

		db.execSQL(insertSQL.toString(),
				new Object[] { 
				mModelOrPrice.subid,
				mModelOrPrice.gid,
				mModelOrPrice.bid,
				mModelOrPrice.cname,
				mModelOrPrice.stylelist,
				mModelOrPrice.focus_img_lists,
				mModelOrPrice.hit_standard,
				mModelOrPrice.bbs,
				mModelOrPrice.outprice,
				mModelOrPrice.price_area,
				mModelOrPrice.pub_price_area,
				mModelOrPrice.effluent_standard,
				mModelOrPrice.market_report,
				mModelOrPrice.auto_type,
				mModelOrPrice.act_price,
				mModelOrPrice.environment_policy,
				mModelOrPrice.initial_miles,
				mModelOrPrice.spell,
				mModelOrPrice.clicks
				});

		db.close();
	}
	
	/**
	 * Removes every row with this newsid, so duplicates left by repeated saveNew calls go
	 * together.
	 */
	public void deleteNew(String newsid) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();
		db.execSQL("delete from NEW where newsid=?", new Object[] { newsid });
		db.close();
	}
	
	/**
	 * Matches by username alone, so every row for that name is removed whatever its password
	 * digest.
	 */
	public void deleteUser(String username) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();
		db.execSQL("delete from USER where username=?", new Object[] { username });
		db.close();
	}
	
	/**
	 * Marks one account current in two steps: first every row gets current "false", then the row
	 * matching username and the stored password digest gets "true". If no row matches, no account
	 * is left current and getCurrUser returns null.
	 */
	public void updateUser(User mUser) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();

		db.execSQL("update USER set current=? ", new Object[] { "false" });
		db.execSQL("update USER set current=?  where username = ? and password = ?", new Object[] { "true", mUser.username, mUser.password});
		
		db.close();
	}
	
	public void deleteModelOrPrice(String subid) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();
		db.execSQL("delete from MODELORPRICE where subid=?", new Object[] { subid });
		db.close();
	}
	
	public boolean hasModelOrPrice(String subid) {
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		String sql = "select count(*) from " + "MODELORPRICE"
				+ "  where subid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { subid });
		// count(*) always yields exactly one row, so moveToFirst then getLong(0) reads the count
		// even when nothing matches; two rows with the same subid give 2 and so true.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count > 0 ? true : false;
	}
	
	/**
	 * Same count(*) check as hasModelOrPrice, keyed by newsid.
	 */
	public boolean hasNew(String newsid) {
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		String sql = "select count(*) from " + "NEW"
				+ " where newsid = ?";

		Cursor cursor = db.rawQuery(sql, new String[] {newsid});
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		
		return count > 0 ? true : false;
	}
	
	/**
	 * Takes the typed password and digests it with the username before matching, unlike
	 * updateUser, which takes the stored digest; an unknown name and a wrong password both give
	 * false.
	 */
	public boolean hasUser(User user) {
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		String sql = "select count(*) from " + "USER"
				+ " where username = ? and password  = ?";

		Cursor cursor = db.rawQuery(sql, new String[] {user.username,digest(user.username, user.password)});
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		
		return count > 0 ? true : false;
	}

	/**
	 * Refills the caller's list in place: it is cleared first, so on an empty table it ends empty.
	 * Rows map by position, relying on select * returning columns in CREATE TABLE order.
	 */
	public void getNewList(ArrayList<New> mNews) {
		mNews.clear();
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from New", new String[0]);
		while (cursor.moveToNext()) {

			mNews.add(mapRow2New(cursor));
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Returns a new list; each User carries the stored digest in its password field.
	 */
	public ArrayList<User> getUserList() {
		ArrayList<User> mUsers = new ArrayList<User>();
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from USER", new String[0]);
		while (cursor.moveToNext()) {
			mUsers.add(mapRow2User(cursor));
		}
		cursor.close();
		db.close();
		return mUsers;
	}
	
	public User getCurrUser() {
		User mUser = null;
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from USER where current like ?", new String[] {"%true%"});
		// If several rows contain "true" in current, the last one the cursor returns wins, since
		// each pass overwrites mUser.
		while (cursor.moveToNext()) {
			mUser = mapRow2User(cursor);
		}
		cursor.close();
		db.close();
		
		// A current row whose token is the empty string counts as no signed-in user and gives
		// null; a null token does not, because "".equals(null) is false.
		if(mUser != null && "".equals(mUser.token)) {
			mUser =  null;
		}
		
		return mUser;
	}
	
	/**
	 * Stores the token pair on the row matching username and password; mUser.password must be the
	 * stored digest, as in a bean from getCurrUser, or no row changes.
	 */
	public void updateUserToken(User mUser) {
		SQLiteDatabase db = DatabaseHelper2.getWritableDatabase();

		db.execSQL("update USER set token=?, tokenSecret=?  where username = ? and password = ?", new Object[] {mUser.token, mUser.tokenSecret, mUser.username, mUser.password});
		
		db.close();
	}
	
	/**
	 * Same in-place refill as getNewList; SQLite table names are case-insensitive, so ModelOrPrice
	 * finds the MODELORPRICE table.
	 */
	public void getModelOrPriceList(ArrayList<ModelOrPrice> mModelOrPrices) {
		mModelOrPrices.clear();
		SQLiteDatabase db = DatabaseHelper2.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from ModelOrPrice ", new String[0]);
		
		while (cursor.moveToNext()) {

			mModelOrPrices.add(mapRowToModelOrPrice(cursor));
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Reads columns 0 to 7 by position, matching the NEW column order in DatabaseHelper2;
	 * reordering that table means changing these indexes.
	 */
	private New mapRow2New(Cursor cursor) {
		New mNew = new New();
		mNew.newsid = cursor.getString(0);
		mNew.title = cursor.getString(1);
		mNew.link = cursor.getString(2);
		mNew.url = cursor.getString(3);
		mNew.source = cursor.getString(4);
		mNew.img = cursor.getString(5);
		mNew.pub_date = cursor.getString(6);
		mNew.desc = cursor.getString(7);
		return mNew;
	}
	
	/** PBKDF2 of a typed password, salted with the account name, as hex. */
	private static String digest(String username, String password) {
		try {
			// The salt is "iCar:" plus the username, so one password gives different digests for
			// different accounts; 10000 iterations with a 256-bit key length yield 32 bytes.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("iCar:" + username).getBytes("UTF-8"), 10000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Each byte becomes two lowercase hex digits, so 32 bytes give a 64-character
				// string; %02x prints a negative byte as unsigned, e.g. -1 gives ff.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, including an unknown algorithm or a null password reaching toCharArray,
			// surfaces as an unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Columns 0 to 5 in USER table order; password receives the digest as stored.
	 */
	private User mapRow2User(Cursor cursor) {
		User mUser = new User();
		mUser.userid = cursor.getString(0);
		mUser.username = cursor.getString(1);
		mUser.password = cursor.getString(2);
		mUser.current = cursor.getString(3);
		mUser.token = cursor.getString(4);
		mUser.tokenSecret = cursor.getString(5);
		return mUser;
	}
	
	/**
	 * Reads columns 0 to 18 in the MODELORPRICE column order defined in DatabaseHelper2.
	 */
	private ModelOrPrice mapRowToModelOrPrice(Cursor cursor) {
		ModelOrPrice mModelOrPrice = new ModelOrPrice();
		
		mModelOrPrice.subid = cursor.getString(0);
		mModelOrPrice.gid = cursor.getString(1);
		mModelOrPrice.bid = cursor.getString(2);
		mModelOrPrice.cname = cursor.getString(3);
		mModelOrPrice.stylelist = cursor.getString(4);
		mModelOrPrice.focus_img_lists = cursor.getString(5);
		mModelOrPrice.hit_standard = cursor.getString(6);
		mModelOrPrice.bbs = cursor.getString(7);
		mModelOrPrice.outprice = cursor.getString(8);
		mModelOrPrice.price_area = cursor.getString(9);
		mModelOrPrice.pub_price_area = cursor.getString(10);
		mModelOrPrice.effluent_standard = cursor.getString(11);
		mModelOrPrice.market_report = cursor.getString(12);
		mModelOrPrice.auto_type = cursor.getString(13);
		mModelOrPrice.act_price = cursor.getString(14);
		mModelOrPrice.environment_policy = cursor.getString(15);
		mModelOrPrice.initial_miles = cursor.getString(16);
		mModelOrPrice.spell = cursor.getString(17);
		mModelOrPrice.clicks = cursor.getString(18);
		return mModelOrPrice;
	}
}
