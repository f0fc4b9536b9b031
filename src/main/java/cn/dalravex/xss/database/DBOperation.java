/*
 * Keeps one SQLite table of JSON strings keyed by URL, page and type, writing objects through Gson
 * and reading them back into a requested class. The unpaged add/get pair simply uses page 0 and
 * type 0. All state is static, so every caller shares one helper, and the two access methods are
 * synchronized on the class.
 */
package cn.dalravex.xss.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

/**
 * 本地缓存：把服务器返回的数据按 URL、页码和类型存成 JSON，请求失败时读回。
 * init(Context) must run once before use (the Application does it).
 */
public class DBOperation {
    private static final String DB_NAME = "myclothes_cache.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "json_cache";

    /**
     * Null until init runs, so any add or get before that fails on this field.
     */
    private static DBHelper dbHelper;
    private static Gson gson = new Gson();

    public static void init(Context context) {
        // The application context is kept so the helper does not hold on to an activity.
        dbHelper = new DBHelper(context.getApplicationContext());
    }

    /**
     * 缓存一个 URL 的数据（不分页）
     */
    public static void addJsonData(String url, Object data) {
        addDesignPatternJsonData(url, data, 0, 0);
    }

    /**
     * 读取一个 URL 的缓存，没有时返回 null
     */
    public static Object getJsonData(String url, Class<?> cls) {
        return getDesignPatternJsonData(url, cls, 0, 0);
    }

    /**
     * 缓存某类图案某一页的数据，同一 URL、页码和类型只保留最新的一份
     */
    public static synchronized void addDesignPatternJsonData(String url, Object data, int page, int type) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("page", page);
        values.put("type", type);
        values.put("json", gson.toJson(data));
        // The primary key is (url, page, type), so CONFLICT_REPLACE overwrites an earlier row for
        // the same triple. For example, saving page 2, type 1 of one URL twice leaves one row.
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 读取某类图案某一页的缓存，没有时返回 null
     */
    public static synchronized Object getDesignPatternJsonData(String url, Class<?> cls, int page, int type) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"json"},
                "url = ? AND page = ? AND type = ?",
                new String[]{url, String.valueOf(page), String.valueOf(type)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // The primary key allows at most one match, so only the first row is read. Gson
                // rebuilds it into cls, which must match the type that was saved.
                return gson.fromJson(cursor.getString(0), cls);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (url TEXT NOT NULL, page INTEGER NOT NULL, type INTEGER NOT NULL,"
                    + " json TEXT, PRIMARY KEY (url, page, type))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the whole cache and recreates the table, losing every stored row.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
