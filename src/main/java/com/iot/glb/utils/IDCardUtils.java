package com.iot.glb.utils;

import java.util.Calendar;

/**
 * Checks a mainland resident ID number of 18 characters: 17 digits and a check character
 * (digit or X), a known province code, a real birth date not in the future, and the ISO 7064
 * MOD 11-2 check character.
 */
public class IDCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES =
            ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,";

    public static boolean isValidIdCard(String idCard) {
        if (idCard == null)
            return false;
        String id = idCard.trim().toUpperCase();
        if (!id.matches("\\d{17}[\\dX]"))
            return false;
        if (!PROVINCES.contains("," + id.substring(0, 2) + ","))
            return false;
        if (!isValidBirth(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                Integer.parseInt(id.substring(12, 14))))
            return false;
        return id.charAt(17) == checkChar(id);
    }

    public static boolean isValid(String idCard) {
        return isValidIdCard(idCard);
    }

    /** The check character for the first 17 digits. */
    static char checkChar(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++)
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        return CHECK_CHARS[sum % 11];
    }

    private static boolean isValidBirth(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1)
            return false;
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(year, month - 1, 1);
        if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH))
            return false;
        birth.set(Calendar.DAY_OF_MONTH, day);
        return !birth.after(Calendar.getInstance());
    }
}
