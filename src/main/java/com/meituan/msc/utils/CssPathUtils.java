package com.meituan.msc.utils;

import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Where a page's style sheet lies: the page's path without its query and with ".css", inside the
 * engine's loaded main package.
 */
public class CssPathUtils {
    public static final String TAG = "CssPathUtils";
    public static final String CSS_SUFFIX = ".css";

    /**
     * Null when the path is empty or the main package is not loaded.
     */
    public static DioFile getCssDioFile(AppEngine engine, String pagePath) {
        if (engine == null || TextUtils.isEmpty(pagePath)) {
            return null;
        }
        for (PackageInfoWrapper packageInfo : engine.getPackageRegistry().packages.values()) {
            if (packageInfo.isMainPackage() && packageInfo.getPackagePath() != null) {
                return new DioFile(packageInfo.getPackagePath(), PathUtils.getPathWithoutQuery(pagePath) + CSS_SUFFIX);
            }
        }
        return null;
    }

    public static String getCssFilePath(AppEngine engine, String pagePath) {
        DioFile file = getCssDioFile(engine, pagePath);
        return file == null ? null : file.getPath();
    }

    /**
     * Null when the file is not there or can't be read.
     */
    public static String readCssFileContent(AppEngine engine, String pagePath) {
        DioFile file = getCssDioFile(engine, pagePath);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return new String(DioFileReader.readBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ReporterLogger.error(TAG, e, "readCssFileContent", pagePath);
            return null;
        }
    }

    /**
     * No default value: the parser keeps its own.
     */
    public static Object getDefaultValue() {
        return null;
    }
}
