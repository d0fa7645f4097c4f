/*
 * Gives read-only access to a database bundled in the assets. createDataBase copies the asset file
 * to the app's database path, openDataBase opens that copy read-only, and getAllRows queries it.
 * Callers must run those three in that order and call close afterwards. The copy is opened
 * directly, not through the helper's own database getters, so the empty onCreate and onUpgrade are
 * not reached by these calls.
 */
package com.evmelia.birthdaywishes.birthdayStatus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper over the read-only database of messages, poems and statuses shipped in the app's assets.
 * Each table has an id in column 0 and the text in column 1.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "birthdaywishes.db";

    private final Context context;
    private SQLiteDatabase myDataBase;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /** Copies the database from the assets to the app's database path when it is not there yet. */
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        // Copies only on first use; later calls return at once.
        if (dbFile.exists()) {
            return;
        }
        // The databases directory may not exist before any database has been opened.
        dbFile.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8KB chunks until read reports the end of the stream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    public void openDataBase() {
        myDataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /** All rows of the table; a table name can't be a bound parameter. */
    public Cursor getAllRows(String table) {
        return myDataBase.rawQuery("SELECT * FROM " + table, null);
    }

    @Override
    public synchronized void close() {
        // myDataBase stays null when openDataBase was never called, so close may also be called
        // before open.
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
