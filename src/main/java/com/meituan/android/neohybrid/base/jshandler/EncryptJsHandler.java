/*
 * Serves a JS bridge call that encrypts or decrypts data for web pages. exec reads "action" and
 * "data" from the bridge arguments, parses "data" into a Gson JsonObject and routes it to encrypt
 * or decrypt. Both run the cryptography inside a BaseAsyncTask and reply through jsCallback with a
 * {"response":{"data":{...}}} envelope, or through jsCallbackError with code -2; an unknown action
 * gets -3. Every method first asks PatchProxy whether a replacement is registered for its numeric
 * id and, if so, returns that dispatch instead of running its own body.
 */
package com.meituan.android.neohybrid.base.jshandler;

import android.support.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.neo.http.encrypt.RequestEncryptor;
import com.meituan.android.neohybrid.neo.http.encrypt.ResponseDecryptor;
import com.meituan.android.neohybrid.util.TypeTokens;
import com.meituan.android.neohybrid.util.gson.GsonFactory;
import com.meituan.android.paybase.asynctask.BaseAsyncTask;
import com.meituan.android.paybase.utils.Base64Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptJsHandler extends NeoWrapperJsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4339203)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4339203);
        }
        return "neohybrid.encrypt";
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8433343)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8433343);
            return;
        }
        super.exec();
        JSONObject argsJson = jsBean().argsJson;
        // optString gives "" when "data" is absent, and Gson turns empty input into null, so
        // jsonObject can be null here; encrypt and decrypt each handle that case.
        JsonObject jsonObject = GsonFactory.getGson().fromJson(argsJson.optString("data"), JsonObject.class);
        // A missing "action" becomes "", which falls to the default branch and the -3 error.
        String cmd = argsJson.optString("action");
        switch (cmd) {
            case "encrypt":
                encrypt(jsonObject);
                break;
            case "decrypt":
                decrypt(jsonObject);
                break;
            default:
                jsCallbackError(-3, "unknown action");
                break;
        }
    }

    private void decrypt(JsonObject jsonObeject) {
        if (PatchProxy.isSupport(new Object[]{jsonObeject}, this, changeQuickRedirect, 3502404)) {
            PatchProxy.accessDispatch(new Object[]{jsonObeject}, this, changeQuickRedirect, 3502404);
            return;
        }
        // A null jsonObject yields a null bean, which is reported as -2 before any task starts.
        DecryptBean decryptBean = GsonFactory.getGson().fromJson(jsonObeject, DecryptBean.class);
        if (decryptBean == null) {
            jsCallbackError(-2, "decrypt params is null");
            return;
        }
        new BaseAsyncTask<DecryptBean, String, DecryptResult>() {
            @Override
            public DecryptResult doInBackground(DecryptBean... decryptBeans) {
                // Only a call with exactly one bean does any work; otherwise the task ends with no
                // callback at all.
                if (decryptBeans != null && decryptBeans.length == 1) {
                    DecryptBean bean = decryptBeans[0];
                    try {
                        // The key arrives Base64-encoded, the same form encrypt sends back under
                        // "aes_key", so a key from an earlier encrypt reply can be passed straight
                        // in.
                        String aesKey = new String(Base64Utils.decode(bean.aesKey));
                        JSONObject param = new JSONObject();
                        JSONObject data = new JSONObject();
                        JSONObject response = new JSONObject();
                        try {
                            // ResponseDecryptor takes the decoded key and the "encrypt_res"
                            // ciphertext; its output becomes "decrypt_data" in the reply envelope.
                            param.put("decrypt_data", ResponseDecryptor.decrypt(aesKey, bean.encryptRes));
                            data.put("data", param);
                            response.put("response", data);
                        } catch (JSONException e) {
                            jsCallbackError(-2, e.toString());
                        }
                        // The reply is sent from inside doInBackground, and the task result is
                        // always null, so onPostExecute carries no data.
                        jsCallback(response);
                    } catch (Exception e) {
                        // Any failure in Base64 decoding or decryption is reported as -2 with the
                        // exception text.
                        jsCallbackError(-2, e.toString());
                    }
                }
                return null;
            }
        }.exe(decryptBean);
    }

    @SuppressWarnings("unchecked")
    private void encrypt(JsonObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 9463780)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 9463780);
            return;
        }
        if (jsonObject == null) {
            jsCallbackError(-2, "encrypt params is null");
            return;
        }
        // A missing "data_to_be_encrypted" key is treated as success with an empty data object,
        // not as an error.
        if (!jsonObject.has("data_to_be_encrypted")) {
            jsCallback(empty());
            return;
        }
        TypeTokens.MapTypeToken mapTypeToken = null;
        Map params = GsonFactory.getGson().fromJson(jsonObject.get("data_to_be_encrypted"), mapTypeToken.type);
        // A null or empty map is answered like the missing key: an empty reply and no task.
        if (params == null || params.isEmpty()) {
            jsCallback(empty());
            return;
        }
        new BaseAsyncTask<Map<String, String>, String, RequestEncryptor.EncryptResult>() {
            @Override
            public RequestEncryptor.EncryptResult doInBackground(Map<String, String>... maps) {
                // Exactly one map is expected; any other count returns null, which onPostExecute
                // reports as a failure.
                if (maps != null && maps.length == 1) {
                    return RequestEncryptor.encrypt(maps[0]);
                }
                return null;
            }

            @Override
            public void onPostExecute(RequestEncryptor.EncryptResult encryptResult) {
                super.onPostExecute(encryptResult);
                // A null result and an unsuccessful result both produce the same "encrypt result
                // is null" error.
                if (encryptResult != null && encryptResult.isSuccess()) {
                    JSONObject param = new JSONObject();
                    JSONObject data = new JSONObject();
                    JSONObject response = new JSONObject();
                    try {
                        // The AES key string's bytes are Base64-encoded so the page can hold it as
                        // text and later hand it to the decrypt action as "aes_key".
                        param.put("aes_key", Base64Utils.encode(encryptResult.getAesKey().getBytes()));
                        param.put("encrypt_data",
                                encryptResult.getEncryptData());
                        param.put("encrypt_key", encryptResult.getEncryptKey());
                        data.put("data", param);
                        response.put("response", data);
                    } catch (JSONException e) {
                        jsCallbackError(-2, e.toString());
                    }
                    jsCallback(response);
                } else {
                    jsCallbackError(-2, "encrypt result is null");
                }
            }

        }.exe(params);

    }

    /**
     * Builds {"response":{"data":{}}}, the success reply used when there is nothing to encrypt.
     */
    private JSONObject empty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6799665)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6799665);
        }
        JSONObject data = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            JSONObject param = new JSONObject();
            data.put("data", param);
            response.put("response", data);
        } catch (JSONException e) {
            jsCallbackError(-2, e.toString());
        }
        return response;
    }

    @Keep
    public static class DecryptResult implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("decrypt_data")
        public String decryptData;
    }

    @Keep
    public static class DecryptBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("aes_key")
        public String aesKey;// Base64
        @SerializedName("encrypt_res")
        public String encryptRes;
    }
}
