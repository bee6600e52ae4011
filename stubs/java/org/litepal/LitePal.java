package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.crud.DataSupport;
import org.litepal.exceptions.DataSupportException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal 1.x's entry point. {@link #initialize(Context)} (called by the Application)
 * reads assets/litepal.xml (dbname, version, the mapped model classes) and opens that SQLite
 * database on first use, creating a table for every mapped class that exists.
 */
public class LitePal {

    private static final String TAG = "LitePal";

    private static Context sContext;
    private static String sDbName = "litepal";
    private static int sVersion = 1;
    private static final List<String> sMappings = new ArrayList<>();
    private static SQLiteOpenHelper sHelper;

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sHelper = null;
        sMappings.clear();
        readConfig();
    }

    /** The database named in litepal.xml, opened (and its mapped tables created) on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sContext == null) {
            throw new DataSupportException("LitePal.initialize(context) has not been called");
        }
        if (sHelper == null) {
            String name = sDbName.endsWith(".db") ? sDbName : sDbName + ".db";
            sHelper = new SQLiteOpenHelper(sContext, name, null, sVersion) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createMappedTables(db);
                }

                // On a version change this only adds missing tables and columns, while LitePal
                // also drops the columns of removed fields and the tables of removed mappings.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // tables gain the columns of new fields; existing rows stay
                    createMappedTables(db);
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static void createMappedTables(SQLiteDatabase db) {
        for (String className : sMappings) {
            try {
                Class<?> model = Class.forName(className);
                if (DataSupport.class.isAssignableFrom(model)) {
                    DataSupport.ensureTable(db, model);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "mapped class not found: " + className);
            }
        }
    }

    private static void readConfig() {
        try (InputStream in = sContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                // Only dbname, version and mapping are read; LitePal's other litepal.xml tags,
                // such as cases and storage, are ignored here.
                switch (parser.getName()) {
                    case "dbname":
                        sDbName = value;
                        break;
                    case "version":
                        sVersion = Integer.parseInt(value.trim());
                        break;
                    case "mapping":
                        sMappings.add(parser.getAttributeValue(null, "class"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            throw new DataSupportException("cannot read assets/litepal.xml", e);
        }
    }
}
