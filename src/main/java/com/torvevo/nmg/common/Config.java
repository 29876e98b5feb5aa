package com.torvevo.nmg.common;

/**
 * Fixed addresses of the app, and the one switch that points all of its servers at another host.
 */
public class Config {

    /**
     * System property that, when set (e.g. "http://127.0.0.1:8765"), replaces scheme, host and port
     * of every server address of the app; when unset the addresses stay as written.
     */
    public static final String SERVER_PROPERTY = "nmg.server";

    public static final String URL_PRIVACY = server("http://www.app-service.example/privacy.html");
    public static final String URL_USER_AGREEMENT = server("http://www.app-service.example/agreement.html");

    /**
     * Returns url with its scheme, host and port taken from {@link #SERVER_PROPERTY} when that is set.
     */
    public static String server(String url) {
        String host = System.getProperty(SERVER_PROPERTY);
        if (host == null || host.trim().length() == 0 || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int path = url.indexOf('/', start + 3);
        host = host.trim();
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return path < 0 ? host : host + url.substring(path);
    }
}
