/*
 * Turns an upload record into JSON and back so PendingLogStore can keep it. toJsonObject writes
 * every field under its own name, the state as its enum name, and fromJson reads the same keys
 * with defaults. A record written and read back keeps its values.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An upload of the log files of one day, kept by {@link PendingLogStore} until it succeeds, so
 * that it can be tried again later (after a restart or once the network is back).
 */
public class LogRecord {

    public enum UploadState {
        NONE, UPLOAD_ING, UPLOAD_SUCCESS, UPLOAD_FAIL
    }

    public String taskId;
    public String sendDate;
    public boolean mustWifi;
    public int maxFileSize;
    public int reuploadInt;
    public boolean isForce;
    public String reportTime;
    public String source;
    public List<String> files = new ArrayList<>();
    public UploadState state = UploadState.NONE;
    public int uploadCount;

    /**
     * A record without a task id or a send date is not valid; either being null or "" is enough to
     * fail.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(sendDate);
    }

    public static JSONObject toJsonObject(LogRecord record) {
        // A null record gives null, not an empty object.
        if (record == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("taskId", record.taskId);
            object.put("sendDate", record.sendDate);
            object.put("mustWifi", record.mustWifi);
            object.put("maxFileSize", record.maxFileSize);
            object.put("reuploadInt", record.reuploadInt);
            object.put("isForce", record.isForce);
            object.put("reportTime", record.reportTime);
            object.put("source", record.source);
            object.put("files", new JSONArray(record.files));
            object.put("state", record.state.name());
            object.put("uploadCount", record.uploadCount);
            return object;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Keys that are absent get defaults: null strings, false flags, zero numbers and an empty file
     * list, so a record from older JSON still loads.
     */
    public static LogRecord fromJson(JSONObject object) {
        LogRecord record = new LogRecord();
        record.taskId = object.optString("taskId", null);
        record.sendDate = object.optString("sendDate", null);
        record.mustWifi = object.optBoolean("mustWifi");
        record.maxFileSize = object.optInt("maxFileSize");
        record.reuploadInt = object.optInt("reuploadInt");
        record.isForce = object.optBoolean("isForce");
        record.reportTime = object.optString("reportTime", null);
        record.source = object.optString("source", null);
        JSONArray files = object.optJSONArray("files");
        if (files != null) {
            for (int i = 0; i < files.length(); i++) {
                // optString turns a non-string element into its string form, so a number in the
                // array comes back as text.
                record.files.add(files.optString(i));
            }
        }
        try {
            // A missing state reads as NONE; a name that is not a constant, such as "DONE", makes
            // valueOf throw.
            record.state = UploadState.valueOf(object.optString("state", UploadState.NONE.name()));
        } catch (IllegalArgumentException e) {
            // An unknown state falls back to NONE so one bad entry does not stop the load.
            record.state = UploadState.NONE;
        }
        record.uploadCount = object.optInt("uploadCount");
        return record;
    }
}
