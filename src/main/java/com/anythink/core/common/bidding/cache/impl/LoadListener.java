package com.anythink.core.common.bidding.cache.impl;

import com.anythink.core.common.bidding.cache.api.LoadCallback;
import com.anythink.core.common.bidding.cache.task.CacheLoadTask;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;

import java.util.List;

/**
 * Saves loaded entries on the config. It completes the callback only when the task reports
 * canceled.
 */
final class LoadListener implements CacheLoadTask.Listener {
    final CacheConfig config;
    final LoadCallback listener;
    final AdLoadController controller;

     LoadListener(AdLoadController controller, CacheConfig config, LoadCallback listener) {
         this.controller = controller;
         this.config = config;
         this.listener = listener;
     }

    @Override
    public final void onLoaded(List<CacheEntry> cacheResult, boolean canceled) {
        // Stored entries are replaced with the load result whether or not the load was
        // canceled.
        config.setStoredEntries(cacheResult);
        // Without the canceled flag, onComplete is not called here.
        if (listener != null && canceled) {
            listener.onComplete();
        }
    }

    @Override
    public final void onLoadFailed(boolean canceled) {
        if (listener != null && canceled) {
            listener.onComplete();
        }
    }
}
