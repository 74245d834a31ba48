// Stand-in for the AR SDK (camera, renderer and speech services are not available here).
package com.baidu.ar.bean;

/**
 * The app's credentials for the AR service. The stand-in only keeps them.
 */
public class DuMixARConfig {
    private static String sAppId;
    private static String sApiKey;
    private static String sSecretKey;

    public static void setAppId(String appId) {
        sAppId = appId;
    }

    public static void setAPIKey(String apiKey) {
        sApiKey = apiKey;
    }

    public static void setSecretKey(String secretKey) {
        sSecretKey = secretKey;
    }
}
