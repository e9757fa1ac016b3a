// Stand-in for LitePal (library not served): opens the app's SQLite database through Android's
// SQLiteOpenHelper. Reads assets/litepal.xml when the app ships one: <dbname value>, <version
// value> and the <mapping class> models, whose tables are created with the database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context appContext) {
        if (context != null && context == appContext.getApplicationContext()) return;
        context = appContext.getApplicationContext();
        String dbName = "litepal";
        int version = 1;
        final List<String> models = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if ("dbname".equals(parser.getName())) dbName = parser.getAttributeValue(null, "value");
                if ("version".equals(parser.getName())) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                if ("mapping".equals(parser.getName())) models.add(parser.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            // No litepal.xml: default name and version, tables made on first save.
        }
        helper = new SQLiteOpenHelper(context, dbName.endsWith(".db") ? dbName : dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String model : models) {
                    try {
                        LitePalSupport.createTable(db, Class.forName(model));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("litepal.xml maps a missing class " + model, e);
                    }
                }
            }

            // An upgrade only re-runs onCreate, whose CREATE TABLE IF NOT EXISTS leaves existing
            // tables untouched, so columns added to a model never reach an existing table; LitePal
            // itself alters tables to match the mapped models when the version rises.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize was not called");
        return helper.getWritableDatabase();
    }
}
