package com.braleria.calympic;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

public final class CryptoUtil {

    private static final String HEX_CHARS = "0123456789ABCDEF";

    /**
     * Returns the encoded 128-bit AES key (16 bytes). Throws NoSuchProviderException when no
     * provider named "Crypto" is installed.
     */
    static byte[] deriveAesKey(byte[] key)
            throws NoSuchAlgorithmException, NoSuchProviderException {

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        secureRandom.setSeed(key);
        keyGenerator.init(128, secureRandom);

        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Null gives "". Otherwise each byte becomes two uppercase hex digits, for example {0x1F,
     * (byte)0xA0} gives "1FA0".
     */
    public static String toHexString(byte bytes[]) {
        if (bytes == null)
            return "";
        StringBuffer s = new StringBuffer(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            int b = bytes[j];
            // The mask drops the sign bits: byte 0xA0 is -96, -96 >> 4 is -6, and -6 & 0xF is 10,
            // giving 'A'.
            int n = (b >> 4) & 0xF;
            s.append(HEX_CHARS.charAt(n));
            n = b & 0xF;
            s.append(HEX_CHARS.charAt(n));
        }

        return s.toString();
    }
}
