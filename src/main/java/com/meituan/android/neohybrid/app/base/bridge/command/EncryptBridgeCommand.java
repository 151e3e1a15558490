/*
 * Handles the page's "encrypt" bridge call. execute2 checks the params, starts an EncryptTask on
 * the data object and answers 201 right away. The task turns the object into a map and encrypts it
 * off the main thread, then onPostExecute sends the final answer through dispatchResult. Bad
 * params get 400, and no task is started.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.neo.http.encrypt.RequestEncryptor;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;

import java.util.Map;

/**
 * Encrypts "data_to_be_encrypted" for the server: answers 201 at once, then 200 with the
 * Base64 AES key, the encrypted data and the encrypted key, or 500 when it can't encrypt.
 */
public class EncryptBridgeCommand extends NeoBridge {

    @NonNull
    @Override
    public String getAction() {
        return "encrypt";
    }

    @Override
    public JsonObject execute2(ContainerContext containerContext, JsonObject params) {
        if (params == null || !params.has("data_to_be_encrypted") || !params.get("data_to_be_encrypted").isJsonObject()) {
            return buildResponse(400, "Bad Request", null);
        }
        new EncryptTask().execute(params.getAsJsonObject("data_to_be_encrypted"));
        return buildResponse(201, "created", null);
    }

    @SuppressLint({"StaticFieldLeak"})
    public class EncryptTask extends AsyncTask<JsonObject, Void, RequestEncryptor.EncryptResult> {

        @Override
        @SuppressWarnings("unchecked")
        public RequestEncryptor.EncryptResult doInBackground(JsonObject... data) {
            Map<String, String> map = GsonProvider.getGson().fromJson((JsonElement) data[0], Map.class);
            return RequestEncryptor.encrypt(map);
        }

        @Override
        public void onPostExecute(RequestEncryptor.EncryptResult result) {
            // A null result, or one not marked as success, becomes 500.
            if (result == null || !result.isSuccess()) {
                dispatchResult(500, "Internal Server Error", null);
                return;
            }
            JsonObject data = new JsonObject();
            // Only the AES key is Base64-encoded here, from its String bytes in the default
            // charset; the two encrypted fields are sent as the encryptor returns them.
            data.addProperty("aes_key", Base64.encodeToString(result.getAesKey().getBytes(), Base64.NO_WRAP));
            data.addProperty("encrypt_data", result.getEncryptData());
            data.addProperty("encrypt_key", result.getEncryptKey());
            dispatchResult(200, "OK", data);
        }
    }
}
