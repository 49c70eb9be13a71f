/*
 * Keeps one timed cache entry per unit id and updates it from ad results. A LIMIT result with a
 * non-empty token adds an entry for the unit or doubles its interval, from 30 seconds up to a
 * one-hour cap. A LIMIT result with an empty token, or a CLEAR result, removes the unit's entry.
 * The list is created lazily with double-checked locking, and after every update it is handed to
 * the config. It is a CopyOnWriteArrayList, so iteration elsewhere does not fail while it changes.
 */
package com.anythink.core.common.bidding.cache.impl;

import android.text.TextUtils;

import com.anythink.core.common.bidding.cache.CacheConst;
import com.anythink.core.common.bidding.cache.util.CacheTokenUtils;
import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;
import com.anythink.core.common.entity.CacheRule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdCache {

    private static final String TAG = AdCache.class.getSimpleName();

    /**
     * One hour in milliseconds; intervals are capped here.
     */
    private static final long MAX_EXPIRE_TIME = 60 * 60 * 1000L;
    private static final long DEFAULT_EXPIRE_TIME = 30 * 1000L;

    /**
     * Volatile so the double-checked lazy creation in updateCache publishes a fully built list.
     */
    private volatile List<CacheEntry> entries;

    public final void updateCache(AdResult result, CacheRule rule, CacheConfig config) {
        if (entries == null) {
            synchronized (AdCache.this) {
                if (entries == null) {
                    entries = new CopyOnWriteArrayList<>();
                }
            }
        }

        String unitId = result.getUnitId();
        int policy = result.getStatus();

        CacheEntry existing = findByKey(unitId, entries);

        // 根据广告请求结果 缓存策略 更新缓存
        if (policy == CacheConst.ResultStatus.LIMIT) {
            // 缓存有结果 更新过期时间
            String token = CacheTokenUtils.build(result.getExtra(), rule);
            // The token is set on the result even when it is empty.
            result.setToken(token);
            if (!TextUtils.isEmpty(token)) {
                upsertEntry(unitId, existing, entries);
            } else {
                // 删除已有缓存
                removeEntry(existing, entries);
            }
        } else if (policy == CacheConst.ResultStatus.CLEAR) {
            // 删除已有缓存
            removeEntry(existing, entries);
        }

        // Runs for every status, including ones that changed nothing.
        config.setEntries(entries);
    }

    public final void clear() {
        if (entries != null) {
            entries.clear();
        }
    }

    private static CacheEntry findByKey(String key, List<CacheEntry> cache) {
        if (cache == null || cache.isEmpty()) {
            return null;
        }

        CacheEntry result = null;

        for (CacheEntry current : cache) {
            // The first entry with an equal unit id is returned.
            if (current.getUnitId().equals(key)) {
                result = current;
                break;
            }
        }

        return result;
    }

    private static void upsertEntry(String key, CacheEntry entry, List<CacheEntry> cache) {
        if (entry != null) {
            //更新现有条目
            long base = entry.getInterval();
            // Doubling from 30 s gives 60, 120, 240, 480, 960 and 1920 s; the next step, 3840 s,
            // is cut to 3600 s and stays there.
            long next = base > 0 ? 2 * base : DEFAULT_EXPIRE_TIME;
            if (next >= MAX_EXPIRE_TIME) {
                next = MAX_EXPIRE_TIME;
            }
            entry.setInterval(next);
        } else {
            //创建新条目并添加到现有项目
            final CacheEntry newEntry = CacheEntry.create(key, CacheConst.EntryType.TIMED);
            // A new entry starts at the 30-second default.
            newEntry.setInterval(DEFAULT_EXPIRE_TIME);
            if (cache != null) {
                cache.add(newEntry);
            }
        }
    }

    private static void removeEntry(CacheEntry entry, List<CacheEntry> cache) {
        if (entry != null && cache != null) {
            cache.remove(entry);
        }
    }
}
