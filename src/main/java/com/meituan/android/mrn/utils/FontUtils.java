/*
 * Registers TTF font files from bundles with React Native's ReactFontManager and reports each
 * outcome to a metrics log. registerFont checks its inputs, builds a Typeface from the file,
 * registers it under the font name and, when the fix switch is on, records success per bundle_font
 * key in registeredFonts. Each exit path of registerFont calls reportFontRegister. That method
 * sends nothing unless the switch is on, and it samples repeats of an already-sent report key at
 * roughly 1 in sampleRate. Both maps are concurrent collections shared by all callers. The two
 * path helpers normalise leading ./, ../ and / in relative paths.
 */
package com.meituan.android.mrn.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.facebook.react.views.text.ReactFontManager;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.monitor.MRNMetricsReporter;
import com.meituan.android.paybase.utils.TypefaceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FontUtils {

    /**
     * Makes name start with exactly one slash, then drops one trailing slash from path before
     * joining; ("fonts/", "./a.ttf") gives "fonts/a.ttf", and "../a.ttf" also becomes "/a.ttf", so
     * the parent step is dropped, not resolved.
     */
    @Deprecated
    public static String joinPath(String path, String name) {
        if (TextUtils.isEmpty(name)) {
            name = "/";
        } else if (name.startsWith("./")) {
            name = name.substring(1);
        } else if (name.startsWith("../")) {
            name = name.substring(2);
        } else if (!name.startsWith("/")) {
            name = "/" + name;
        }

        if (TextUtils.isEmpty(path)) {
            return name;
        } else if (path.endsWith("/")) {
            return path.substring(0, path.length() - 1) + name;
        } else {
            return path + name;
        }
    }

    /**
     * Removes only one leading prefix, so "../../a" becomes "../a"; null or empty input returns
     * "".
     */
    public static String stripRelativePrefix(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        } else if (src.startsWith("./")) {
            return src.substring(2);
        } else if (src.startsWith("../")) {
            return src.substring(3);
        } else if (src.startsWith("/")) {
            return src.substring(1);
        } else {
            return src;
        }
    }

    /**
     * Report keys already sent, used to decide whether a report is a repeat; nothing here removes
     * entries.
     */
    public static final List<String> reportedFontKeys = new CopyOnWriteArrayList<>();
    /**
     * Maps bundle_font key to whether the last attempt under the fix switch avoided a fallback to
     * Typeface.DEFAULT; a stored false makes the next attempt report type 2.
     */
    public static final Map<String, Boolean> registeredFonts = new ConcurrentHashMap<>();

    public static void registerFont(String bundleName, String fontName, File ttfFile) {
        // Joins bundle and font with an underscore, e.g. "bundleA_Icon", so the same font name
        // from two bundles is tracked separately.
        String key = bundleName + "_" + fontName;
        // Read once per call; it controls both the skip for already-registered fonts and whether
        // any report is sent.
        boolean isRefactor = MRNCommonConfig.getInstance().isFixFontRegisterFailEnabled();
        //fontName或者file为空直接上报
        if (TextUtils.isEmpty(fontName) || ttfFile == null) {
            MRNLogger.logWarn("[FontsUtils@registerFont]",
                    "fontName is empty or file is null, font info:" + key);

            reportFontRegister(isRefactor, bundleName, fontName, 1, 0, "fontName is empty or file is null");
            return;
        }
        //已注册成功的字体不再重复注册
        if (isRefactor && registeredFonts.containsKey(key) && registeredFonts.get(key)) {
            reportFontRegister(isRefactor, bundleName, fontName, 1, 0, "font is registered");
            return;
        }

        if (!ttfFile.isFile() || !ttfFile.exists() || !ttfFile.canRead()) {
            MRNLogger.logWarn("[FontsUtils@registerFont]", "font file illegal, font info:" + key);

            reportFontRegister(isRefactor, bundleName, fontName, 1, 0, "font file illegal");
            return;
        }

        try {
            // Any throwable from here down ends in the catch, which logs it and reports a failure
            // with its message.
            Typeface typefaceCreate = Typeface.createFromFile(ttfFile);
            ReactFontManager fontManager = ReactFontManager.getInstance();
            if (fontManager != null) {
                // Registers under the style the file itself declares.
                fontManager.setTypeface(fontName, typefaceCreate.getStyle(), typefaceCreate);
                //获取默认的Typeface, 判断字体是否注册成功
                boolean registerSuccess = !TypefaceUtils.isSameTypeface(typefaceCreate, Typeface.DEFAULT);

                if (isRefactor) {
                    //是否出现降级(字体注册失败, 用回系统字体)
                    boolean isDowngrade = registeredFonts.containsKey(key) && !registeredFonts.get(key);
                    int type = isDowngrade ? 2 : 1;
                    String errMsg = "";
                    if (isDowngrade && !registerSuccess) {
                        errMsg = "register fail previously, this time it was downgraded to system font";
                    } else if (!isDowngrade && !registerSuccess) {
                        errMsg = "downgrade to system font";
                    }
                    reportFontRegister(true, bundleName, fontName, type, registerSuccess ? 1 : 0, errMsg);
                    // Stored after reporting, so the report sees the previous state; a stored true
                    // makes the next call return at the duplicate check.
                    registeredFonts.put(key, registerSuccess);
                } else {
                    reportFontRegister(false, bundleName, fontName, 1, registerSuccess ? 1 : 0, "");
                }
            } else {
                MRNLogger.logWarn("[FontsUtils@registerFont]", "ReactFontManager is null, bundleName:" + bundleName);

                reportFontRegister(isRefactor, bundleName, fontName, 1, 0, "ReactFontManager is null");
            }
        } catch (Throwable t) {
            MRNLogger.logError("[FontsUtils@registerFont]", t, bundleName);

            reportFontRegister(isRefactor, bundleName, fontName, 1, 0, "catch error:" + t.getMessage());
        }
    }

    public static void reportFontRegister(boolean isRefactor, String bundleName, String fontName, int type, int success, String errMsg) {
        // Without the fix switch every call returns here, including the call from registerFont's
        // non-switch branch.
        if (!isRefactor) {
            return;
        }
        try {
            //关闭了字体注册失败上报
            if (type == 3 && MRNCommonConfig.getInstance().isFontRegisterFailReportDisabled()) {
                return;
            }
            //采样率
            String key = String.format("%s_%s_%s_%s_%s", bundleName, fontName, type, success, errMsg);
            int sampleRate = MRNCommonConfig.getInstance().getCustomFontRegisterSampleRate();
            //如果上报过, 则用sampleRate采样
            if (reportedFontKeys.contains(key) && new Random().nextInt(sampleRate) != sampleRate - 1) {
                return;
            }
            // Also runs for sampled repeats, so the list gets one entry per sent report, not per
            // key.
            reportedFontKeys.add(key);

            Map<String, Object> commonParams = MRNMetricsReporter.getCommonParams();
            commonParams.put("type", type);
            commonParams.put("fontName", fontName);
            commonParams.put("registerSuccess", success);
            if (!TextUtils.isEmpty(errMsg)) {
                Map<String, String> errorMap = new HashMap<>();
                errorMap.put("errMsg", errMsg);
                commonParams.put("registerError", errorMap);
            }
            // 高频率的日志，增加采样率
            commonParams.put("$sr", 1.0f / sampleRate);
            BabelReporter.reportLog(new Log.Builder("")
                    .tag("MRNCustomFont")
                    .optional(commonParams)
                    .reportChannel("prism-report-mrn")
                    .value(success)
                    .lv4LocalStatus(true)
                    .build());
        } catch (Throwable t) {
            MRNLogger.logWarn("[FontsUtils@reportFontRegister]", t.getMessage(),
                    bundleName, fontName, type, success, errMsg);
        }
    }
}
