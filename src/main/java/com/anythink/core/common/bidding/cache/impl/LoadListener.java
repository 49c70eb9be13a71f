package com.anythink.core.common.bidding.cache.impl;

import com.anythink.core.common.bidding.cache.api.LoadCallback;
import com.anythink.core.common.bidding.cache.task.CacheLoadTask;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;

import java.util.List;

/**
 * Saves loaded entries on the config. It completes the callback only for a sync load.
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
    public final void onLoaded(List<CacheEntry> cacheResult, boolean sync) {
        // Stored entries are replaced with the load result in both modes.
        config.setStoredEntries(cacheResult);
        // An async caller was released when the load started, so onComplete is not called here.
        if (listener != null && sync) {
            listener.onComplete();
        }
    }

    @Override
    public final void onLoadFailed(boolean sync) {
        if (listener != null && sync) {
            listener.onComplete();
        }
    }
}
