/*
 * Stores one login row per share platform in a SQLite table keyed by the platform string. Each
 * static helper creates its own helper on app.db, does one query or statement, and closes the
 * helper in finally, so callers need no open connection. saveShare only inserts, so a caller
 * replacing a row must call deleteShare first, as UserInfoCallback does.
 */
package com.elbevia.icity.phone.core.weibo;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elbevia.icity.phone.core.AppDatabaseHelper;

public class ShareDatabase extends AppDatabaseHelper {

	public ShareDatabase(Context context) {
		// Version 1. Raising it triggers onUpgrade, which drops every stored share row.
		super(context, "app.db", null, 1);
	}

	/**
	 * Returns null when no row matches platform. If the query or a read throws, it returns the
	 * ShareAccount filled so far instead, so null only means no matching row. The platform field
	 * is set from the argument, not read from the column.
	 */
	public static ShareAccount getShare(Context context, String platform) {
		ShareDatabase dh = new ShareDatabase(context);
		ShareAccount share = new ShareAccount();
		SQLiteDatabase db;
		Cursor c;

		try {
			db = dh.getWritableDatabase();
			// String.valueOf turns a null platform into the text "null", which is then used as the
			// key.
			c = db.query(tableName("share"), null, "platform=?", new String[] { String.valueOf(platform) }, null,
					null, null);
			// The finally block still closes the helper on this early return.
			if (c.getCount() < 1) {
				return null;
			}
			c.moveToFirst();
			// Each column is read only if the cursor has it, so a missing column leaves that field
			// null.
			if (c.getColumnIndex("platform") > -1)
				share.setPlatform(platform);
			if (c.getColumnIndex("userid") > -1)
				share.setUserId(c.getString(c.getColumnIndex("userid")));
			if (c.getColumnIndex("username") > -1)
				share.setUserName(c.getString(c.getColumnIndex("username")));
			if (c.getColumnIndex("accesstoken") > -1)
				share.setAccessToken(c.getString(c.getColumnIndex("accesstoken")));
			if (c.getColumnIndex("accesssecret") > -1)
				share.setAccessSecret(c.getString(c.getColumnIndex("accesssecret")));
			if (c.getColumnIndex("openid") > -1)
				share.setOpenId(c.getString(c.getColumnIndex("openid")));
			if (c.getColumnIndex("openkey") > -1)
				share.setOpenKey(c.getString(c.getColumnIndex("openkey")));
			if (c.getColumnIndex("authtime") > -1)
				share.setAuthTime(c.getString(c.getColumnIndex("authtime")));
			if (c.getColumnIndex("expirein") > -1)
				share.setExpireIn(c.getString(c.getColumnIndex("expirein")));

		} catch (Exception e) {
			e.printStackTrace();
			return share;
		} finally {
			dh.close();
		}
		return share;
	}

	/**
	 * Same CREATE statement as onCreate, for code that already holds a database. IF NOT EXISTS
	 * makes a repeated call do nothing.
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName("share"));
		sql.append(" (platform VARCHAR PRIMARY KEY,");
		sql.append("userid VARCHAR,");
		sql.append("username VARCHAR,");
		sql.append("accesstoken VARCHAR,");
		sql.append("accesssecret VARCHAR,");
		sql.append("openid VARCHAR,");
		sql.append("openkey VARCHAR,");
		sql.append("expirein VARCHAR,");
		sql.append("authtime VARCHAR)");
		db.execSQL(sql.toString());
	}

	/**
	 * Deletes the row for platform; a missing row is not an error. SQL failures are logged, not
	 * thrown.
	 */
	public static void deleteShare(Context context, String platform) {
		ShareDatabase dh = new ShareDatabase(context);
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		sql.append("delete from ");
		sql.append(tableName("share"));
		sql.append(" where platform = ?");
		try {
			db = dh.getWritableDatabase();
			db.execSQL(sql.toString(), new Object[] { String.valueOf(platform) });
		} catch (SQLException e) {
			Log.i("err", "db delete failed");
		} finally {
			dh.close();
		}

	}

	/**
	 * A plain INSERT: platform is the primary key, so a second save for the same platform fails
	 * with SQLException. The failure is only logged, and the old row stays.
	 */
	public static void saveShare(Context context, String platform, String userId, String userName, String accessToken,
			String accessSecret, String openId, String openKey, String expireIn, String authtime) {
		ShareDatabase dh = new ShareDatabase(context);
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ");
		sql.append(tableName("share"));
		sql.append(" (platform,userid,username,accesstoken,accesssecret,openid,openkey,expirein,authtime)");
		sql.append(" VALUES");
		sql.append(" (?,?,?,?,?,?,?,?,?)");
		// values are bound as text; a null value is stored as "null"
		Object[] values = new Object[] { String.valueOf(platform), String.valueOf(userId), String.valueOf(userName),
				String.valueOf(accessToken), String.valueOf(accessSecret), String.valueOf(openId),
				String.valueOf(openKey), String.valueOf(expireIn), String.valueOf(authtime) };
		try {
			db = dh.getWritableDatabase();
			db.execSQL(sql.toString(), values);
		} catch (SQLException e) {
			Log.i("err", "db insert failed");
		} finally {
			dh.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(tableName("share"));
		sql.append(" (platform VARCHAR PRIMARY KEY,");
		sql.append("userid VARCHAR,");
		sql.append("username VARCHAR,");
		sql.append("accesstoken VARCHAR,");
		sql.append("accesssecret VARCHAR,");
		sql.append("openid VARCHAR,");
		sql.append("openkey VARCHAR,");
		sql.append("expirein VARCHAR,");
		sql.append("authtime VARCHAR)");
		db.execSQL(sql.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int i, int j) {
		// Drops and recreates the table whatever the old and new version numbers are, so every
		// stored login is lost.
		db.execSQL("DROP TABLE IF EXISTS " + tableName("share"));
		onCreate(db);

	}

}
