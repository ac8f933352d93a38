package com.iot.glb.utils;

/**
 * 全局配置: 服务器地址与缓存目录
 */
public class GlobalConf {

    /** Port the server stand-in listens on when none is given. */
    public static final int DEFAULT_PORT = 8765;

    /** Server address, ending in "/"; the system property glb.server overrides the default. */
    private static String server = System.getProperty("glb.server", "http://127.0.0.1:" + DEFAULT_PORT + "/");

    /** Folder for temporary files (camera pictures). Android points java.io.tmpdir at the app's cache. */
    public static String cacheDir = System.getProperty("java.io.tmpdir");

    public static String getServer() {
        return server;
    }

    /** Points the app at another server, e.g. a stand-in started on a free port. */
    public static void setServer(String url) {
        server = url.endsWith("/") ? url : url + "/";
    }
}
