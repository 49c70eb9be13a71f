/*
 * Callback that a load trigger invokes once its load has finished.
 */
package com.anythink.core.common.bidding.cache.api;

public interface LoadCallback {
    void onComplete();
}
