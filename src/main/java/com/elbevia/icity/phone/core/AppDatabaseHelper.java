/*
 * Opens the app's SQLite database and, when the database file is first created, creates the cache,
 * favorites and personal share tables through each class's createTable. The constructor without a
 * name uses app.db at schema version 1 with the default cursor factory.
 */
package com.elbevia.icity.phone.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbevia.icity.phone.core.weather.CacheTable;
import com.elbevia.icity.phone.core.weibo.ShareDatabase;
import com.elbevia.icity.phone.data.access.FavoriteDao;

/**
 * 数据库辅助类
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    
    //数据库为app.db
    public AppDatabaseHelper(Context context) {
        super(context, "app.db", null /*CursorFactory*/, 1);
    }
    
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    //数据库的表名
    public static String tableName(String name) {
        // For example, "favorite" becomes "favorite_table".
        return name + "_table";
    }

    //↓建表
    @Override
    public void onCreate(SQLiteDatabase db) {
        //↓缓存表
        CacheTable.createTable(db);
        //↓收藏表
        FavoriteDao.createTable(db);
        //↓个人分享表
        ShareDatabase.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
