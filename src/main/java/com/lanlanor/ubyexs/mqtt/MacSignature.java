/*
 * Computes a keyed signature for MQTT in one static call; a fresh Mac is made per call, so
 * concurrent callers share no state.
 */
package com.lanlanor.ubyexs.mqtt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MQTT 签名：Base64 of the HmacSHA1 of text, keyed by secretKey (both UTF-8).
 */
public class MacSignature {

    public static String macSignature(String text, String secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
        byte[] sign = mac.doFinal(text.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 result on one line with no trailing newline.
        return Base64.encodeToString(sign, Base64.NO_WRAP);
    }
}
