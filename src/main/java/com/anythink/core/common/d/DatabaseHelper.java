/*
 * Single SQLite database at version 1, shared by the event storage and the bid store; both tables
 * are created together on first open.
 */
package com.anythink.core.common.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's one database, holding the event values and the bid store.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily under the class lock from the application context; later calls return it
     * whatever context they pass.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "sdk_cache.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per (ad type, key) pair. The count and long columns default to 0, so a row
        // inserted by one kind of save reads back as 0 in the others.
        db.execSQL("CREATE TABLE event_record (ad_type INTEGER, event_key TEXT, request_num INTEGER DEFAULT 0, "
                + "show_num INTEGER DEFAULT 0, long_value INTEGER DEFAULT 0, string_value TEXT, "
                + "PRIMARY KEY (ad_type, event_key))");
        // unit_id is the primary key, so each unit keeps a single row, and the bid store's
        // replace-on-conflict insert relies on this.
        db.execSQL("CREATE TABLE bid_info (unit_id TEXT PRIMARY KEY, status INTEGER, token TEXT, rule_token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
