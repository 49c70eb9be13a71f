/*
 * Drives the SDK the way an app would and prints what it sees instead of asserting. After init it
 * takes a placement's parts from CacheRegistry, loads stored entries through the load trigger and
 * waits on a latch. It then feeds two results to the receiver and asks the repository whether each
 * source is cached. Finally it saves and reads counters through a recorder subclass with adType 3
 * and prints the EU endpoint.
 */
package com.anythink.core.example;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.bidding.cache.CacheConst;
import com.anythink.core.common.bidding.cache.impl.CacheRegistry;
import com.anythink.core.common.e.BaseRecorder;
import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;
import com.anythink.core.common.entity.CacheRule;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.f.UrlConfig;
import com.anythink.core.common.g.EventRecord;
import com.anythink.core.strategy.PlaceStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Uses the SDK as an app would: run with `mvn -B test -Dtest=CacheExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheExample {

    static class InterstitialRecorder extends BaseRecorder {
        InterstitialRecorder(Context context) {
            super(context);
            // adType 3 keeps these records apart from records of other ad types saved under the
            // same key.
            adType = 3;
        }
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ATSDK.init(context);

        String placementId = "placement-1";
        CacheRegistry parts = CacheRegistry.get(placementId);
        // The fourth argument is an absolute time one hour ahead and the fifth is one minute, both
        // in milliseconds.
        CacheConfig config = new CacheConfig(Collections.singletonMap(0, new CacheRule("rule-a")), true, true,
                System.currentTimeMillis() + 3600_000L, 60_000L);
        List<AdSourceInfo> sources = Arrays.asList(new AdSourceInfo("unit-1", 1.5, 1, false, null),
                new AdSourceInfo("unit-2", 0.8, 1, false, null));
        CountDownLatch loaded = new CountDownLatch(1);
        // The callback counts the latch down, and await returns false if it has not run within ten
        // seconds; that boolean is what gets printed.
        parts.getLoadTrigger().load(context, new PlaceStrategy(config, sources), loaded::countDown);
        System.out.println("stored entries loaded: " + loaded.await(10, TimeUnit.SECONDS));

        // unit-1 gets a LIMIT result and unit-2 a CLEAR one, so the loop below shows how each
        // status leaves the cache.
        parts.getReceiver().handleResult(new AdResult(placementId, "unit-1", CacheConst.ResultStatus.LIMIT,
                "no-fill", 0, false, new TrackingInfo()));
        parts.getReceiver().handleResult(new AdResult(placementId, "unit-2", CacheConst.ResultStatus.CLEAR,
                "", 0, true, new TrackingInfo()));
        for (AdSourceInfo source : sources) {
            // A null entry is printed as not cached.
            CacheEntry entry = parts.getRepository().queryAd(source);
            System.out.println(source.getUnitId() + ": "
                    + (entry == null ? "not cached" : "cached for " + entry.getInterval() + " ms"));
        }

        InterstitialRecorder recorder = new InterstitialRecorder(context);
        recorder.saveIntValues(placementId, 4, 1);
        recorder.saveStringValue(placementId, "last-unit-1");
        for (EventRecord record : recorder.queryRecords(Collections.singletonList(placementId))) {
            System.out.println(record.getKey() + ": requests " + record.getRequestNum() + ", shows "
                    + record.getShowNum() + ", value " + record.getStringValue());
        }
        System.out.println("EU endpoint: " + UrlConfig.euUrl);
    }
}
