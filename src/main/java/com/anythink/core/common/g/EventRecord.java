/*
 * Immutable copy of one event_record row, built by the event storage from a cursor; columns that
 * were never saved read back as 0, or as null for the string.
 */
package com.anythink.core.common.g;

/**
 * The values saved under one ad type and key.
 */
public class EventRecord {
    /**
     * The event_key column, which queryRecords matches against the requested keys.
     */
    private final String key;
    private final int requestNum;
    private final int showNum;
    private final long longValue;
    private final String stringValue;

    public EventRecord(String key, int requestNum, int showNum, long longValue, String stringValue) {
        this.key = key;
        this.requestNum = requestNum;
        this.showNum = showNum;
        this.longValue = longValue;
        this.stringValue = stringValue;
    }

    public String getKey() {
        return key;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public int getShowNum() {
        return showNum;
    }

    public long getLongValue() {
        return longValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
