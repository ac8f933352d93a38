// Stand-in for the data-authorisation SDK's TEA cipher (com.ralvetec.client.utils.TEA): the Tiny
// Encryption Algorithm (64-bit blocks, 128-bit key, 32 cycles), blocks chained in ECB order with
// PKCS#5 padding.
package com.ralvetec.client.utils;

import java.security.SecureRandom;

public class TEA {
    private static final int DELTA = 0x9E3779B9;
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final int[] k = new int[4];

    /** key: 16 bytes (shorter keys are zero-filled, longer ones cut). */
    public TEA(byte[] key) {
        for (int i = 0; i < 16 && i < key.length; i++) {
            k[i / 4] |= (key[i] & 0xFF) << (24 - 8 * (i % 4));
        }
    }

    /** A random 16-character key. */
    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    public byte[] encrypt(byte[] data) {
        int pad = 8 - data.length % 8;
        byte[] out = new byte[data.length + pad];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int i = data.length; i < out.length; i++) {
            out[i] = (byte) pad;
        }
        for (int i = 0; i < out.length; i += 8) {
            int y = getInt(out, i), z = getInt(out, i + 4), sum = 0;
            for (int n = 0; n < 32; n++) {
                sum += DELTA;
                y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
                z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
            }
            putInt(out, i, y);
            putInt(out, i + 4, z);
        }
        return out;
    }

    private static int getInt(byte[] b, int off) {
        return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
