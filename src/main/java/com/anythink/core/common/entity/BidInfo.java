/*
 * Immutable copy of one bid store row: the status, token and rule token last written for a unit
 * id, as read back by the bid store's query.
 */
package com.anythink.core.common.entity;

/**
 * The stored copy of one ad result.
 */
public class BidInfo {
    private final String unitId;
    private final int status;
    private final String token;
    private final String ruleToken;

    public BidInfo(String unitId, int status, String token, String ruleToken) {
        this.unitId = unitId;
        this.status = status;
        this.token = token;
        this.ruleToken = ruleToken;
    }

    public String getUnitId() {
        return unitId;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getRuleToken() {
        return ruleToken;
    }
}
