/*
 * Both methods build a new Cipher on every call and get the key from keySpec, so the only state
 * they share is the SecureRandom. AES_Encode lets crypto errors reach its caller. AES_Decode logs
 * them and returns "".
 */
package com.sellevik.p2pswidget.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 encoding of the protocol text (request json_data and the company host's replies).
 * AES/CBC/PKCS5Padding with the 32-byte key below; every message gets a fresh random 16-byte IV,
 * which is sent in front of the cipher text. The wire form is Base64 (no line breaks) of
 * IV + cipher text, the same in both directions.
 */
public class AES256Cipher {

    /** 32 ASCII bytes = a 256-bit key, shared with the server. */
    private static final String SECRET_KEY = "s2pP2PSCrmProtocolAes256Key2022!";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Encodes plain text; returns "" for null input.
     */
    public static String AES_Encode(String str) throws Exception {
        if (str == null) {
            return "";
        }
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV on every call means the same text encodes differently each time.
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
        // Example: a 5-byte UTF-8 text pads to one 16-byte block, so out is 16 + 16 = 32 bytes,
        // which becomes 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Decodes text made by AES_Encode. Empty, non-Base64 or otherwise undecodable input gives ""
     * (the JSON helpers then read it as "no data").
     */
    public static String AES_Decode(String str) {
        if (str == null || str.trim().length() == 0) {
            return "";
        }
        try {
            // The input is trimmed so that surrounding whitespace or a trailing newline does not
            // break decoding.
            byte[] in = Base64.decode(str.trim(), Base64.NO_WRAP);
            // Input no longer than the IV cannot hold even one cipher block; for example, 16
            // decoded bytes give "".
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 bytes are read as the IV and the rest as cipher text, straight from the
            // decoded array.
            cipher.init(Cipher.DECRYPT_MODE, keySpec(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.error("AES_Decode failed: " + e.getMessage());
            return "";
        }
    }

    private static SecretKeySpec keySpec() {
        // A new key spec is built on each call, and the number of key bytes decides the AES key
        // size.
        return new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
