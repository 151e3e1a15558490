package com.meituan.crashreporter;

import android.app.ApplicationExitInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.crashreporter.crash.CrashReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the crash reporter what the metrics find about crashes: the exit of the last run that
 * the system ended (low memory, killed for resources...), as a record of type "exit_info".
 */
public class CrashReporterManager {

    public static final String EXIT_INFO_TYPE = "exit_info";

    private static final CrashReporterManager INSTANCE = new CrashReporterManager();

    public static CrashReporterManager getInstance() {
        return INSTANCE;
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public void reportExitInfo(ApplicationExitInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", info.getReason());
            json.put("status", info.getStatus());
            json.put("importance", info.getImportance());
            json.put("description", info.getDescription());
            json.put("processName", info.getProcessName());
            json.put("timestamp", info.getTimestamp());
        } catch (JSONException ignored) {
        }
        CrashReportManager.getInstance().report(json.toString(), EXIT_INFO_TYPE, false, false, null);
    }
}
