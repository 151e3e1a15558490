package com.meituan.msc.modules.service;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.PageCallback;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.engine.async.AsyncEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.PackageUpdateManager;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Imports an app's script files into its service runtime. The script engine is native and not in
 * this build, so a script is imported as the launch hands the runtime a package's files: read from
 * the loaded package that holds it into the runtime's cache, under the path it was asked by.
 */
public class ScriptService {
    public static final String TAG = "ScriptService";

    /**
     * Imports the files in order; the callback hears once: the value when all are in, else the
     * first failure (a file of no loaded package, or one that can't be read).
     */
    public static void importScripts(String[] files, AppEngine runtime, AsyncEngine engine, PageCallback callback) {
        ServiceEngineModule serviceModule = runtime.getModule(ServiceEngineModule.class);
        if (serviceModule == null) {
            callback.onReceiveFailValue(new IllegalStateException("service runtime is not ready"));
            return;
        }
        for (String file : files) {
            PackageInfoWrapper packageInfo = runtime.getPackageUpdateManager().findPackageByPath(file, false);
            if (packageInfo == null || packageInfo.getPackagePath() == null) {
                callback.onReceiveFailValue(new FileNotFoundException("no loaded package holds " + file));
                return;
            }
            try {
                byte[] script = DioFileReader.readBytes(new DioFile(packageInfo.getPackagePath(), pathInPackage(file)));
                serviceModule.getService().cacheResource(file, script);
            } catch (IOException e) {
                callback.onReceiveFailValue(e);
                return;
            }
            ReporterLogger.log(TAG, "importScripts: ", file, " -> ", packageInfo.getPackageName());
        }
        callback.onReceiveValue(String.valueOf(files.length));
    }

    /**
     * The file's path inside its package: past "/__app/name/" for a sub-package's file, else
     * without the leading "/".
     */
    public static String pathInPackage(String file) {
        if (file.startsWith("/__app/")) {
            return file.substring(file.indexOf('/', PackageUpdateManager.APP_PREFIX_LENGTH) + 1);
        }
        return file.startsWith("/") ? file.substring(1) : file;
    }
}
