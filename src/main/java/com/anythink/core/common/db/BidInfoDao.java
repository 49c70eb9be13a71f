/*
 * Keeps one bid_info row per unit id. insert writes a result's status, token and rule token. query
 * reads the row back as a BidInfo, or null, and delete removes it.
 */
package com.anythink.core.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.d.DatabaseHelper;
import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.BidInfo;

/**
 * The bid store: the latest result per unit id.
 */
public final class BidInfoDao {

    private static final String TABLE = "bid_info";

    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static BidInfoDao instance;

    private final DatabaseHelper helper;

    private BidInfoDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized BidInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new BidInfoDao(DatabaseHelper.getInstance(context));
        }
        return instance;
    }

    public void insert(AdResult result) {
        ContentValues values = new ContentValues();
        values.put("unit_id", result.getUnitId());
        values.put("status", result.getStatus());
        values.put("token", result.getToken());
        values.put("rule_token", result.getRuleToken());
        // CONFLICT_REPLACE drops the old row when unit_id clashes, so the latest result written
        // for a unit wins.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public BidInfo query(String unitId) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"status", "token", "rule_token"},
                "unit_id=?", new String[]{unitId}, null, null, null)) {
            // unit_id is the key, so at most one row can match; no row gives null.
            if (cursor.moveToFirst()) {
                return new BidInfo(unitId, cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            }
        }
        return null;
    }

    /**
     * Deleting a unit that has no row changes nothing.
     */
    public void delete(String unitId) {
        helper.getWritableDatabase().delete(TABLE, "unit_id=?", new String[]{unitId});
    }
}
