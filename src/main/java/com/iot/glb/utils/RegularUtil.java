package com.iot.glb.utils;

/**
 * Masking of personal numbers for display.
 */
public class RegularUtil {

    /** "13812345678" shows as "138****5678"; anything but 11 digits is returned as given ("" for null). */
    public static String formatMobile(String mobile) {
        if (mobile == null)
            return "";
        String m = mobile.trim();
        if (!m.matches("\\d{11}"))
            return m;
        return m.substring(0, 3) + "****" + m.substring(7);
    }
}
