/*
 * Turns strings into AES ciphertext written as uppercase hex, and back again. The 16-byte AES key
 * comes from a key string: its bytes seed a SHA1PRNG generator, and a KeyGenerator draws a 128-bit
 * key from it. encrypt and decrypt both derive through deriveAesKey, so decrypt must be given the
 * same key string that encrypt used. generateKey, encrypt and decrypt catch every exception and
 * return an empty string instead of throwing.
 */
package com.braleria.calympic;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {

    private static final String HEX_CHARS = "0123456789ABCDEF";

    static byte[] deriveAesKey(byte[] key)
            throws NoSuchAlgorithmException, NoSuchProviderException {

        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        secureRandom.setSeed(key);
        keyGenerator.init(128, secureRandom);

        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * A fresh key: the hex of an AES key derived from the current time.
     */
    public static String generateKey() {
        try {
            // The seed is the decimal text of nanoTime XOR currentTimeMillis, and the 16 key bytes
            // come back as 32 hex characters.
            return toHexString(deriveAesKey(Long.toString(System.nanoTime() ^ System.currentTimeMillis()).getBytes()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * AES with the key derived from key, as hex. Any failure gives "".
     */
    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deriveAesKey(key.getBytes("UTF-8")), "AES"));
            return toHexString(cipher.doFinal(plain.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The reverse of encrypt. Any failure, such as a wrong key or a blank text, gives "".
     */
    public static String decrypt(String hex, String key) {
        try {
            // Each byte takes two hex characters, so an odd length drops the last character: "0A1"
            // gives one byte, 0x0A.
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deriveAesKey(key.getBytes("UTF-8")), "AES"));
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHexString(byte bytes[]) {
        if (bytes == null)
            return "";
        StringBuffer s = new StringBuffer(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            int b = bytes[j];
            // The 0xF masks undo sign extension: byte 0xC3 is int -61, (b >> 4) & 0xF is 0xC and b
            // & 0xF is 0x3, giving "C3".
            int n = (b >> 4) & 0xF;
            s.append(HEX_CHARS.charAt(n));
            n = b & 0xF;
            s.append(HEX_CHARS.charAt(n));
        }

        return s.toString();
    }
}
