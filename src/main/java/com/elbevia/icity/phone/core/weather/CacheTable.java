/*
 * Caches the weather forecast in an SQLite file app.db, version 1, with one text row per day keyed
 * by its date string. saveWeathers replaces all rows and loadWeathers reads them back as
 * WeatherInfo objects sorted by date; each call builds its own helper and closes it when done. An
 * upgrade drops the table, so cached days are gone until the next save.
 */
package com.elbevia.icity.phone.core.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elbevia.icity.phone.core.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class CacheTable extends AppDatabaseHelper {

	public CacheTable(Context context) {
		super(context, "app.db", null, 1);
	}

	/**
	 * Static so it can run on any open database; IF NOT EXISTS makes a repeat call harmless when
	 * the table is already there.
	 */
	public static void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS " + tableName("weather") +
				" (weather_date VARCHAR PRIMARY KEY," +
				"weather_week VARCHAR," +
				"weather_temperature VARCHAR," +
				"weather_brief VARCHAR," + 
				"weather_wind VARCHAR," +
				"weather_picture_1 VARCHAR," +
				"weather_picture_2 VARCHAR," + 
				"weather_detail VARCHAR," +
				"weather_advice VARCHAR)";
		db.execSQL(sql);
	}
	
	/**
	 * Returns a raw list of WeatherInfo, one per row; it is empty when the table has no rows or
	 * when opening or querying throws, since the exception is only printed.
	 */
	public static ArrayList loadWeathers(Context context) {
		CacheTable table = new CacheTable(context);
		ArrayList list = new ArrayList();
		try {
			SQLiteDatabase database = table.getWritableDatabase();
			// Ordering by weather_date as text is chronological because WeatherService stores
			// dates as zero-padded yyyy-MM-dd.
			Cursor cursor = database.query(tableName("weather"), null, null,
					null, null, null, "weather_date");
			// This early return still passes through the finally block, so the helper is closed on
			// the empty path too.
			if(cursor.getCount() < 1) {
				return list;
			}
			
			while(cursor.moveToNext()) {
				WeatherInfo info = new WeatherInfo();
				// A column missing from the result leaves the matching field null instead of
				// making getString fail.
				if(cursor.getColumnIndex("weather_date") > -1) {
					String date = cursor.getString(cursor.getColumnIndex("weather_date"));
					info.setDate(date);
				}
				if(cursor.getColumnIndex("weather_week") > -1) {
					String week = cursor.getString(cursor.getColumnIndex("weather_week"));
					info.setWeek(week);
				}
				if(cursor.getColumnIndex("weather_brief") > -1) {
					String brief = cursor.getString(cursor.getColumnIndex("weather_brief"));
					info.setBrief(brief);
				}
				if(cursor.getColumnIndex("weather_temperature") > -1) {
					String temperature = cursor.getString(cursor.getColumnIndex("weather_temperature"));
					info.setTemperature(temperature);
				}
				if(cursor.getColumnIndex("weather_wind") > -1) {
					String wind = cursor.getString(cursor.getColumnIndex("weather_wind"));
					info.setWind(wind);
				}
				if(cursor.getColumnIndex("weather_picture_1") > -1) {
					String picture1 = cursor.getString(cursor.getColumnIndex("weather_picture_1"));
					info.setPicture1(picture1);
				}
				if(cursor.getColumnIndex("weather_picture_2") > -1) {
					String picture2 = cursor.getString(cursor.getColumnIndex("weather_picture_2"));
					info.setPicture2(picture2);
				}
				if(cursor.getColumnIndex("weather_detail") > -1) {
					String detail = cursor.getString(cursor.getColumnIndex("weather_detail"));
					info.setDetail(detail);
				}
				if(cursor.getColumnIndex("weather_advice") > -1) {
					String advice = cursor.getString(cursor.getColumnIndex("weather_advice"));
					info.setAdvice(advice);
				}
				
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			table.close();
		}
		
		return list;
	}
	
	/**
	 * Replaces every cached row with the given days; each row holds the column values in the
	 * order createTable declares them. Failures are thrown to the caller, rows unchanged.
	 */
	public static void saveWeathers(Context context, List<String[]> rows) {
		CacheTable table = new CacheTable(context);
		try {
			SQLiteDatabase database = table.getWritableDatabase();
			database.beginTransaction();
			try {
				// A null where clause deletes every row, so days absent from rows do not survive.
				database.delete(tableName("weather"), null, null);
				for(String[] row : rows) {
					// Each array binds to the nine placeholders in order; null entries are stored
					// as SQL NULL.
					database.execSQL("INSERT INTO " + tableName("weather") + " (weather_date," +
							"weather_week,weather_temperature,weather_brief,weather_wind," +
							"weather_picture_1,weather_picture_2,weather_detail,weather_advice)" +
							" VALUES (?,?,?,?,?,?,?,?,?)", row);
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		} finally {
			table.close();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName("weather"));
		onCreate(db);
	}
}
