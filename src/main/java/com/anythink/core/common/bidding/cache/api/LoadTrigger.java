/*
 * Contract for loading a placement's cache from a strategy, reporting to a callback, and for
 * resetting the loader's state.
 */
package com.anythink.core.common.bidding.cache.api;

import android.content.Context;

import com.anythink.core.strategy.PlaceStrategy;

public interface LoadTrigger {
    void load(Context context, PlaceStrategy request, LoadCallback listener);

    void reset();
}
