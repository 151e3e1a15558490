/*
 * Holds one lazily created, process-wide config for the QuickJS engine, read from the Horn entry
 * named by hornKey. Creating the instance calls registerHorn, which reads the cached JSON for that
 * key and parses it with Gson into Config. It falls back to a default Config when the string is
 * empty or parsing fails. The static bindBigCpuType and enableTemplateInterpreter read that
 * Config's fields through get(), so the first such call triggers the Horn read.
 */
package com.meituan.android.mscjsi;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MTQuickJSEngineConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String hornKey = "msc_quickjs_engine_feature";
    public static volatile MTQuickJSEngineConfig sInstance;
    public static final Gson GSON = new Gson();
    public volatile Config config;

    public static MTQuickJSEngineConfig get() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTQuickJSEngineConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7141759)) {
            return (MTQuickJSEngineConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7141759);
        }
        // Double-checked locking: sInstance is volatile, so a thread that sees it non-null also
        // sees a fully constructed instance, and the lock lets registerHorn run for only one
        // instance.
        if (sInstance == null) {
            synchronized (MTQuickJSEngineConfig.class) {
                if (sInstance == null) {
                    sInstance = new MTQuickJSEngineConfig();
                }
            }
        }
        return sInstance;
    }

    public static Class<Config> getConfigClass() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTQuickJSEngineConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 4961262)) {
            return (Class) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 4961262);
        }
        return Config.class;
    }

    public MTQuickJSEngineConfig() {
        registerHorn();
    }

    public void registerHorn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTQuickJSEngineConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15672401)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15672401);
            return;
        }
        Horn.preload(hornKey);
        String string = Horn.accessCache(hornKey);
        MTQuickJSLog.log("hornKey[" + hornKey + "] rawConfigString: " + string);
        Config config = null;
        // An empty or null cache string skips parsing. Gson maps JSON keys to Config's field
        // names, so keys absent from the JSON keep the values set in Config's constructor.
        if (!TextUtils.isEmpty(string)) {
            try {
                config = GSON.fromJson(string, getConfigClass());
            } catch (Throwable unused) {
                MTQuickJSLog.log("[ERROR] Failed to parse horn data with horn file: " + hornKey);
            }
        }
        // Gson returns null for the JSON text null, and a parse failure also leaves config null;
        // both end with a default Config, so this.config is non-null once this body runs.
        if (config == null) {
            this.config = new Config();
        } else {
            this.config = config;
        }
    }

    @Keep
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enableTemplateInterpreter;
        public int bindBigCpuType;

        public Config() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Config.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2644237)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2644237);
                return;
            }
            this.enableTemplateInterpreter = false;
            this.bindBigCpuType = 0;
        }
    }

    @Keep
    public static int bindBigCpuType() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTQuickJSEngineConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3770741)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3770741);
        }
        return get().config.bindBigCpuType;
    }

    @Keep
    public static boolean enableTemplateInterpreter() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MTQuickJSEngineConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7835526)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7835526);
        }
        return get().config.enableTemplateInterpreter;
    }
}
