/*
 * Sends XLogger output to Logan as type-52 entries when MetricsSettings.isXLogEnabled() is on.
 * Each entry is prefixed with a process tag, and output can also go to the console when a debug
 * system property is set.
 */
package com.meituan.metrics.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsSettings;
import com.meituan.metrics.util.SystemPropertyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

public class LoganLogCallback implements XLogger.LogDelegate {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int LOGAN_LOG_TYPE = 52;


    @Override
    public void log(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[] {tag, msg}, this, changeQuickRedirect, 6207191)) {
            PatchProxy.accessDispatch(new Object[] {tag, msg}, this, changeQuickRedirect, 6207191);
            return;
        }
        try {
            // Write failures are printed and swallowed, so logging never throws into the caller.
            Logan.w(tag, LOGAN_LOG_TYPE, new String[] {msg});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2156780)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2156780);
        }
        MetricsSettings config = Metrics.getInstance().getSettings();
        // Before settings exist, logging stays off.
        if (config == null) {
            return false;
        }
        if (config.isXLogEnabled()) {
            return true;
        }
        System.out.println("Metrics.XLog not enable");
        return false;
    }

    @Override
    public String tag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1787435)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1787435);
        }
        try {
            Context context = Metrics.getInstance().getContext();
            String processName;
            // The main process gives "[Main]". Another process keeps only the part after the first
            // colon, so "app:push" becomes "[push]", and a name without a colon is used whole. An
            // empty name or any failure gives "".
            if (ProcessUtils.isMainProcess(context)) {
                processName = "Main";
            } else {
                processName = ProcessUtils.getCurrentProcessName(context);
            }
            if (!TextUtils.isEmpty(processName)) {
                if (processName.contains(":")) {
                    processName = processName.substring(processName.indexOf(':') + 1);
                }
                return "[" + processName + "]";
            }
        } catch (Throwable ignored) {

        }
        return "";
    }

    @Override
    public boolean isConsoleMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4365869)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4365869);
        }
        // Console mode is on only when system property debug.met.log2c is exactly "1"; an unset
        // property falls back to "0".
        return "1".equals(SystemPropertyUtils.get("debug.met.log2c", "0"));
    }
}
