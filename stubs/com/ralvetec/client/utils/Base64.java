// Stand-in for the data-authorisation SDK's Base64 helper (com.ralvetec.client.utils.Base64).
package com.ralvetec.client.utils;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
