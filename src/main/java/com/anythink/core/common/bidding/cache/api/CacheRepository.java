/*
 * Contract for a placement's cache: it holds a config and answers, for each ad source, with a
 * cache entry or null.
 */
package com.anythink.core.common.bidding.cache.api;

import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;

public interface CacheRepository {
    void setConfig(CacheConfig config);

    CacheConfig getConfig();

    CacheEntry queryAd(AdSourceInfo request);

    void release();
}
