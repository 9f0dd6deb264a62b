/*
 * Append-only log table: each insert() adds a new row with an autoincrement _id, and nothing in
 * this class reads, updates or deletes rows.
 */
package com.belvaza.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldatix.app.support.BaseApp;

/**
 * 支付/领款日志（type 5：NFC领款）
 */
public class PayRecordDao extends SQLiteOpenHelper {

	public PayRecordDao() {
		// Uses the application instance as context; the database file opens on the first insert.
		super(BaseApp.getInstance(), "pay_record.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE pay_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, time INTEGER,"
				+ " type INTEGER, prefix TEXT, event TEXT, area TEXT, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String uid, long time, int type, String prefix, String event, String area, String content) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("time", time);
		values.put("type", type);
		values.put("prefix", prefix);
		values.put("event", event);
		values.put("area", area);
		values.put("content", content);
		// No key conflicts are possible, since _id is generated, so repeated identical calls log
		// repeated rows.
		getWritableDatabase().insert("pay_record", null, values);
	}
}
