package com.sellaren.ips.internal.obfuscated;

/**
 * Static endpoints and SDK version shared by every client in the process.
 */
public class SdkConfig {
    /**
     * HttpApiClient sends this version in the X-SDK-Version header of every request.
     */
    public static SdkVersion version = new SdkVersion("6.2.0");
    private static String uasUrl = "https://uas.indoor-maps.example";
    private static String sldbUrl = "https://sldbserver.indoor-maps.example";
    private static String mdsUrl = "https://mds.indoor-maps.example";
    private static String bssUrl = "https://bss.indoor-maps.example";
    private static String iasUrl = "https://ias.indoor-nav.example";
    private static String szsUrl = "https://szs.indoor-nav.example";
    private static String gelfUrl = "https://graylog.example:12205/gelf";
    private static Environment environment = Environment.Production;
    public static AppType sdkType = AppType.SDK;

    public static String getSldbUrl() {
        return sldbUrl;
    }

    public static String getUasUrl() {
        return uasUrl;
    }

    public static String getMdsUrl() {
        return mdsUrl;
    }

    public static String getBssUrl() {
        return bssUrl;
    }

    public static String getVersionString() {
        return version.toString();
    }

    public static String getSzsUrl() {
        return szsUrl;
    }

    /** Where the remote log (GELF over HTTP) goes. */
    public static String getGelfUrl() {
        return gelfUrl;
    }

    /**
     * Points every host above at one server, such as a local one ("http://127.0.0.1:8080", no
     * trailing slash), and the GELF URL at its path /gelf.
     */
    public static void setServerUrl(String url) {
        uasUrl = url;
        sldbUrl = url;
        mdsUrl = url;
        bssUrl = url;
        iasUrl = url;
        szsUrl = url;
        gelfUrl = url + "/gelf";
    }
}
