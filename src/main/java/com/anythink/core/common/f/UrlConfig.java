/*
 * Builds the SDK's endpoint URLs once, when the class is initialized, by joining the https scheme,
 * a host from the getters below and a fixed path. Static fields are set in textual order, and the
 * getters they call return constants, so the order of the fields does not matter. Every host is a
 * fixed string except the one behind euUrl, which depends on the build: CN builds use the API
 * host, and other builds use whatever HostProvider returns at class initialization.
 */
package com.anythink.core.common.f;

import com.anythink.core.api.ATSDK;

public final class UrlConfig {
   public static final String appUrl = "https://" + getApiHost() + "/v2/open/app";
   public static final String placementUrl = "https://" + getApiHost() + "/v2/open/placement";
   public static final String realtimeWaterfallUrl = "https://" + getSsApiHost() + "/sdk/realtime_waterfall";
   public static final String plWaterfallUrl = "https://" + getApiHost() + "/v2/open/pl_wf";
   public static final String dataAnalyticsUrl = "https://" + getDataHost() + "/v1/open/da";
   public static final String trackingUrl = "https://" + getTrackingHost() + "/v1/open/tk";
   /**
    * Computed only once, so a different host reported by HostProvider later does not change euUrl.
    */
   public static final String euUrl = "https://" + getDefaultHost() + "/v2/open/eu";
   public static final String bidUrl = "https://" + getAdxHost() + "/bid";
   public static final String requestUrl = "https://" + getAdxHost() + "/request";
   /**
    * Unlike bidUrl and requestUrl, this URL writes its host inline instead of taking it from
    * getAdxHost.
    */
   public static final String adxTrackingUrl = "https://adxtk.sdkhost.example/v1";
   public static final String openApiUrl = "https://" + getAdxHost() + "/openapi/req";
   public static final String emptyUrl = "";
   public static final String rrdUrl = "https://" + getTrackingHost() + "/ss/rrd";
   public static final String areaUrl = "https://" + getApiHost() + "/v2/open/area";
   public static final String mAdapterUrl = "https://" + getApiHost() + "/v2/open/m_adapter";
   public static final String tpnUrl = "https://cdn.sdkhost.example/hostsetting/tpn/index.html";
   protected static final String apiHost = "api.sdkhost.example";
   public static final String gdprPolicyUrl = "https://img.sdkhost.example/gdpr/PrivacyPolicySetting.html";

   /**
    * This is the only public host getter, so outside code can read the API host; it returns the
    * same value as apiHost.
    */
   public static String getApiHost() {
      return "api.sdkhost.example";
   }

   private static String getTrackingHost() {
      return "tk.sdkhost.example";
   }

   private static String getDataHost() {
      return "da.sdkhost.example";
   }

   private static String getAdxHost() {
      return "adx.sdkhost.example";
   }

   // CN builds use the API host; other builds take the host from HostProvider.
   private static String getDefaultHost() {
      if (ATSDK.isCnSDK()) {
         return "api.sdkhost.example";
      }
      // The instance is obtained and discarded, and then the host is read through the static
      // getHost.
      HostProvider.getInstance();
      return HostProvider.getHost();
   }

   private static String getSsApiHost() {
      return "ssapi.sdkhost.example";
   }
}
