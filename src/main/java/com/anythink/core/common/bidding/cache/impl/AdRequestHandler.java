/*
 * Receives ad results for one placement and feeds them into reporting, the in-memory cache and the
 * bid database. handleResult does nothing unless the repository's config is present and not
 * expired and the result belongs to this placement. It then reports LIMIT results and looks up the
 * cache rule by the result's rule index. Next it stamps the rule token, updates AdCache when
 * caching is enabled, and stores the result in BidInfoDao on a background task. getBidInfo and
 * removeBid go straight to that database. release clears only the in-memory cache.
 */
package com.anythink.core.common.bidding.cache.impl;

import android.text.TextUtils;

import com.anythink.core.common.bidding.cache.CacheConst;
import com.anythink.core.common.bidding.cache.api.CacheRepository;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;
import com.anythink.core.common.bidding.cache.util.CacheTokenUtils;
import com.anythink.core.common.db.BidInfoDao;
import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.BidInfo;
import com.anythink.core.common.entity.CacheConfig;
import com.anythink.core.common.entity.CacheRule;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.manager.SdkManager;
import com.anythink.core.common.util.thread.TaskRunner;

import java.util.Map;

public class AdRequestHandler implements ResultReceiver {

    private static final String TAG = AdRequestHandler.class.getSimpleName();

    private final String placementId;
    private final CacheRepository dataProvider;
    private final AdCache cache;
    /**
     * Stays null if the database cannot be opened; every use checks for that.
     */
    private BidInfoDao adStore;

    public AdRequestHandler(String pid, CacheRepository dataProvider) {
        this.placementId = pid;
        this.dataProvider = dataProvider;
        this.cache = new AdCache();
        // Any failure is swallowed, so the handler keeps working without the database.
        try {
            adStore = BidInfoDao.getInstance(SdkManager.getInstance().getContext());
        }catch (Throwable e){

        }

    }

    @Override
    public final BidInfo getBidInfo(String bid) {
        if (adStore != null) {
            return  adStore.query(bid);
        }
        return null;
    }

    @Override
    public final void removeBid(String bid) {
       if(adStore != null){
           adStore.delete(bid);
       }
    }

    @Override
    public final void handleResult(final AdResult result) {
        CacheConfig config = dataProvider != null ? dataProvider.getConfig() : null;
        // Results for other placements, and all results once the config has expired, are ignored.
        if (config == null || config.isExpired() || result == null || !result.getPlacementId().equals(placementId)) {
            return;
        }
        // Reporting runs before the rule check, so it does not depend on the rule lookup below
        // succeeding.
        reportResult(result, config);
        // Rules are a map keyed by rule index; an index with no rule gives null and stops handling
        // here.
        CacheRule rule = result != null && config != null ? (config.getRules() != null ? config.getRules().get(result.getRuleIndex()) : null) : null;

        if (rule == null) {
            return;
        }

        result.setRuleToken(rule.getRuleToken());

        if(config.isCacheEnabled()){
            if (cache != null) {
                cache.updateCache(result, rule, config);
            }
        }
        // The result is stored whether or not caching is enabled.
        TaskRunner.getInstance().executeWithType(new Runnable() {
            @Override
            public void run() {
                if(adStore != null){
                    adStore.insert(result);
                }
            }
        },13);
    }

    @Override
    public final void release() {
        if (cache != null) {
            cache.clear();
        }
    }

    private void reportResult(final AdResult result, CacheConfig config) {
        // Only LIMIT results are reported.
        if (result == null || result.getStatus() != CacheConst.ResultStatus.LIMIT) {
            return;
        }

        final TrackingInfo info = result.getTrackingInfo();
        if (info == null) {
            return;
        }

        String token;
        if (config == null || config.getRules() == null) {
            token = "";
        } else {
            Map<Integer, CacheRule> rules = config.getRules();
            token = CacheTokenUtils.build(result.getExtra(), rules.get(result.getRuleIndex()));
        }

        final boolean success = result.isSuccess();

        // No report is sent when the token is empty, including when the config has no rules.
        if (!TextUtils.isEmpty(token)) {
            TaskRunner.getInstance().execute(new ReportTask(this, info, success, token));
        }
    }
}
