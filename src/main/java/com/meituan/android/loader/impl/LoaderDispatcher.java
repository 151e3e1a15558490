package com.meituan.android.loader.impl;

import android.util.Log;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderParams;
import com.meituan.android.loader.DownloadOptions;

import java.util.Map;

/**
 * Hands the loader's downloads to DynLoader and holds its settings and error reporter.
 */
public class LoaderDispatcher {

    /** Settings of the loader. */
    public static class Config {
        /** Whether a file lock that fails with a deadlock is tried again. */
        public volatile boolean lockRetry = true;

        public boolean isLockRetry() {
            return lockRetry;
        }
    }

    /** Where the loader's caught errors go. */
    public static class Reporter {
        public void report(Throwable t) {
            Log.w(DynLoaderUtils.TAG, t);
        }

        public void reportWithExtras(Throwable t, Map<String, Object> extras) {
            Log.w(DynLoaderUtils.TAG, String.valueOf(extras), t);
        }
    }

    public static final Config config = new Config();
    public static volatile Reporter reporter = new Reporter();

    public static Config getConfig() {
        return config;
    }

    public static Reporter getReporter() {
        return reporter;
    }

    /** Downloads the libraries a page needs now, in the foreground. */
    public static void downloadAsNeed(DynLoaderParams params) {
        DynLoader.toggleDownload(null, new DownloadOptions.Builder().addSoNames(params.getLibs()).buildOptions(), false);
    }

    /** Downloads the libraries ahead of use, silently. */
    public static void preDownload(DynLoaderParams params) {
        DynLoader.toggleDownload(null, new DownloadOptions.Builder().addSoNames(params.getLibs()).buildOptions(), true);
    }
}
