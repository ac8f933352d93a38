// Stand-in for the Umeng share SDK's log switch (com.umeng.socialize.utils.Log): the app sets
// b = true to turn the share log on.
package com.umeng.socialize.utils;

public class Log {
    /** Log switch; when true the share stand-in logs each share. */
    public static boolean b = false;

    public static void d(String tag, String msg) {
        if (b) {
            android.util.Log.d(tag, msg);
        }
    }
}
