package com.teldavo.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts web-service payloads with AES (CBC, PKCS5 padding). The AES-256 key is the
 * SHA-256 of the configured key text. Encrypted text is Base64 of a random 16-byte IV followed by
 * the cipher bytes. Used by ServerUtility and by the API call library (HttpUrlApiRequest,
 * NetworkUtils).
 */
public class AESEncrypter {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec keySpec;

    public AESEncrypter(String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes("UTF-8"));
        keySpec = new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Encrypts a value for a URL query: the Base64 text, URL-encoded.
     */
    public String encrypt(String plainText) throws Exception {
        return URLEncoder.encode(encryptPlain(plainText), "UTF-8");
    }

    /**
     * Encrypts a value for a request body: the Base64 text as is.
     */
    public String encryptPlain(String plainText) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Decrypts text made by encryptPlain; surrounding whitespace is ignored. Throws on text that
     * is not such a payload, so callers can keep the original.
     */
    public String decrypt(String encryptedText) throws Exception {
        byte[] data = Base64.decode(encryptedText.trim(), Base64.DEFAULT);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Not an encrypted payload");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, "UTF-8");
    }

    /**
     * The SHA-1 of the UTF-8 text as 40 lower-case hex digits, used as the request checksum.
     */
    public static String getSHA1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
