/*
 * Creates and upgrades the local SQLite file Sina.db holding the NEW, USER and MODELORPRICE tables
 * that DataService reads and writes by column position. All columns are varchar(100) with no key
 * or constraint, so duplicate rows can exist and uniqueness is left to callers.
 */
package com.sina.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper2 extends SQLiteOpenHelper {

	private static final String NAME = "Sina.db";
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade on the next open of an existing file
	 * created at a lower version.
	 */
	private static final int VERSION = 4;

	public DatabaseHelper2(Context context) {
		super(context, NAME, null, VERSION);
	}

	/**
	 * Runs only when Sina.db does not exist yet. The column order here fixes the indexes used by
	 * DataService's row-mapping methods.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuffer createNEW = new StringBuffer();
		createNEW.append("CREATE TABLE NEW (");
		createNEW.append("newsid varchar(100),");
		createNEW.append("title  varchar(100),");
		createNEW.append("link  varchar(100),");
		createNEW.append("url  varchar(100),");
		createNEW.append("source  varchar(100),");
		createNEW.append("img  varchar(100),");
		createNEW.append("pub_date  varchar(100),");
		createNEW.append("desc  varchar(100))");
		db.execSQL(createNEW.toString());
		
		StringBuffer createUser = new StringBuffer();
		createUser.append("CREATE TABLE USER (");
		createUser.append("userid varchar(100),");
		createUser.append("username varchar(100),");
		createUser.append("password  varchar(100),");
		createUser.append("current  varchar(100),");
		createUser.append("token  varchar(100),");
		createUser.append("tokenSecret  varchar(100))");
		db.execSQL(createUser.toString());
		
		
		StringBuffer createMODELORPRICE = new StringBuffer();
		createMODELORPRICE.append("CREATE TABLE MODELORPRICE (");
		createMODELORPRICE.append("subid  varchar(100),");
		createMODELORPRICE.append("gid  varchar(100),");
		createMODELORPRICE.append("bid  varchar(100),");
		createMODELORPRICE.append("cname  varchar(100),");
		createMODELORPRICE.append("stylelist  varchar(100),");
		createMODELORPRICE.append("focus_img_lists  varchar(100),");
		createMODELORPRICE.append("hit_standard  varchar(100),");
		createMODELORPRICE.append("bbs  varchar(100),");
		createMODELORPRICE.append("outprice  varchar(100),");
		createMODELORPRICE.append("price_area  varchar(100),");
		createMODELORPRICE.append("pub_price_area  varchar(100),");
		createMODELORPRICE.append("effluent_standard  varchar(100),");
		createMODELORPRICE.append("market_report  varchar(100),");
		createMODELORPRICE.append("auto_type  varchar(100),");
		createMODELORPRICE.append("act_price  varchar(100),");
		createMODELORPRICE.append("environment_policy  varchar(100),");
		createMODELORPRICE.append("initial_miles  varchar(100),");
		createMODELORPRICE.append("spell  varchar(100),");
		createMODELORPRICE.append("clicks  varchar(100))");
		db.execSQL(createMODELORPRICE.toString());
	}

	/**
	 * Upgrades discard all data: every table is dropped and rebuilt empty, including saved
	 * accounts and tokens, whatever the old and new versions are. IF EXISTS keeps a drop from
	 * failing when a table is absent.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS NEW");
		db.execSQL("DROP TABLE IF EXISTS USER");
		db.execSQL("DROP TABLE IF EXISTS MODELORPRICE");
		onCreate(db);
	}

}
