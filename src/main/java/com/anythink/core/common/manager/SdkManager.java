package com.anythink.core.common.manager;

import android.content.Context;

/**
 * Holds the application context that the SDK was started with.
 */
public final class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private volatile Context context;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
