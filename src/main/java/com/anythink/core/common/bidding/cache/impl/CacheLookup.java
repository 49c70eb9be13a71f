/*
 * Holds the current cache config and answers whether a unit has a usable cache entry. It checks
 * the in-memory entries first, and checks the stored entries only when none is found there and
 * caching is enabled. A found entry is used unless it is a timed entry past its expire time.
 * release drops the config, so later queries return null.
 */
package com.anythink.core.common.bidding.cache.impl;

import com.anythink.core.common.bidding.cache.CacheConst;
import com.anythink.core.common.bidding.cache.api.CacheRepository;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;

import java.util.List;

public class CacheLookup implements CacheRepository {

    private static final String TAG = CacheLookup.class.getSimpleName();

    private CacheConfig config;

    @Override
    public final void setConfig(CacheConfig config) {
        this.config = config;
    }

    @Override
    public final CacheConfig getConfig() {
        return config;
    }

    @Override
    public final CacheEntry queryAd(AdSourceInfo request) {
        if (config == null || request == null) {
            return null;
        }

        List<CacheEntry> memoryCache = config.getEntries();
        List<CacheEntry> storage = config.getStoredEntries();

        final String unitId = request.getUnitId();

        // In-memory entries take priority over stored ones.
        CacheEntry result = findUnexpired(unitId, memoryCache);
        if (result == null && config.isCacheEnabled()) {
            result = findUnexpired(unitId, storage);
        }

        return result;
    }

    @Override
    public final void release() {
        config = null;
    }

    private static CacheEntry findUnexpired(final String unitId, List<CacheEntry> cache) {
        if (cache == null || cache.isEmpty()) {
            return null;
        }

        CacheEntry existing = null;
        for (CacheEntry current : cache) {
            // Only the first matching entry is checked; if it is expired, null is returned without
            // looking further in that list.
            if (unitId.equals(current.getUnitId())) {
                existing = current;
                break;
            }
        }

        CacheEntry result = null;
        if (existing != null) {
            if (existing.getType() == CacheConst.EntryType.TIMED) {
                long now = System.currentTimeMillis();
                // The bound is inclusive: an entry whose expire time equals now is still returned.
                if (now <= existing.getExpireTime()) {
                    result = existing;
                }
            } else {
                // Entries that are not timed never expire here.
                result = existing;
            }
        }

        return result;
    }
}
