// Stand-in for the data-authorisation SDK's RSA helper (com.ralvetec.client.utils.RsaUtil):
// RSA/PKCS#1 through java.security.
package com.ralvetec.client.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    /** Encrypts data (in the given charset) with a Base64 X.509 public key; returns Base64. */
    public static String encrypt(String data, String publicKey, String charset) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encode(cipher.doFinal(data.getBytes(charset)));
    }
}
