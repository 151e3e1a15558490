package com.meituan.android.neohybrid.neo.http.encrypt;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.sankuai.meituan.retrofit2.ResponseBody;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts what the server answers to an encrypted request, with that request's AES key.
 */
public final class ResponseDecryptor {
    public static final String KEY_ENCRYPT_RES = "encrypt_res";

    private ResponseDecryptor() {
    }

    public static String decrypt(String aesKey, String encryptRes) throws Exception {
        Cipher cipher = Cipher.getInstance(RequestEncryptor.AES_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(encryptRes, Base64.NO_WRAP)), "UTF-8");
    }

    /**
     * In a body of the form {"data": {"encrypt_res": "..."}} the data object is replaced by the
     * decrypted JSON; any other body is returned as it is.
     */
    public static ResponseBody decrypt(String aesKey, ResponseBody body) throws Exception {
        if (body == null) {
            return null;
        }
        String text = body.string();
        JsonElement element = ProtocolUtils.parseJsonElement(text);
        if (element == null || !element.isJsonObject()) {
            return ResponseBody.create(body.contentType(), text);
        }
        JsonObject json = element.getAsJsonObject();
        JsonElement encryptRes = ProtocolUtils.getNestedElement(json, "data", KEY_ENCRYPT_RES);
        if (!(encryptRes instanceof JsonPrimitive)) {
            return ResponseBody.create(body.contentType(), text);
        }
        JsonElement plain = ProtocolUtils.parseJsonElement(decrypt(aesKey, encryptRes.getAsString()));
        json.add("data", plain);
        return ResponseBody.create(body.contentType(), json.toString());
    }
}
