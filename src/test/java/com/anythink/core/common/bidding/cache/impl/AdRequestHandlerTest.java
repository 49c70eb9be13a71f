/*
 * Tests how the result handler changes a placement's lookup and the bid store, and supplies the
 * config, result, source and drain helpers that the load controller test imports. A result applies
 * only to its own placement, with a configured rule index and a live config. A LIMIT result with
 * an extra makes a timed entry whose interval doubles, while a CLEAR result or a LIMIT without an
 * extra removes the entry. Rows are still stored while caching is disabled.
 */
package com.anythink.core.common.bidding.cache.impl;

import static org.junit.Assert.*;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.bidding.cache.CacheConst;
import com.anythink.core.common.bidding.cache.api.CacheRepository;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;
import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.BidInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;
import com.anythink.core.common.entity.CacheRule;
import com.anythink.core.common.util.thread.TaskRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRequestHandlerTest {

    /**
     * One hour in milliseconds, used both as a config lifetime and as a load interval.
     */
    static final long HOUR = 3600_000L;
    static final int LIMIT = CacheConst.ResultStatus.LIMIT;
    static final int CLEAR = CacheConst.ResultStatus.CLEAR;

    /** A config expiring expireIn ms from now, with one rule per token at indexes 0, 1, ... */
    static CacheConfig config(boolean cacheEnabled, boolean syncLoad, long expireIn, long loadInterval,
                              String... ruleTokens) {
        // Rule index i maps to ruleTokens[i], so a result with rule index 1 refers to the second
        // token.
        Map<Integer, CacheRule> rules = new HashMap<>();
        for (int i = 0; i < ruleTokens.length; i++) {
            rules.put(i, new CacheRule(ruleTokens[i]));
        }
        // expireIn is added to the current time, so a negative value gives a config that has
        // already expired.
        return new CacheConfig(rules, cacheEnabled, syncLoad, System.currentTimeMillis() + expireIn, loadInterval);
    }

    static AdResult result(String placementId, String unitId, int status, String extra, int ruleIndex) {
        // Every test result is marked successful and has no tracking info.
        return new AdResult(placementId, unitId, status, extra, ruleIndex, true, null);
    }

    static AdSourceInfo source(String unitId) {
        // Price and bid type are 1, notify is off and there is no rank listener.
        return new AdSourceInfo(unitId, 1, 1, false, null);
    }

    /** Waits until the store writes and loads queued so far have run. */
    static void drain() throws InterruptedException {
        // executeWithType runs tasks of one type in order on a single thread, so this latch counts
        // down only after every task queued earlier under the same type. The wait is capped at 10
        // seconds.
        CountDownLatch latch = new CountDownLatch(1);
        TaskRunner.getInstance().executeWithType(latch::countDown, 13);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    @Before
    public void init() {
        // Gives the SDK its context before any store access.
        ATSDK.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void limitEntryDoublesUpToAnHourAndIsRemoved() {
        String pid = "p-limit";
        CacheRepository lookup = CacheRegistry.get(pid).getRepository();
        ResultReceiver handler = CacheRegistry.get(pid).getReceiver();
        lookup.setConfig(config(true, false, HOUR, 0, "r"));

        // Each LIMIT result with an extra doubles the entry's interval, starting at 30 s and
        // capped at 3600 s. Doubling 1920 would give 3840, so the eighth and ninth results both
        // give 3600.
        for (long seconds : new long[]{30, 60, 120, 240, 480, 960, 1920, 3600, 3600}) {
            handler.handleResult(result(pid, "u-limit", LIMIT, "e", 0));
            assertEquals(seconds * 1000, lookup.queryAd(source("u-limit")).getInterval());
        }
        // A LIMIT with an empty extra removes the entry instead of extending it.
        handler.handleResult(result(pid, "u-limit", LIMIT, "", 0));
        assertNull(lookup.queryAd(source("u-limit")));
        // A later LIMIT with an extra brings the entry back.
        handler.handleResult(result(pid, "u-limit", LIMIT, "e", 0));
        assertNotNull(lookup.queryAd(source("u-limit")));
        // A CLEAR result removes the entry.
        handler.handleResult(result(pid, "u-limit", CLEAR, "e", 0));
        assertNull(lookup.queryAd(source("u-limit")));
    }

    @Test
    public void resultsThatDoNotApplyChangeNothing() throws Exception {
        String pid = "p-ignored";
        CacheRepository lookup = CacheRegistry.get(pid).getRepository();
        ResultReceiver handler = CacheRegistry.get(pid).getReceiver();
        lookup.setConfig(config(true, false, HOUR, 0, "r"));
        // Each of these is ignored: a different placement id, rule index 5 with no rule behind it,
        // and a config that expired before the result arrived.
        handler.handleResult(result("p-other", "u-other", LIMIT, "e", 0));
        handler.handleResult(result(pid, "u-norule", LIMIT, "e", 5));
        lookup.setConfig(config(true, false, -1000, 0, "r"));
        handler.handleResult(result(pid, "u-expired", LIMIT, "e", 0));
        // Draining first means any store write these results queued would have landed before the
        // checks.
        drain();

        for (String unitId : new String[]{"u-other", "u-norule", "u-expired"}) {
            assertNull(lookup.queryAd(source(unitId)));
            assertNull(handler.getBidInfo(unitId));
        }
    }

    @Test
    public void resultsAreStoredAndEntriesAnswerUntilRelease() throws Exception {
        String pid = "p-store";
        CacheRegistry parts = CacheRegistry.get(pid);
        CacheRepository lookup = parts.getRepository();
        ResultReceiver handler = parts.getReceiver();
        // With caching disabled the result makes no entry, but the checks after draining show its
        // row is still written.
        lookup.setConfig(config(false, false, HOUR, 0, "r"));
        handler.handleResult(result(pid, "u-off", LIMIT, "e", 0));
        assertNull(lookup.queryAd(source("u-off")));

        CacheConfig enabled = config(true, false, HOUR, 0, "r");
        // A stored entry set directly on the config rather than loaded from the store.
        enabled.setStoredEntries(Collections.singletonList(CacheEntry.create("u-stored", CacheConst.EntryType.STORED)));
        lookup.setConfig(enabled);
        handler.handleResult(result(pid, "u-on", LIMIT, "e", 0));
        drain();

        assertEquals("r", handler.getBidInfo("u-off").getRuleToken());
        BidInfo stored = handler.getBidInfo("u-on");
        assertEquals(LIMIT, stored.getStatus());
        // The token joins the rule token and the extra with an underscore: r and e give r_e.
        assertEquals("r_e", stored.getToken());
        assertEquals("r", stored.getRuleToken());
        // Deleting the row leaves the in-memory entry in place, as the next query shows.
        handler.removeBid("u-on");
        assertNull(handler.getBidInfo("u-on"));

        assertNotNull(lookup.queryAd(source("u-on")));
        assertNotNull(lookup.queryAd(source("u-stored")));
        CacheConfig disabled = config(false, false, HOUR, 0, "r");
        disabled.setStoredEntries(enabled.getStoredEntries());
        // With caching disabled, even stored entries return null.
        lookup.setConfig(disabled);
        assertNull(lookup.queryAd(source("u-stored")));

        lookup.setConfig(enabled);
        // remove releases the parts, so the old lookup answers nothing even with caching enabled,
        // and get then builds new parts.
        CacheRegistry.remove(pid);
        assertNull(lookup.queryAd(source("u-on")));
        assertNull(lookup.queryAd(source("u-stored")));
        assertNotSame(parts, CacheRegistry.get(pid));
    }
}
