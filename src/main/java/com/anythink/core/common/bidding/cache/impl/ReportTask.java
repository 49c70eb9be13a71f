/*
 * Sends one tracking event for a cache-limited result. It sets result type 1 on success or 2
 * otherwise, attaches the cache token and sends the info with event type 3.
 * AdRequestHandler.reportResult builds it and runs it on TaskRunner.
 */
package com.anythink.core.common.bidding.cache.impl;

import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.manager.SdkManager;
import com.anythink.core.common.track.TrackingManager;

final class ReportTask implements Runnable {
    final AdRequestHandler handler;
    final TrackingInfo info;
    final boolean success;
    final String cacheToken;

     ReportTask(AdRequestHandler handler, TrackingInfo info, boolean success, String cacheToken) {
         this.handler = handler;
         this.info = info;
         this.success = success;
         this.cacheToken = cacheToken;
     }

    @Override
    public final void run() {
        int resultType = 2;
        if (success) {
            resultType = 1;
        }
        // The shared tracking info is changed in place before it is sent.
        info.setResultType(resultType);
        info.setCacheToken(cacheToken);

        TrackingManager.getInstance(SdkManager.getInstance().getContext()).sendTracking(3, info);
    }
}
