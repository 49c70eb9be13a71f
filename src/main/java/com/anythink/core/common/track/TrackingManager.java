/*
 * Posts one JSON tracking event per call to the configured tracking URL, blocking the calling
 * thread until the response code arrives. The body carries the event type along with the info's
 * result type and cache token. Any failure, from building the JSON to the network, is swallowed,
 * and an opened connection is disconnected in every case.
 */
package com.anythink.core.common.track;

import android.content.Context;

import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.f.UrlConfig;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends tracking events to the tracking server on the caller's thread. A failed send is dropped.
 */
public final class TrackingManager {

    private static final TrackingManager INSTANCE = new TrackingManager();

    /**
     * The context is not used; every call returns the same instance.
     */
    public static TrackingManager getInstance(Context context) {
        return INSTANCE;
    }

    public void sendTracking(int type, TrackingInfo info) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            body.put("type", type);
            body.put("result_type", info.getResultType());
            // JSONObject.put with a null value removes the key, so a missing cache token is left
            // out of the body.
            body.put("cache_token", info.getCacheToken());

            connection = (HttpURLConnection) new URL(UrlConfig.trackingUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code makes the request complete; its value is ignored.
            connection.getResponseCode();
        } catch (Throwable e) {
            // Dropped.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
