/*
 * Mutable tracking data for one result: a result type and a cache token, which the tracking
 * manager sends as result_type and cache_token.
 */
package com.anythink.core.common.entity;

/**
 * What a tracking event carries about one result.
 */
public class TrackingInfo {
    private int resultType;
    private String cacheToken;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getCacheToken() {
        return cacheToken;
    }

    public void setCacheToken(String cacheToken) {
        this.cacheToken = cacheToken;
    }
}
