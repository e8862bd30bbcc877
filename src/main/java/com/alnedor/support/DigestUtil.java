/*
 * Computes the SHA-512 digest of a string's bytes, returned either as the raw 64-byte array or as
 * Base64 text without line breaks.
 */
package com.alnedor.support;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-512 hashing helpers.
 */
public class DigestUtil {
    /**
     * Returns null when the runtime offers no SHA-512 algorithm, since the exception is only
     * printed.
     */
    public static byte[] sha512Bytes(String input) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md.update(input.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static String sha512Base64(String input) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(input.getBytes());
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
