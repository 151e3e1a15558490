/*
 * Decrypts payloads with RequestCryptUtils, both for network responses and for the decrypt bridge
 * action. decryptResponse reads a ResponseBody as text and passes it to decryptJsonPayload, which
 * swaps data for the decrypted object. It then rebuilds the body as JSON. decryptData is the step
 * shared by all paths. execute2 answers 201 at once and starts a DecryptTask, which decrypts on an
 * AsyncTask background thread. In onPostExecute the task reports 200 with decrypt_data, or 500,
 * through dispatchResult.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.utils.GsonProvider;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.android.payguard.RequestCryptUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.EncodingUtils;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class DecryptBridgeCommand extends NeoBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * str is the key and str2 the ciphertext, which is passed as a one-element array. An empty key
     * or ciphertext returns "" without calling the decryptor. A thrown exception, a null result
     * and an empty array all end in the same IOException, so callers cannot tell them apart. Only
     * the first element of the result is used.
     */
    public static String decryptData(String str, String str2) throws IOException {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14354203)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14354203);
        }
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return "";
        }
        String[] strArr = null;
        try {
            strArr = RequestCryptUtils.decrypt(str, new String[]{str2});
        } catch (Exception unused) {
        }
        if (strArr != null && strArr.length != 0) {
            return strArr[0];
        }
        throw new IOException("-1,数据加载繁忙，请稍后再试");
    }

    public static ResponseBody decryptResponse(String str, ResponseBody responseBody) throws IOException {
        Object[] objArr = {str, responseBody};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10038517)) {
            return (ResponseBody) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10038517);
        }
        // Unlike decryptData, an empty key throws here instead of returning "". A null body also
        // throws.
        if (TextUtils.isEmpty(str) || responseBody == null) {
            throw new IOException("input params error: " + str + "|" + responseBody);
        }
        // The body is read to a string here, so the rebuilt body takes the rewritten text as its
        // new stream rather than reading the original again.
        String decryptJsonPayload = decryptJsonPayload(str, responseBody.string());
        // The content length and the source both come from getBytes() of the same string, so the
        // declared length matches the bytes served.
        return new ResponseBody.Builder(responseBody).contentType("application/json;charset=UTF-8").contentLength(decryptJsonPayload.getBytes().length).source(new ByteArrayInputStream(decryptJsonPayload.getBytes())).build();
    }

    // Replaces "data" with the decrypted content of data.encrypt_res; returns the input unchanged on failure
    public static String decryptJsonPayload(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 471268)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 471268);
        }
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            try {
                // Never throws: a parse error, a decrypt IOException or a bad decrypted value is
                // caught below, and the caller gets the input text back.
                JsonObject jsonObject = GsonProvider.getGsonWithAdapters().fromJson(str2, JsonObject.class);
                JsonElement nestedElement = ProtocolUtils.getNestedElement(jsonObject, "data", "encrypt_res");
                // A missing encrypt_res, or one that is an object or array, leaves the input
                // unchanged.
                if (!(nestedElement instanceof JsonPrimitive)) {
                    return str2;
                }
                // The decrypted text must parse to a JSON object, which replaces data as a whole.
                // Top-level keys other than data are kept. For example,
                // {"code":0,"data":{"encrypt_res":"E"}} becomes
                // {"code":0,"data":{...decrypted...}}.
                ProtocolUtils.putNestedElement(jsonObject, (JsonObject) GsonProvider.getGsonWithAdapters().fromJson(decryptData(str, nestedElement.getAsString()), JsonObject.class), "data");
                return GsonProvider.getGsonWithAdapters().toJson(jsonObject);
            } catch (Exception unused) {
                return str2;
            }
        }
        return str2;
    }

    @Override // com.meituan.android.neohybrid.protocol.bridge.NeoBridge
    public JsonObject execute2(ContainerContext containerContext, JsonObject jsonObject) {
        Object[] objArr = {containerContext, jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15137879)) {
            return (JsonObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15137879);
        }
        // Null params give 400 at once, and no task is started.
        if (jsonObject == null) {
            return buildResponse(400, "Bad Request", null);
        }
        // Each call starts its own task. The immediate 201 is only an acknowledgement; the outcome
        // arrives later through dispatchResult.
        new DecryptTask().execute(jsonObject);
        return buildResponse(201, "created", null);
    }

    /**
     * Static entry points that let DecryptTask reach dispatchResult on the outer command. Both
     * replyError and replyOk pass their arguments through unchanged.
     */
    public static void replyError(DecryptBridgeCommand decryptBridgeCommand, int i, String str, JsonObject jsonObject) {
        decryptBridgeCommand.dispatchResult(i, str, jsonObject);
    }

    public static void replyOk(DecryptBridgeCommand decryptBridgeCommand, int i, String str, JsonObject jsonObject) {
        decryptBridgeCommand.dispatchResult(i, str, jsonObject);
    }

    @NonNull
    @Override // com.meituan.android.neohybrid.protocol.bridge.NeoBridge
    public String getAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4673759) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4673759) : "decrypt";
    }

    /**
     * An inner class, so each task holds the command that started it and replies to that same
     * bridge instance.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class DecryptTask extends AsyncTask<JsonObject, Void, String> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DecryptTask() {
            Object[] objArr = {DecryptBridgeCommand.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12678475)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12678475);
            }
        }

        @Override // android.os.AsyncTask
        public final String doInBackground(JsonObject... jsonObjectArr) {
            Object[] objArr = {jsonObjectArr};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8674050)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8674050);
            }
            try {
                // aes_key is decoded with EncodingUtils and turned into a String with the default
                // charset before it is used as the key. A missing or non-primitive field, or a
                // decrypt failure, is caught and gives "".
                return DecryptBridgeCommand.decryptData(new String(EncodingUtils.decode(jsonObjectArr[0].getAsJsonPrimitive("aes_key").getAsString())), jsonObjectArr[0].getAsJsonPrimitive("encrypt_res").getAsString());
            } catch (Exception unused) {
                return "";
            }
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1952378)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1952378);
                return;
            }
            // Runs on the main thread after doInBackground, with its return value.
            super.onPostExecute(str);
            // Any empty result, whether from a failure or from a decrypted empty string, is
            // reported as 500 with no data.
            if (TextUtils.isEmpty(str)) {
                DecryptBridgeCommand.replyError(DecryptBridgeCommand.this, 500, "Internal Server Error", null);
                return;
            }
            // On success the plaintext goes out as a string property, for example
            // {"decrypt_data":"..."}, with code 200.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("decrypt_data", str);
            DecryptBridgeCommand.replyOk(DecryptBridgeCommand.this, 200, "OK", jsonObject);
        }
    }
}
