/*
 * Turns a parameter map into the one "params" field the backend expects: the map as JSON,
 * RSA-encrypted with the backend's public key in chunks, then Base64. Each call rebuilds the key
 * and the cipher, so calls share no cipher state.
 */
package com.plugin.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

public class RSAUtil {

    //the backend's RSA public key (1024 bits, X.509, Base64)
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCigfUFDojXaqEq/pbNGX/uwP75ncTj/hUQPAt+uAGMWOdHHr92AgwjcVid6mDIyGvJ6HffqWFyNplzwMi9XRRI4CnWDj6DZ6ybd6xqeP+EzUODWmoiXVbWxMZeDJED75Fey667lnDdsu0mc2ZJXyGmudFpW4vSDVRlvEh7vZZdjQIDAQAB";

    //the largest plain block that a 1024-bit key encrypts with PKCS#1 padding
    private static final int BLOCK = 117;

    /**
     * The map that the backend gets: under "params", the parameters as JSON, encrypted with its
     * public key block by block and Base64-encoded.
     */
    public static HashMap<String, Object> getEncryptionMap(HashMap<String, Object> map) {
        try {
            // The key text is Base64 of an X.509 public-key structure, which KeyFactory turns into
            // a PublicKey.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            // ECB here only means each chunk is encrypted on its own. PKCS#1 padding adds random
            // bytes, so the same map gives different output on every call.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = JsonUtil.serialize(map).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 300-byte JSON splits into chunks of 117, 117 and 66 bytes. Each encrypts to 128
            // bytes, so 384 bytes get encoded. An empty map still sends "{}" as one 2-byte chunk.
            for (int i = 0; i < plain.length; i += BLOCK) {
                // doFinal resets the cipher after each chunk, so the same cipher serves the next
                // one.
                byte[] block = cipher.doFinal(plain, i, Math.min(BLOCK, plain.length - i));
                out.write(block, 0, block.length);
            }
            HashMap<String, Object> encrypted = new HashMap<>();
            // NO_WRAP keeps the Base64 on one line, so the form field holds no newlines.
            encrypted.put("params", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            return encrypted;
        } catch (GeneralSecurityException e) {
            // Key and cipher setup errors become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
