/*
 * A placement's cache settings: a rule map keyed by index, flags for caching and sync loads, an
 * absolute expire time and a minimum load interval, all times in milliseconds. Two entry lists,
 * in-memory and stored, are set after construction.
 */
package com.anythink.core.common.entity;

import java.util.List;
import java.util.Map;

/**
 * A placement's cache settings, with its in-memory and stored entries.
 */
public class CacheConfig {
    private final Map<Integer, CacheRule> rules;
    private final boolean cacheEnabled;
    private final boolean syncLoad;
    /**
     * This is an absolute epoch time in milliseconds, compared with the current clock; the test
     * helper builds it as now plus an offset.
     */
    private final long expireTime;
    private final long loadInterval;
    /**
     * These are volatile, so a list set on one thread is seen by readers on another.
     */
    private volatile List<CacheEntry> entries;
    private volatile List<CacheEntry> storedEntries;

    public CacheConfig(Map<Integer, CacheRule> rules, boolean cacheEnabled, boolean syncLoad, long expireTime,
                       long loadInterval) {
        this.rules = rules;
        this.cacheEnabled = cacheEnabled;
        this.syncLoad = syncLoad;
        this.expireTime = expireTime;
        this.loadInterval = loadInterval;
    }

    public Map<Integer, CacheRule> getRules() {
        return rules;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSyncLoad() {
        return syncLoad;
    }

    public boolean isExpired() {
        // The comparison is strict, so at exactly expireTime the config still counts as live.
        return System.currentTimeMillis() > expireTime;
    }

    /**
     * Less than the load interval has passed since lastLoadTime.
     */
    public boolean isTooFrequent(long lastLoadTime) {
        // Example: with an interval of 1000 and a last load 400 ms ago, 400 < 1000 gives true.
        // With a zero interval it is false as long as the clock does not move back.
        return System.currentTimeMillis() - lastLoadTime < loadInterval;
    }

    public List<CacheEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<CacheEntry> entries) {
        this.entries = entries;
    }

    public List<CacheEntry> getStoredEntries() {
        return storedEntries;
    }

    public void setStoredEntries(List<CacheEntry> storedEntries) {
        this.storedEntries = storedEntries;
    }
}
