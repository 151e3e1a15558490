/*
 * Turns a request's content into an encrypted JSON body. Each call to encrypt(String) makes a
 * fresh random AES key, encrypts the content with it and encrypts that key with the RSA public key
 * set through setPublicKey. The map and RequestBody overloads first turn their input into a string
 * and then take the same path. The result carries both Base64 texts, the plain AES key and a ready
 * body of the form {"encrypt_data": ..., "encrypt_key": ...}.
 */
package com.meituan.android.neohybrid.neo.http.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request with a new AES key per request; the AES key itself is sent encrypted with
 * the server's RSA public key. Without a public key nothing is encrypted and the result says so.
 */
public final class RequestEncryptor {
    public static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    public static final String KEY_ENCRYPT_DATA = "encrypt_data";
    public static final String KEY_ENCRYPT_KEY = "encrypt_key";
    public static final String CONTENT_TYPE = "application/json; charset=UTF-8";
    /**
     * These are 62 letters and digits, each a single byte in UTF-8, so a 16-character key gives
     * exactly the 16 bytes of an AES-128 key.
     */
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The server's RSA public key, Base64 of its X.509 encoding.
     */
    public static volatile String publicKey;

    private RequestEncryptor() {
    }

    public static void setPublicKey(String key) {
        publicKey = key;
    }

    /**
     * The map is written out as JSON by the protocol Gson, so {a=1} becomes the content {"a":"1"}.
     */
    public static EncryptResult encrypt(Map<String, String> params) {
        return encrypt(GsonProvider.getGson().toJson(params));
    }

    /**
     * The body's bytes are copied out and read as UTF-8; an IOException from writeTo reaches the
     * caller instead of becoming a failed result.
     */
    public static EncryptResult encrypt(RequestBody body) throws IOException {
        if (body == null) {
            return EncryptResult.fail();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        body.writeTo(out);
        return encrypt(new String(out.toByteArray(), "UTF-8"));
    }

    public static EncryptResult encrypt(String content) {
        // A missing public key or null content fails at once, before any key is made; an empty
        // string is still encrypted.
        if (TextUtils.isEmpty(publicKey) || content == null) {
            return EncryptResult.fail();
        }
        // Any exception while parsing the public key or running either cipher gives a failed
        // result, never a partial one.
        try {
            // The plain AES key is kept in the result, because the same key decrypts this
            // request's response.
            String aesKey = newAesKey();
            String encryptData = aesEncrypt(aesKey, content);
            String encryptKey = rsaEncrypt(publicKey, aesKey);
            JsonObject json = new JsonObject();
            json.addProperty(KEY_ENCRYPT_DATA, encryptData);
            json.addProperty(KEY_ENCRYPT_KEY, encryptKey);
            return new EncryptResult(true, aesKey, encryptData, encryptKey,
                    RequestBodyBuilder.build(json.toString(), CONTENT_TYPE));
        } catch (Exception e) {
            return EncryptResult.fail();
        }
    }

    public static String newAesKey() {
        // Each of the 16 characters is drawn on its own from SecureRandom, so two calls almost
        // never share a key.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            builder.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return builder.toString();
    }

    public static String aesEncrypt(String aesKey, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        // The key bytes are the UTF-8 bytes of the 16-character string, which is why newAesKey
        // uses only single-byte characters.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"));
        // NO_WRAP keeps the Base64 text on one line, so it sits in a JSON string without line
        // breaks.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String rsaEncrypt(String base64PublicKey, String content) throws Exception {
        // The key text is Base64 of an X.509 encoding; a text that does not decode or parse throws
        // here.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static class EncryptResult {
        public final boolean success;
        public final String aesKey;
        public final String encryptData;
        public final String encryptKey;
        public final RequestBody encryptedBody;

        public EncryptResult(boolean success, String aesKey, String encryptData, String encryptKey,
                RequestBody encryptedBody) {
            this.success = success;
            this.aesKey = aesKey;
            this.encryptData = encryptData;
            this.encryptKey = encryptKey;
            this.encryptedBody = encryptedBody;
        }

        public static EncryptResult fail() {
            // A failed result has every field null, so callers must check success before reading
            // the body or keys.
            return new EncryptResult(false, null, null, null, null);
        }

        public boolean isSuccess() {
            return success;
        }

        public String getAesKey() {
            return aesKey;
        }

        /**
         * The key that decrypts this request's response: the AES key of the request.
         */
        public String getCipherKey() {
            return aesKey;
        }

        public String getEncryptData() {
            return encryptData;
        }

        public String getEncryptKey() {
            return encryptKey;
        }

        public RequestBody getEncryptedBody() {
            return encryptedBody;
        }
    }
}
