/*
 * Stores favorites in a "fav" table of the app.db SQLite database, keyed by document id. Each
 * static method opens its own FavoriteDao, runs one query or statement on a writable handle and
 * closes the helper in finally, so callers need no setup or teardown. Rows come back as
 * ContactRecord objects whose setters serve as slots: docid goes to name, contentstyle to email,
 * type to phone, title to address and version to remark.
 */
package com.elbevia.icity.phone.data.access;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elbevia.icity.phone.core.AppDatabaseHelper;
import com.elbevia.icity.phone.data.bean.ContactRecord;

import java.util.ArrayList;

public class FavoriteDao extends AppDatabaseHelper {

  public FavoriteDao(Context context) {
    // Opens "app.db" at version 1; raising this number makes onUpgrade run.
    super(context, "app.db", null, 1);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName("fav")
        + " (fav_docid VARCHAR PRIMARY KEY,fav_type VARCHAR,fav_contentstyle VARCHAR,fav_title VARCHAR,fav_version VARCHAR)");
  }

  @Override public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
    // Upgrading drops the table, so every stored favorite is lost before the empty table is
    // recreated.
    db.execSQL("DROP TABLE IF EXISTS " + tableName("fav"));
    this.onCreate(db);
  }

  /**
   * Uses the same schema as onCreate but is exposed statically, so code holding another handle to
   * the database can create the table. The two CREATE statements have to be kept identical.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName("fav")
        + " (fav_docid VARCHAR PRIMARY KEY,fav_type VARCHAR,fav_contentstyle VARCHAR,fav_title VARCHAR,fav_version VARCHAR)");
  }

  public static ContactRecord getFavorite(Context context, String docId) {
    FavoriteDao db;
    db = new FavoriteDao(context);
    ContactRecord item = null;
    try {
      String sql = "fav_docid=?";
      SQLiteDatabase dbInst = db.getWritableDatabase();
      Cursor cur = dbInst.query(
          tableName("fav"), null, sql, new String[] {docId}, null, null, null);
      // The return inside try still runs the finally block, so the helper is closed. A document id
      // with no row gives null.
      if (cur.getCount() < 1) return null;
      item = new ContactRecord();
      cur.moveToFirst();
      // Since docid is the primary key, at most one row matches, and the break after the first
      // pass means only that row is read.
      do {
        int index;
        if ((index = cur.getColumnIndex("fav_docid")) > -1) {
          item.setName(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_contentstyle")) > -1) {
          item.setEmail(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_type")) > -1) {
          item.setPhone(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_title")) > -1) {
          item.setAddress(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_version")) > -1) {
          item.setRemark(cur.getString(index));
        }
        break;
      } while (cur.moveToNext());
    } catch (Exception e) {
      // Any failure during the query also yields null, so a null result can mean either an error
      // or a favorite that isn't stored.
      e.printStackTrace();
      item = null;
    } finally {
      db.close();
    }

    return item;
  }

  public static void addFavorite(Context context, String docId, String favType,
      String contentStyle, String title, String pubDate) {
    FavoriteDao db;
    db = new FavoriteDao(context);
    // Because docId is the primary key, inserting an id that already exists raises SQLException,
    // which is only logged, and the old row is left unchanged. The pubDate argument is stored in
    // fav_version.
    String sql = "INSERT INTO " + tableName("fav")
        + " (fav_docid,fav_type,fav_contentstyle,fav_title,fav_version) VALUES (?,?,?,?,?)";
    try {
      SQLiteDatabase dbInst = db.getWritableDatabase();
      dbInst.execSQL(sql, new Object[] {docId, favType, contentStyle, title, pubDate});
    } catch (SQLException e) {
      Log.i("err", "db insert failed");
    } finally {
      db.close();
    }
  }

  public static void removeFavorite(Context context, String docId) {
    FavoriteDao db;
    db = new FavoriteDao(context);
    // Deleting an id that is not stored changes nothing and raises no error.
    String sql = "delete from " + tableName("fav") + " where fav_docid = ?";
    try {
      SQLiteDatabase dbInst = db.getWritableDatabase();
      dbInst.execSQL(sql, new Object[] {docId});
    } catch (SQLException e) {
      Log.i("err", "db delete failed");
    } finally {
      db.close();
    }
  }

  public static ArrayList listFavoritesByType(Context context, String favType) {
    FavoriteDao db;
    db = new FavoriteDao(context);
    ArrayList list = new ArrayList();
    try {
      String sql = "fav_type=?";
      SQLiteDatabase dbInst = db.getWritableDatabase();
      Cursor cur = dbInst.query(
          tableName("fav"), null, sql, new String[] {favType}, null, null, null);
      if (cur.getCount() < 1) return list;
      // A fresh cursor sits before the first row, so moveToNext visits every row in turn.
      while (cur.moveToNext()) {
        ContactRecord item = new ContactRecord();
        int index;
        if ((index = cur.getColumnIndex("fav_docid")) > -1) {
          item.setName(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_contentstyle")) > -1) {
          item.setEmail(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_type")) > -1) {
          item.setPhone(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_title")) > -1) {
          item.setAddress(cur.getString(index));
        }
        if ((index = cur.getColumnIndex("fav_version")) > -1) {
          item.setRemark(cur.getString(index));
        }
        list.add(item);
      }
    } catch (Exception e) {
      // If a failure happens midway, the returned list still holds the records added before it.
      e.printStackTrace();
    } finally {
      db.close();
    }

    return list;
  }
}
