// Stand-in for the data-authorisation SDK's log helper (com.ralvetec.client.utils.LogUtils).
package com.ralvetec.client.utils;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
