/*
 * Checks that the sorted bid list keeps sources in descending price order, with each sort index
 * equal to the item's position, and which rank callbacks each listener receives.
 */
package com.anythink.core.common.bidding;

import static org.junit.Assert.assertEquals;

import com.anythink.core.common.entity.AdSourceInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortedBidListTest {

    private final Map<String, List<String>> heard = new HashMap<>();

    /**
     * Each source's listener logs unit@price for every callback it gets, under the source's own
     * unit id.
     */
    private AdSourceInfo source(String unitId, double price, int bidType, boolean notify) {
        final List<String> log = new ArrayList<>();
        heard.put(unitId, log);
        return new AdSourceInfo(unitId, price, bidType, notify, (item, p) -> log.add(item.getUnitId() + "@" + p));
    }

    @Test
    public void insertKeepsDescendingOrderAndTellsNeighbours() {
        SortedBidList list = new SortedBidList(null);
        list.insert(source("a", 5, 1, true));
        list.insert(source("b", 3, 2, true));
        list.insert(source("c", 5, 1, true));
        list.insert(source("d", 9, 1, false));

        List<AdSourceInfo> items = list.getItems();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            order.append(items.get(i).getUnitId());
            assertEquals(i, items.get(i).getSortIndex());
        }
        // d at 9 comes first. a and c tie at 5, and c, inserted later, lands after a. b at 3 comes
        // last.
        assertEquals("dacb", order.toString());

        // These lists fix the exact callbacks each listener must receive, in order. d has notify
        // off and hears nothing.
        assertEquals(Arrays.asList("a@5.0", "b@3.0", "c@5.0"), heard.get("a"));
        assertEquals(Arrays.asList("b@0.0"), heard.get("b"));
        assertEquals(Arrays.asList("b@3.0"), heard.get("c"));
        assertEquals(Arrays.asList(), heard.get("d"));
    }
}
