/*
 * Rebuilds a placement's stored entries from the bid store through the result receiver. start
 * walks the strategy's ad sources in list order. A unit id is kept as a STORED entry only when its
 * row has LIMIT status, a non-empty token, and a rule token equal to a rule still in the config.
 * Every other row it finds is deleted. The listener then gets the entries, or a failure, with the
 * caller's sync flag passed back unchanged.
 */
package com.anythink.core.common.bidding.cache.task;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.bidding.cache.CacheConst;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;
import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.BidInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheEntry;
import com.anythink.core.common.entity.CacheRule;
import com.anythink.core.strategy.PlaceStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a placement's stored entries from the bid store. A stored limit whose rule is still
 * configured becomes an entry; any other stored row is removed.
 */
public class CacheLoadTask {

    public interface Listener {
        void onLoaded(List<CacheEntry> entries, boolean sync);

        void onLoadFailed(boolean sync);
    }

    private final PlaceStrategy strategy;
    private final CacheConfig config;
    private final ResultReceiver receiver;
    /**
     * This must be set before start, which calls it on both success and failure without checking
     * for null.
     */
    private Listener listener;

    public CacheLoadTask(Context context, PlaceStrategy strategy, CacheConfig config, ResultReceiver receiver) {
        this.strategy = strategy;
        this.config = config;
        this.receiver = receiver;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reports the given sync flag back, so that the listener completes a sync caller.
     */
    public void start(boolean sync) {
        final List<CacheEntry> entries = new ArrayList<>();
        try {
            for (AdSourceInfo source : strategy.getAdSources()) {
                final String unitId = source.getUnitId();
                // Null means the unit has no stored row; it is skipped rather than removed.
                BidInfo bid = receiver.getBidInfo(unitId);
                if (bid == null) {
                    continue;
                }
                if (bid.getStatus() == CacheConst.ResultStatus.LIMIT && !TextUtils.isEmpty(bid.getToken())
                        && isConfigured(bid.getRuleToken())) {
                    entries.add(CacheEntry.create(unitId, CacheConst.EntryType.STORED));
                } else {
                    // This deletes rows with CLEAR status, an empty token or a rule token no
                    // longer configured, so later loads do not see them. Example: with rules {0:
                    // r1}, a LIMIT row with rule token r2 is deleted here.
                    receiver.removeBid(unitId);
                }
            }
        } catch (Throwable e) {
            // Any exception, from the store or the strategy, drops the partial list and reports
            // only the failure.
            listener.onLoadFailed(sync);
            return;
        }
        listener.onLoaded(entries, sync);
    }

    /**
     * Searches the config's rule values one by one for an equal token; a null rule map means
     * nothing is configured, so the result is false.
     */
    private boolean isConfigured(String ruleToken) {
        if (config.getRules() != null) {
            for (CacheRule rule : config.getRules().values()) {
                if (TextUtils.equals(rule.getRuleToken(), ruleToken)) {
                    return true;
                }
            }
        }
        return false;
    }
}
