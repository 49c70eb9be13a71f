/*
 * Checks that a LIMIT result handed to a placement's result receiver is sent as one JSON POST to
 * the tracking path with a cache token, while a result with an empty string field is not sent. A
 * generated certificate is trusted by the default HTTPS socket factory and served by a local
 * MockWebServer, so the SDK's own HTTPS client reaches the test server.
 */
package com.anythink.core.common.bidding.cache.impl;

import static com.anythink.core.common.bidding.cache.impl.AdRequestHandlerTest.*;
import static org.junit.Assert.*;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.bidding.cache.api.ResultReceiver;
import com.anythink.core.common.entity.AdResult;
import com.anythink.core.common.entity.TrackingInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The tracking server is stood in for by MockWebServer on 127.0.0.1:443, which the test hosts file
 * names as the tracking host.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {

    @Test
    public void limitResultIsTrackedWithItsCacheToken() throws Exception {
        // The subject alternative name must match the tracking host, or hostname verification
        // rejects the mock server.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("tk.sdkhost.example").build();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        // try-with-resources shuts the server down even when an assertion fails, which frees port
        // 443 for other tests.
        try (MockWebServer server = new MockWebServer()) {
            server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
            // One empty response is queued because exactly one tracking request is expected.
            server.enqueue(new MockResponse());
            server.start(InetAddress.getByName("127.0.0.1"), 443);

            ATSDK.init(RuntimeEnvironment.getApplication());
            String pid = "p-track";
            CacheRegistry.get(pid).getRepository().setConfig(config(true, false, HOUR, 0, "r"));
            ResultReceiver handler = CacheRegistry.get(pid).getReceiver();
            handler.handleResult(new AdResult(pid, "t-empty", LIMIT, "", 0, true, new TrackingInfo()));
            handler.handleResult(new AdResult(pid, "t-limit", LIMIT, "e", 0, false, new TrackingInfo()));

            // takeRequest returns null after ten seconds with no request, so the next line fails
            // rather than the test hanging.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertEquals("/v1/open/tk", request.getPath());
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals(3, body.getInt("type"));
            assertEquals(2, body.getInt("result_type"));
            assertEquals("r_e", body.getString("cache_token"));
            // A second request arriving within one second would mean the first result was also
            // tracked.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        }
    }
}
