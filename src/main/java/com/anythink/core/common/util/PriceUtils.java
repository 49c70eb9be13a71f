package com.anythink.core.common.util;

import com.anythink.core.common.entity.AdSourceInfo;

public final class PriceUtils {

    /**
     * The price that bids are sorted by: the source's price.
     */
    public static double getSortPrice(AdSourceInfo info) {
        return info.getPrice();
    }
}
