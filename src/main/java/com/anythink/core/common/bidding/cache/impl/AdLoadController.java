/*
 * Decides whether a cache load for one placement may run, and then starts it on a background task.
 * load completes the callback at once and returns if the config is missing or expired, or if the
 * last load was too recent. Otherwise it records the start time, gives the config to the
 * repository and runs a CacheLoadTask whose LoadListener stores the loaded entries. Async configs
 * complete the callback before the task runs; sync ones are completed by the listener. reset
 * clears the flag and the time so the next load is not throttled.
 */
package com.anythink.core.common.bidding.cache.impl;

import android.content.Context;

import com.anythink.core.common.bidding.cache.api.CacheRepository;
import com.anythink.core.common.bidding.cache.api.LoadCallback;
import com.anythink.core.common.bidding.cache.api.LoadTrigger;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;
import com.anythink.core.common.bidding.cache.task.CacheLoadTask;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.util.thread.TaskRunner;
import com.anythink.core.strategy.PlaceStrategy;

public class AdLoadController implements LoadTrigger {

    private static final String TAG = AdLoadController.class.getSimpleName();

    private final String placementId;
    private final CacheRepository dataProvider;
    private final ResultReceiver handler;

    private long lastLoadTime;
    /**
     * Set when a load starts; in this class it is cleared only by reset or by the expired path
     * below.
     */
    private boolean loading;

    public AdLoadController(String placementId, CacheRepository dataProvider, ResultReceiver handler) {
        this.placementId = placementId;
        this.dataProvider = dataProvider;
        this.handler = handler;
    }

    @Override
    public final void load(final Context context, final PlaceStrategy request, final LoadCallback listener) {

        if (request == null){
            listener.onComplete();
            return;
        }

        final CacheConfig config = request.getCacheConfig();

        final boolean overdue = config == null || config.isExpired();

        // lastLoadTime starts at 0 and is set to 0 again by reset.
        final boolean frequently = config != null && config.isTooFrequent(lastLoadTime);

        if (overdue || frequently) {

            // The config expired while a load was marked active, so the placement's registry entry
            // is dropped.
            if (overdue && loading) {
                loading = false;
                CacheRegistry.remove(placementId);
            }

            listener.onComplete();

            return;
        }

        loading = true;
        // Recorded before the task runs, so the next call's isTooFrequent check counts from this
        // start.
        lastLoadTime = System.currentTimeMillis();

        if (dataProvider != null) {
            dataProvider.setConfig(config);
        }

        // config is not null here, because a null config counts as overdue and returns above.
        final boolean syncLoad = config.isSyncLoad();

        if (!syncLoad) {
            listener.onComplete();
        }

        // The task is built and started off the calling thread, with executor type 13.
        TaskRunner.getInstance().executeWithType(new Runnable() {
            @Override
            public void run() {
                CacheLoadTask loadTask
                        = buildLoadTask(context, request, listener, config);
                loadTask.start(syncLoad);
            }
        }, 13);
    }

    private CacheLoadTask buildLoadTask(Context context, PlaceStrategy request, LoadCallback listener, CacheConfig config) {
        final CacheLoadTask loadTask
                = new CacheLoadTask(context, request, config, handler);
        loadTask.setListener(new LoadListener(this, config, listener));
        return loadTask;
    }

    @Override
    public final void reset() {
        loading = false;
        lastLoadTime = 0L;
    }
}
