/*
 * Wraps a SQLiteOpenHelper built on the application context. The first time a readable database is
 * requested, onCreate creates the city table and fills it from the CSV asset; a higher DB_VERSION
 * drops the table and imports again. Both queries turn rows into City objects through readCities,
 * which closes the cursor. Nothing is cached, so every call queries the database again.
 */
package com.drarano.noticeking.ui.fragment.cityPick.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarano.noticeking.ui.fragment.cityPick.model.City;
import com.drarano.noticeking.util.MontLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库：首次使用时把 assets/city/cities.csv（简体名,繁体名,省份,拼音,城市代码）导入 SQLite，
 * 之后按拼音排序读出全部城市，或按关键字（简体名、繁体名、拼音）搜索
 */
public class DBManager {

    private static final String TAG = "DBManager";

    public static final String DB_NAME = "city.db";
    private static final int DB_VERSION = 1;
    private static final String ASSET_CITIES = "city/cities.csv";

    private static final String TABLE_NAME = "city";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_COMPLEX_NAME = "complex_name";
    private static final String COLUMN_PROVINCE = "province";
    private static final String COLUMN_PINYIN = "pinyin";
    private static final String COLUMN_CODE = "code";

    private final CityDbHelper mHelper;

    public DBManager(Context context) {
        // The helper keeps the application context, not the context passed in.
        mHelper = new CityDbHelper(context.getApplicationContext());
    }

    /**
     * 全部城市，按拼音排序
     */
    public List<City> getAllCities() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_PINYIN, null);
        return readCities(cursor);
    }

    /**
     * 简体名、繁体名含关键字，或拼音以关键字开头（不分大小写）的城市，按拼音排序
     */
    public List<City> searchCity(String keyword) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // For example, keyword "bei" matches names containing bei and pinyin starting with bei.
        // The keyword must not be null, since toLowerCase is called on it. It is passed as a bound
        // argument, so quotes in it are not SQL, but % and _ still act as LIKE wildcards.
        String like = "%" + keyword + "%";
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_NAME + " LIKE ? OR " + COLUMN_COMPLEX_NAME + " LIKE ? OR "
                        + COLUMN_PINYIN + " LIKE ? ORDER BY " + COLUMN_PINYIN,
                new String[]{like, like, keyword.toLowerCase() + "%"});
        return readCities(cursor);
    }

    /**
     * Each column is looked up by name, so the table's column order does not matter. The cursor is
     * closed even when reading throws.
     */
    private List<City> readCities(Cursor cursor) {
        List<City> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(new City(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_COMPLEX_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PROVINCE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_PINYIN)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_CODE))));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static class CityDbHelper extends SQLiteOpenHelper {

        private final Context mContext;

        CityDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper calls this only when the database has no version yet. The import
            // runs inside it, so the first query waits for the whole CSV.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME + " TEXT, " + COLUMN_COMPLEX_NAME + " TEXT, "
                    + COLUMN_PROVINCE + " TEXT, " + COLUMN_PINYIN + " TEXT, " + COLUMN_CODE + " TEXT)");
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(ASSET_CITIES), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // 跳过空行和 # 开头的注释行
                    if (line.trim().isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // Each line needs five fields. split drops trailing empty strings, so a line
                    // such as "a,b,c,d," yields only four, and fields[4] then throws an exception
                    // the IOException catch below does not cover.
                    String[] fields = line.split(",");
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_NAME, fields[0]);
                    values.put(COLUMN_COMPLEX_NAME, fields[1]);
                    values.put(COLUMN_PROVINCE, fields[2]);
                    values.put(COLUMN_PINYIN, fields[3]);
                    values.put(COLUMN_CODE, fields[4]);
                    db.insert(TABLE_NAME, null, values);
                }
            } catch (IOException e) {
                // Read errors are only logged, and rows inserted before the error stay in the
                // table.
                MontLog.e(TAG, "import cities error: " + e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards the old rows and rebuilds the table from the asset.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
