package com.meituan.android.mss.model;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The JSON answer of a Venus upload: whether it succeeded and its data (or the server's reason).
 */
public class UploadResponse {
    public boolean success;
    /**
     * The address of the uploaded file, given as the data of a successful answer.
     */
    public String url;
    /**
     * The "data" of the answer; the whole body when it is not JSON.
     */
    public byte[] data;

    /**
     * An unreadable body counts as a failed upload.
     */
    public static UploadResponse parse(byte[] body) {
        UploadResponse response = new UploadResponse();
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            response.success = json.optBoolean("success");
            response.data = json.optString("data").getBytes(StandardCharsets.UTF_8);
            response.url = response.success ? json.optString("data") : null;
        } catch (Exception e) {
            response.success = false;
            response.data = body;
        }
        return response;
    }
}
