/*
 * Keeps ad sources ordered by sort price, highest first, starting from a copy of the constructor's
 * list, which insert assumes is already in that order. insert puts a bid before the first item
 * with a strictly lower sort price, rewrites the sort indexes of the items it shifted, and tells
 * rank listeners about the change. getItems and insert are both synchronized on the instance, so a
 * snapshot never sees a half-done insert.
 */
package com.anythink.core.common.bidding;

import com.anythink.core.common.entity.AdSourceInfo;
import com.anythink.core.common.entity.RankListener;
import com.anythink.core.common.util.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public final class SortedBidList {

    /**
     * Ordered by descending sort price; each inserted item's sort index equals its position.
     */
    private List<AdSourceInfo> items;

    public SortedBidList(List<AdSourceInfo> list) {
        items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
    }

    /**
     * 获取排序结果
     */
    public synchronized List<AdSourceInfo> getItems() {
        // A copy is returned so callers cannot reorder or change the list outside the lock.
        final ArrayList<AdSourceInfo> output = new ArrayList<>();
        output.addAll(items);
        return output;
    }

    /**
     * 插入一条bid到排序列表
     */
    protected synchronized void insert(AdSourceInfo bid) {
        if (items == null) {
            return;
        }
        // First item: index 0, and no other bid was beaten.
        if (items.size() == 0) {
            bid.setSortIndex(0);
            items.add(bid);
            notifyNeighbors(bid, 0, null);
            return;
        }
        int i = 0;
        for (; i < items.size(); i++) {
            AdSourceInfo current = items.get(i);
            // Strict comparison, so a bid equal to existing ones goes after them; with prices [5,
            // 3], inserting 3 scans past both and is appended at index 2.
            if (PriceUtils.getSortPrice(bid) > PriceUtils.getSortPrice(current)) {
                bid.setSortIndex(i);
                items.add(i, bid);
                notifyNeighbors(bid, i, current);
                // Every item from i + 1 moved down one place, so each gets its new index.
                reindex(i + 1, items);
                return;
            }
        }
        // No lower price was found, so the bid goes at the end.
        bid.setSortIndex(this.items.size());
        items.add(bid);
        notifyNeighbors(bid, this.items.size() - 1, null);
    }

    private static void reindex(int from, List<AdSourceInfo> list) {
        if (list == null) return;
        for (int i = from; i < list.size(); i++) {
            AdSourceInfo current = list.get(i);
            if (current != null)
                current.setSortIndex(i);
        }
    }

    /**
     * 通知竞价排名变化
     *
     * @param insert      插入的对象
     * @param insertIndex 插入的对象在当前排序更新
     * @param beat        被插入对象打败的竞价对象
     */
    private void notifyNeighbors(AdSourceInfo insert, int insertIndex, AdSourceInfo beat) {
        // The inserted bid's own listener hears about the bid it displaced and that bid's price,
        // or, if it displaced none, about itself with its effective price.
        if (insert.isNotifyEnabled()) {
            RankListener listener = insert.getRankListener();
            if (listener != null) {
                if (beat != null) {
                    listener.onRankChanged(beat, PriceUtils.getSortPrice(beat));
                } else {
                    listener.onRankChanged(insert, getEffectivePrice(insert));
                }
            }
        }

        // The item now directly above the inserted bid is told about the new bid below it, with
        // its sort price.
        if (insertIndex > 0) {
            AdSourceInfo pre = items.get(insertIndex - 1);
            if (pre.isNotifyEnabled()) {
                RankListener preListener = pre.getRankListener();
                if (preListener != null) {
                    preListener.onRankChanged(insert, PriceUtils.getSortPrice(insert));
                }
            }
        }
    }

    /**
     * Bid type 2 reports 0 instead of its sort price; every other type reports the sort price.
     */
    private static double getEffectivePrice(AdSourceInfo item) {
        double result = 0;
        if (item.getBidType() != 2) {
            result = PriceUtils.getSortPrice(item);
        }
        return result;
    }
}
