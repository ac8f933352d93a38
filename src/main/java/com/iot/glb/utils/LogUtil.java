/*
 * Sends every debug message to android.util.Log at debug level; log and print both forward to
 * debug, and a null message is logged as the text "null".
 */
package com.iot.glb.utils;

/**
 * Debug logging: LogUtil.Log.debug(tag, msg) and its other names.
 */
public class LogUtil {

    public static class Log {
        public static void debug(String tag, String msg) {
            android.util.Log.d(tag, msg == null ? "null" : msg);
        }

        public static void log(String tag, String msg) {
            debug(tag, msg);
        }

        public static void print(String tag, String msg) {
            debug(tag, msg);
        }
    }
}
