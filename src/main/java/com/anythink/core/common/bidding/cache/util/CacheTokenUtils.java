package com.anythink.core.common.bidding.cache.util;

import android.text.TextUtils;

import com.anythink.core.common.entity.CacheRule;

public final class CacheTokenUtils {

    /**
     * The token that ties a limit result to its rule: empty without a rule or an extra.
     */
    public static String build(String extra, CacheRule rule) {
        if (rule == null || TextUtils.isEmpty(extra)) {
            return "";
        }
        return rule.getRuleToken() + "_" + extra;
    }
}
