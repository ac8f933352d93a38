package com.iot.glb.utils;

/**
 * Text shortening for the small product cells (recommend rows and dialogs).
 */
public class StringUtil {
    /** Longest name shown in full; longer names are cut and end in "..". */
    private static final int MAX_LENGTH = 6;

    public static String formatText(String text) {
        if (text == null)
            return "";
        text = text.trim();
        if (text.length() > MAX_LENGTH)
            return text.substring(0, MAX_LENGTH - 1) + "..";
        return text;
    }

    public static String toDisplayText(String text) {
        return formatText(text);
    }
}
