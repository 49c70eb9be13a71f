/*
 * Stores values per (ad type, key) in the event_record table. Each save method fills only its own
 * columns and goes through save. save updates the existing row, or inserts one when none matched,
 * so columns written by earlier saves stay as they were. Reads load every row of one ad type, and
 * queryRecords filters that list in memory by key.
 */
package com.anythink.core.common.d;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.g.EventRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Values keyed by ad type and key. Each save sets its own columns of the one row for (ad type, key)
 * and leaves the others as they were.
 */
public final class EventStorage {

    private static final String TABLE = "event_record";
    /**
     * Used by update; it matches on event_key, so the placement id passed to saveIntValues serves
     * as the key.
     */
    private static final String WHERE_ROW = "ad_type=? AND event_key=?";

    /**
     * One instance per process; the helper given to the first call is used by all later calls.
     */
    private static EventStorage instance;

    private final DatabaseHelper helper;

    private EventStorage(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized EventStorage getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new EventStorage(helper);
        }
        return instance;
    }

    public void saveIntValues(int adType, String placementId, int requestNum, int showNum) {
        ContentValues values = new ContentValues();
        values.put("request_num", requestNum);
        values.put("show_num", showNum);
        save(adType, placementId, values);
    }

    public void saveLongValue(int adType, String key, long value) {
        ContentValues values = new ContentValues();
        values.put("long_value", value);
        save(adType, key, values);
    }

    public void saveStringValue(String key, int adType, String value) {
        ContentValues values = new ContentValues();
        values.put("string_value", value);
        save(adType, key, values);
    }

    public List<EventRecord> loadRecords(int adType) {
        final List<EventRecord> records = new ArrayList<>();
        // The column order fixes the cursor indexes read below: 0 key, 1 request count, 2 show
        // count, 3 long value, 4 string value. The try-with-resources block closes the cursor.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"event_key", "request_num",
                "show_num", "long_value", "string_value"}, "ad_type=?", new String[]{String.valueOf(adType)},
                null, null, null)) {
            while (cursor.moveToNext()) {
                records.add(new EventRecord(cursor.getString(0), cursor.getInt(1), cursor.getInt(2),
                        cursor.getLong(3), cursor.getString(4)));
            }
        }
        return records;
    }

    /**
     * This loads all rows of the ad type and then checks each one with List.contains. Keys that
     * were never saved are simply absent from the result.
     */
    public List<EventRecord> queryRecords(List<String> keys, int adType) {
        final List<EventRecord> records = new ArrayList<>();
        for (EventRecord record : loadRecords(adType)) {
            if (keys.contains(record.getKey())) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * This is synchronized so that two saves on this instance cannot both see zero updated rows
     * for a new key and both try to insert it.
     */
    private synchronized void save(int adType, String key, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // update returns the number of matched rows, and 0 means the row does not exist yet.
        // Example: saveLongValue(1, "k", 5) followed by saveStringValue("k", 1, "s") leaves
        // long_value 5 and string_value s in one row.
        if (db.update(TABLE, values, WHERE_ROW, new String[]{String.valueOf(adType), key}) == 0) {
            // The key columns are added only for the insert, because update already matched them
            // through its where clause.
            values.put("ad_type", adType);
            values.put("event_key", key);
            db.insert(TABLE, null, values);
        }
    }
}
