/*
 * Computes HMAC-SHA256 over the UTF-8 bytes of a string and returns the digest as lowercase hex.
 * getToken and getSign each key it with their own constant, so the same input gives two different
 * results.
 */
package com.ralrilor.app.hunter.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
    public static String getToken(String bean) {
        final String TOKEN_KEY = "YOUR_TOKEN_KEY";
        return hmacSha256(TOKEN_KEY, bean);
    }

    public static String getSign(String bean) {
        final String SIGN_KEY = "YOUR_SIGN_KEY";
        return hmacSha256(SIGN_KEY, bean);
    }

    public static String hmacSha256(String secKey, String value) {
        return hmacToHex(secKey, value, "HmacSHA256");
    }

    private static String hmacToHex(String secKey, String value, String algorithm) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(secKey.getBytes("UTF-8"), algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
            char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] hex = new byte[2 * rawHmac.length];
            int i = 0;
            for (byte raw : rawHmac) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes 255 and writes "ff".
                // Each byte gives two characters, high nibble first, so a 32-byte digest becomes
                // 64 characters.
                int k = raw & 0xFF;
                hex[i++] = (byte) hexDigits[k >>> 4];
                hex[i++] = (byte) hexDigits[k & 0xF];
            }
            return new String(hex);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or a null key or value, is rethrown
            // unchecked instead of returning a value.
            throw new RuntimeException(e);
        }
    }
}
