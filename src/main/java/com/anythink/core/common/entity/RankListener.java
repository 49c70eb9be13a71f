package com.anythink.core.common.entity;

/**
 * Hears about rank changes in a sorted bid list.
 */
public interface RankListener {
    void onRankChanged(AdSourceInfo item, double price);
}
