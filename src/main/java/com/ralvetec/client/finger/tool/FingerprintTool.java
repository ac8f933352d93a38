/*
 * Builds an encrypted, signed fingerprint string from a map of fields, with digest and
 * URL-encoding helpers. buildSignedQuery sorts the keys, URL-encodes each pair with urlEncode and
 * joins them with "&". It signs the joined string with the SHA-256 hex digest from hexDigest. It
 * then encrypts the result with a fresh TEA key and sends that key RSA-encrypted under the public
 * key from GlobalConstants. shortDigest is a separate public helper that none of these methods
 * call.
 */
package com.ralvetec.client.finger.tool;

import com.ralvetec.client.commom.GlobalConstants;
import com.ralvetec.client.utils.Base64;
import com.ralvetec.client.utils.LogUtils;
import com.ralvetec.client.utils.RsaUtil;
import com.ralvetec.client.utils.TEA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * 手机指纹
 */
public class FingerprintTool {
    private static final char[] HEX_DIGITS = {};

    public static String shortDigest(String s) {
        String result = "";
        // Null or empty input returns an empty string without digesting, and any exception while
        // digesting also yields an empty string.
        if (null != s && !s.equalsIgnoreCase("")) {
            try {
                MessageDigest md = MessageDigest.getInstance("");
                md.update((s).getBytes("utf-8"));
                byte[] bytes = md.digest();
                int i, j;
                StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);

                for (i = 0; i < bytes.length; i++) {
                    j = bytes[i];
                    stringBuilder.append(HEX_DIGITS[(j >> 4) & 0x0F]);
                    stringBuilder.append(HEX_DIGITS[j & 0x0F]);
                }
                result = stringBuilder.toString().substring(0, 16);
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static String hexDigest(String content, String cipherName) {
        String result = "";
        try {
            byte[] bytes = content.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance(cipherName
                    .equals("") ? "SHA-256" : cipherName);
            md.update(bytes);
            byte[] resultBytes = md.digest();

            for (int i = 0; i < resultBytes.length; i++) {
                // Masking with 0xFF keeps negative bytes positive, and single-digit values are
                // zero-padded: byte 0x0A becomes "0a", byte -1 becomes "ff".
                String hex = Integer.toHexString(resultBytes[i] & 0xFF);
                if (hex.length() == 1) {
                    result += "0";
                }
                result += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            BSLog.error("SHA256Hex Generate Error -> NoSuchAlgorithm");
            result = "";
        } catch (Exception e) {
            BSLog.error("SHA256Hex Generate Error -> " + e.getMessage());
            result = "";
        }
        return result;
    }

    public static String buildSignedQuery(Map<String, String> key) {
        // TreeSet orders keys naturally, so the same map always produces the same string and
        // signature whatever its iteration order.
        TreeSet<String> sortedKeySet = new TreeSet<String>(key.keySet());
        StringBuilder __str = new StringBuilder();
        Iterator<?> iter = sortedKeySet.iterator();
        String tmpKey = "";

        try {
            while (iter.hasNext()) {
                tmpKey = (String) iter.next();
                // Null values are encoded as empty strings, giving "key=".
                String value = key.get(tmpKey) != null ? key.get(tmpKey) : "";
                // The whole encoded value is uppercased, not just the escapes. Example: {b: "x",
                // a: "1"} becomes "a=1&b=X".
                __str.append(urlEncode(tmpKey)).append("=")
                        .append(urlEncode(value).toUpperCase()).append("&");
            }
        }
        catch (Exception e) {
            BSLog.error("Generate PackageStr Failed");
            return "";
        }

        String pkgStr = __str.toString();
        // Removes the separator left after the last pair; an empty map gives "" and the output is
        // just "sign=" plus the digest.
        if (pkgStr.endsWith("&")) {
            pkgStr = pkgStr.substring(0, pkgStr.length() - 1);
        }

        String sign = hexDigest(pkgStr, "SHA-256").toLowerCase();
        String output = pkgStr + ((pkgStr.length() > 0) ? "&" : "") + "sign="
                + sign;
        LogUtils.debug("FingerprintTool", "finger="+output);

        String finger="";
        try {
            // A new TEA key is made on every call, so the same map gives different fingerprints;
            // if any step fails the method returns an empty string.
            String iv=TEA.generateKey();
            String key_e = RsaUtil.encrypt(iv, GlobalConstants.RSA_PUBLIC_KEY, "UTF-8");
            TEA tea = new TEA(iv.getBytes());
            byte b[] = tea.encrypt(output.getBytes());
            // The result is the Base64 ciphertext, a dot, then the Base64 of the RSA-encrypted key
            // string's bytes.
            finger=Base64.encode(b)+"."+Base64.encode(key_e.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finger;
    }

    private static String urlEncode(String s) {
        try {
            // Spaces become %20 instead of "+", and "!", "'", "(" and ")" are turned back into
            // literal characters; if encoding throws, the input is returned unchanged.
            s = URLEncoder.encode(s, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("", "~");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }
}
