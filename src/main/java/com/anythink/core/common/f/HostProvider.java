package com.anythink.core.common.f;

/**
 * Gives the host of the default endpoint on builds that are not the CN flavour.
 */
public final class HostProvider {

    private static final HostProvider INSTANCE = new HostProvider();

    public static HostProvider getInstance() {
        return INSTANCE;
    }

    public static String getHost() {
        return UrlConfig.apiHost;
    }
}
