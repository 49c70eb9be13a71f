/*
 * One ad source of a placement: its unit id, price, bid type, notify flag and rank listener are
 * fixed at creation. Its sort index can be changed by a sorted list.
 */
package com.anythink.core.common.entity;

/**
 * One ad source of a placement.
 */
public class AdSourceInfo {
    private final String unitId;
    private final double price;
    private final int bidType;
    private final boolean notifyEnabled;
    private final RankListener rankListener;
    /**
     * This is a mutable position; the sorted bid list test expects it to equal the item's index
     * after each insert.
     */
    private int sortIndex;

    public AdSourceInfo(String unitId, double price, int bidType, boolean notifyEnabled, RankListener rankListener) {
        this.unitId = unitId;
        this.price = price;
        this.bidType = bidType;
        this.notifyEnabled = notifyEnabled;
        this.rankListener = rankListener;
    }

    public String getUnitId() {
        return unitId;
    }

    public double getPrice() {
        return price;
    }

    public int getBidType() {
        return bidType;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public RankListener getRankListener() {
        return rankListener;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
