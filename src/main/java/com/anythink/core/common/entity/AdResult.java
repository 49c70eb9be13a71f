/*
 * One ad source's result as given to the cache's result handler. It has placement and unit ids,
 * status, extra, rule index, success flag and tracking info, all fixed at construction, plus a
 * token and a rule token that are set afterwards.
 */
package com.anythink.core.common.entity;

/**
 * The outcome of one ad source's request.
 */
public class AdResult {
    private final String placementId;
    private final String unitId;
    private final int status;
    private final String extra;
    /**
     * This is the key into CacheConfig's rule map, which maps Integer indexes to rules.
     */
    private final int ruleIndex;
    private final boolean success;
    private final TrackingInfo trackingInfo;
    /**
     * Unlike the fields above, these two are mutable. The bid store writes them as they are at
     * insert time, as null if they were never set.
     */
    private String token;
    private String ruleToken;

    public AdResult(String placementId, String unitId, int status, String extra, int ruleIndex, boolean success,
                    TrackingInfo trackingInfo) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.status = status;
        this.extra = extra;
        this.ruleIndex = ruleIndex;
        this.success = success;
        this.trackingInfo = trackingInfo;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public int getRuleIndex() {
        return ruleIndex;
    }

    public boolean isSuccess() {
        return success;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRuleToken() {
        return ruleToken;
    }

    public void setRuleToken(String ruleToken) {
        this.ruleToken = ruleToken;
    }
}
