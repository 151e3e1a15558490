/*
 * Builds reports of the kernel's update checks and sends them through the Babel reporter under one
 * of two tags. Both report kinds share the fields built by baseInfo. A finished check also stores
 * its task summary in the config manager, so a later miss report can pass that summary along as
 * the last check's info.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.task.BaseTask;
import com.meituan.mtwebkit.internal.update.model.ExternalEnvInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports the kernel's update checks.
 */
public class IdleTaskScheduler {
    public static final String TAG_CHECK_UPDATE = "mtwebview_check_update";
    public static final String TAG_CHECK_UPDATE_MISS = "mtwebview_check_update_miss";

    /**
     * Reports a finished check: which tasks ran, how long each took and which failed, with the
     * kernel version found. The summary is kept as the last check's info.
     */
    public static void reportCheckUpdate(EnvInfo envInfo, List<BaseTask.Record> records, int version, ExternalEnvInfo externalEnvInfo) {
        // Each record adds name:ok or name:fail followed by its cost, joined by semicolons; for
        // example records a (ok, 12) and b (failed, 30) give "a:ok:12;b:fail:30" and failed 1,
        // while null records give an empty summary and failed 0.
        StringBuilder summary = new StringBuilder();
        int failed = 0;
        if (records != null) {
            for (BaseTask.Record record : records) {
                if (summary.length() > 0) {
                    summary.append(';');
                }
                summary.append(record.name).append(':').append(record.success ? "ok" : "fail").append(':').append(record.cost);
                if (!record.success) {
                    failed++;
                }
            }
        }
        // The summary is stored before logging, so it is kept even if the log call throws.
        MTWebViewConfigManager.setLastCheckUpdateInfo(summary.toString());
        Map<String, Object> optional = baseInfo(envInfo, externalEnvInfo);
        optional.put("version", version);
        optional.put("failed", failed);
        BabelReporter.log(new Log.Builder(summary.toString()).tag(TAG_CHECK_UPDATE).value(version).optional(optional).build());
    }

    /**
     * Reports a check that didn't end in the last run, with how long it had run.
     */
    public static void reportCheckUpdateMiss(EnvInfo envInfo, String elapsedTime, String lastCheckUpdateInfo, ExternalEnvInfo externalEnvInfo) {
        Map<String, Object> optional = baseInfo(envInfo, externalEnvInfo);
        optional.put("elapsed", elapsedTime);
        optional.put("lastInfo", lastCheckUpdateInfo);
        // The elapsed time is the log message and the value is always 1, so each report counts one
        // missed check.
        BabelReporter.log(new Log.Builder(elapsedTime).tag(TAG_CHECK_UPDATE_MISS).value(1).optional(optional).build());
    }

    private static Map<String, Object> baseInfo(EnvInfo envInfo, ExternalEnvInfo externalEnvInfo) {
        Map<String, Object> optional = new HashMap<>();
        if (envInfo != null) {
            optional.put("uuid", envInfo.getUUID());
            optional.put("channel", envInfo.getChannel());
        }
        // -1 marks a missing external environment; a null envInfo leaves out uuid and channel.
        optional.put("externalEnv", externalEnvInfo == null ? -1 : externalEnvInfo.getCode());
        return optional;
    }
}
