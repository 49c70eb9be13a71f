/*
 * Contract for taking ad results into the cache, and for reading or deleting the stored bid of a
 * unit id.
 */
package com.anythink.core.common.bidding.cache.api;

import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.BidInfo;

public interface ResultReceiver {
    BidInfo getBidInfo(String bid);

    void removeBid(String bid);

    void handleResult(AdResult result);

    void release();
}
