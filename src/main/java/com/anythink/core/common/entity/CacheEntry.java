package com.anythink.core.common.entity;

/**
 * A cache entry of one unit id. Timed entries expire at their expire time.
 */
public class CacheEntry {
    private final String unitId;
    private final int type;
    private long interval;
    private long expireTime;

    private CacheEntry(String unitId, int type) {
        this.unitId = unitId;
        this.type = type;
    }

    public static CacheEntry create(String unitId, int type) {
        return new CacheEntry(unitId, type);
    }

    public String getUnitId() {
        return unitId;
    }

    public int getType() {
        return type;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Also moves the expire time to now plus the interval.
     */
    public void setInterval(long interval) {
        this.interval = interval;
        this.expireTime = System.currentTimeMillis() + interval;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
