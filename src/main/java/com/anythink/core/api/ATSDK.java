package com.anythink.core.api;

import android.content.Context;

import com.anythink.core.common.manager.SdkManager;

/**
 * The SDK's public entry.
 */
public final class ATSDK {

    /**
     * Starts the SDK with the application context.
     */
    public static void init(Context context) {
        SdkManager.getInstance().setContext(context);
    }

    /**
     * This build is not the CN flavour.
     */
    public static boolean isCnSDK() {
        return false;
    }
}
