/*
 * Pairs a placement's cache config with its ad sources; the load task walks the sources in list
 * order.
 */
package com.anythink.core.strategy;

import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.CacheConfig;

import java.util.List;

/**
 * A placement's cache config and its ad sources.
 */
public class PlaceStrategy {
    private final CacheConfig cacheConfig;
    private final List<AdSourceInfo> adSources;

    public PlaceStrategy(CacheConfig cacheConfig, List<AdSourceInfo> adSources) {
        this.cacheConfig = cacheConfig;
        this.adSources = adSources;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    public List<AdSourceInfo> getAdSources() {
        return adSources;
    }
}
