// Stand-in for the data-authorisation SDK's constants (com.ralvetec.client.commom.GlobalConstants).
package com.ralvetec.client.commom;

public class GlobalConstants {
    /** X.509 RSA public key (Base64) that seals the device-fingerprint key; made for this stand-in. */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDhZlJ0kfX42tCigYbnPiM+cciEtgGfqxoINaSVAY2FEHqw/kSzLYGd0QFtkC4KgPFHpH5iob7hVavkv2yJ1VM4sK/MBYyhPBzUmcHRckAvQ2opZYFlWO+in/Y2iUIlCG/gpvornlF0IM7BPt/VI/YQZsXT5jIBr+hv6x1ncbLnwwIDAQAB";
}
