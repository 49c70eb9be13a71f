package com.anythink.core.common.entity;

/**
 * One cache rule of a config.
 */
public class CacheRule {
    private final String ruleToken;

    public CacheRule(String ruleToken) {
        this.ruleToken = ruleToken;
    }

    public String getRuleToken() {
        return ruleToken;
    }
}
