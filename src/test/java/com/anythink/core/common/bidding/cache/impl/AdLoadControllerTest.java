/*
 * Exercises the per-placement load controller through the registry. It covers which stored rows a
 * load turns into entries, and that every load calls back, even a skipped one. It also covers how
 * the load interval and reset decide whether a new config replaces the old one, and that an
 * expired config can drop the placement from the registry.
 */
package com.anythink.core.common.bidding.cache.impl;

import static com.anythink.core.common.bidding.cache.impl.AdRequestHandlerTest.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.bidding.cache.api.CacheRepository;
import com.anythink.core.common.bidding.cache.api.LoadCallback;
import com.anythink.core.common.bidding.cache.api.LoadTrigger;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.strategy.PlaceStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdLoadControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger completions = new AtomicInteger();
    /**
     * Counts the callbacks, so each assertion can check how many loads have completed so far.
     */
    private final LoadCallback counter = completions::incrementAndGet;

    @Before
    public void init() {
        ATSDK.init(context);
    }

    @Test
    public void loadTurnsConfiguredStoredLimitsIntoEntries() throws Exception {
        String pid = "p-load";
        CacheRegistry parts = CacheRegistry.get(pid);
        ResultReceiver handler = parts.getReceiver();
        List<AdSourceInfo> sources = Arrays.asList(source("l-kept"), source("l-oldrule"), source("l-clear"));
        // The count is checked before draining, so this non-sync load is expected to have called
        // back by the time load returns.
        parts.getLoadTrigger().load(context, new PlaceStrategy(config(true, false, HOUR, 0, "r1", "r2"), sources), counter);
        assertEquals(1, completions.get());
        // Seeds results: l-kept with rule index 0 (r1), l-oldrule with index 1 (r2), and l-clear
        // with CLEAR status.
        handler.handleResult(result(pid, "l-kept", LIMIT, "e", 0));
        handler.handleResult(result(pid, "l-oldrule", LIMIT, "e", 1));
        handler.handleResult(result(pid, "l-clear", CLEAR, "e", 0));
        drain();
        // Handling results must not produce another load callback.
        assertEquals(1, completions.get());

        // The new config keeps only r1 and turns sync load on, so l-oldrule's rule token no longer
        // matches any rule.
        final CacheConfig synced = config(true, true, HOUR, 0, "r1");
        final List<Integer> seen = new ArrayList<>();
        parts.getLoadTrigger().load(context, new PlaceStrategy(synced, sources), () -> {
            // Read inside the callback: the stored entries must already be set when a sync load
            // completes, and they hold only l-kept.
            seen.add(synced.getStoredEntries().size());
            completions.incrementAndGet();
        });
        drain();
        assertEquals(Collections.singletonList(1), seen);
        assertEquals(2, completions.get());

        CacheRepository lookup = parts.getRepository();
        // l-kept answers from its stored entry. The load deleted l-oldrule's row, and l-clear has
        // no row left.
        assertNotNull(lookup.queryAd(source("l-kept")));
        assertNull(lookup.queryAd(source("l-oldrule")));
        assertNotNull(handler.getBidInfo("l-kept"));
        assertNull(handler.getBidInfo("l-oldrule"));
        assertNull(handler.getBidInfo("l-clear"));
    }

    @Test
    public void skippedLoadsCompleteAndExpiryDuringLoadRemovesThePlacement() throws Exception {
        String pid = "p-skip";
        CacheRegistry parts = CacheRegistry.get(pid);
        LoadTrigger trigger = parts.getLoadTrigger();
        CacheRepository lookup = parts.getRepository();
        List<AdSourceInfo> none = Collections.emptyList();
        PlaceStrategy expired = new PlaceStrategy(config(true, false, -1000, 0, "r"), none);

        // A null strategy still calls back.
        trigger.load(context, null, counter);
        // No config has been accepted yet. The expired one calls back but is not kept, and the
        // registry still holds the same parts.
        trigger.load(context, expired, counter);
        assertEquals(2, completions.get());
        assertNull(lookup.getConfig());
        assertSame(parts, CacheRegistry.get(pid));

        // Both configs have a one-hour load interval, so the second load comes too soon and the
        // first config stays.
        CacheConfig first = config(true, false, HOUR, HOUR, "r");
        CacheConfig second = config(true, false, HOUR, HOUR, "r");
        trigger.load(context, new PlaceStrategy(first, none), counter);
        trigger.load(context, new PlaceStrategy(second, none), counter);
        assertEquals(4, completions.get());
        assertSame(first, lookup.getConfig());
        // After reset, the same load replaces the config.
        trigger.reset();
        trigger.load(context, new PlaceStrategy(second, none), counter);
        assertSame(second, lookup.getConfig());

        // A config has been accepted at this point, so loading an expired one clears it and drops
        // the placement. The drain lets that finish, and get then builds new parts.
        trigger.load(context, expired, counter);
        drain();
        assertEquals(6, completions.get());
        assertNull(lookup.getConfig());
        assertNotSame(parts, CacheRegistry.get(pid));
    }
}
