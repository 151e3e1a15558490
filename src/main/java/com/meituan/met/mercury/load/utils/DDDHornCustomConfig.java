/*
 * Samples and reports a remotely delivered JSON configuration. registerConfigListener subscribes
 * to the CONFIG_KEY entry through Horn and forwards each successful, non-empty update to
 * reportConfig. reportConfig reads the sample percentage and, with that probability, sends the
 * whole content as a report.
 */
package com.meituan.met.mercury.load.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.met.mercury.load.report.BundleReporter;
import com.meituan.met.mercury.load.report.ReportLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 定制化Horn配置项
 */
public class DDDHornCustomConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String REPORT_NAME = "DDDCustomConfig";
    public static final String CONFIG_KEY = "android_ddd_custom_config";
    public static final String SAMPLE_KEY = "sample";
    public static final Random SAMPLE_RANDOM = new Random();

    public static void reportConfig(@NonNull String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, 12659277)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, 12659277);
            return;
        }
        try {
            final JSONObject rootJSON = new JSONObject(content);
            // A missing, non-numeric or non-positive sample turns reporting off, because optInt
            // falls back to 0 in the first two cases.
            final int sample = rootJSON.optInt(SAMPLE_KEY, 0);
            if (sample <= 0) {
                return;
            }
            // nextDouble lies in [0,1), so the scaled draw falls below sample with probability
            // sample/100. For example, sample 5 reports about 5 updates in 100, and any sample of
            // 100 or more always reports.
            final boolean report = SAMPLE_RANDOM.nextDouble() * 100 < sample;
            if (report) {
                final Map<String, Object> tags = new HashMap<>();
                tags.put("result", content);
                // The sample rate goes into the tags beside the raw content, and the metric value
                // itself is the constant 1.0.
                tags.put("$sr", sample);
                BundleReporter.getInstance().sendReport(REPORT_NAME, 1.0D, tags);
            }
        } catch (Throwable e) {
            ReportLogger.logException("DDDHornCustomConfig", "reportConfig", e);
        }
    }

    public static void registerConfigListener() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 3790115)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 3790115);
            return;
        }
        Horn.register(CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean success, String content) {
                // Failed or empty deliveries are dropped, so reportConfig only ever receives text
                // to parse.
                if (success && !TextUtils.isEmpty(content)) {
                    reportConfig(content);
                }
            }
        });
    }
}
