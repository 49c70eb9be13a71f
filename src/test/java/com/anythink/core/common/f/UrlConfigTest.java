/*
 * Checks that the EU endpoint URL is https, then the provided host, then /v2/open/eu.
 */
package com.anythink.core.common.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlConfigTest {

    @Test
    public void euUrlUsesTheProvidedHost() {
        assertEquals("https://" + HostProvider.getHost() + "/v2/open/eu", UrlConfig.euUrl);
    }
}
