/*
 * Locates QuickJS bytecode files for bundles, checks whether they exist and deletes them, looks up
 * per-bundle bytecode status in two in-memory maps, and reports bytecode download metrics. One
 * process-wide instance is built by createInstance and then read through getInstance, which throws
 * if createInstance has not run first. hasByteCode and removeByteCode go through getByteCodeFile,
 * which goes through getCacheDir, so only the QUICKJS engine type ever resolves to a file. Each
 * method first offers its arguments to PatchProxy, and when isSupport answers true it returns what
 * accessDispatch gives instead of running its own body.
 */
package com.meituan.android.mrn.bytecode;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.engine.EngineCacheUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.monitor.MRNMetricsReporter;
import com.meituan.android.mrn.utils.MRNFileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ByteCode管理类
 */
public final class ByteCodeManager {
    /**
     * Shared hook passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String QUICKJS_DIR_NAME = "quickjs_bytecode";
    public static final String HERMES_DIR_NAME = "hermes_bytecode";
    public static final String QJSBC_SUFFIX = ".qjsbc";
    public static final String HBC_SUFFIX = ".hbc";
    public static final int QUICKJS_CACHE_VERSION = 3;
    public static final int HERMES_CACHE_VERSION = 4;
    // 单例
    public static ByteCodeManager INSTANCE;
    /**
     * Keyed by bundle complete name; getByteCodeStatus reads it only when quickjsStatuses lacks
     * the key. Being a ConcurrentHashMap, it accepts no null keys or values.
     */
    public Map<String, ByteCodeStatus> hermesStatuses;
    public Map<String, ByteCodeStatus> quickjsStatuses;
    /**
     * Used only to resolve the QuickJS cache directory path.
     */
    public Context appContext;

    public ByteCodeManager(Context ctx) {
        Object[] objArr = {ctx};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2383789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2383789);
            return;
        }
        // Both maps exist before the instance is returned, so getByteCodeStatus never sees a null
        // map.
        this.hermesStatuses = new ConcurrentHashMap<>();
        this.quickjsStatuses = new ConcurrentHashMap<>();
        this.appContext = ctx;
    }

    public static ByteCodeManager createInstance(Context ctx) {
        Object[] objArr = {ctx};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13440278)) {
            return (ByteCodeManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13440278);
        }
        // This check runs before the singleton check, so a null context throws even when an
        // instance already exists.
        if (ctx == null) {
            throw new IllegalArgumentException("Invalid context argument");
        }
        // Double-checked creation: the first context passed wins, and later calls with another
        // context get the existing instance unchanged.
        if (INSTANCE == null) {
            synchronized (ByteCodeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ByteCodeManager(ctx);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Locks the class, the same monitor createInstance takes while creating the instance.
     */
    public static synchronized ByteCodeManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2813475)) {
            return (ByteCodeManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2813475);
        }
        ByteCodeManager byteCodeManager = INSTANCE;
        if (byteCodeManager != null) {
            return byteCodeManager;
        } else {
            throw new IllegalStateException("createInstance() needs to be called before getInstance()");
        }
    }

    public boolean hasByteCode(MRNEngine.EngineType engineType, String completeName) {
        Object[] objArr = {engineType, completeName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3836685)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3836685)).booleanValue();
        }
        File byteCodeFile = getByteCodeFile(engineType, completeName);
        // True only for QUICKJS with the file on disk; other engine types yield a null file and so
        // false.
        return byteCodeFile != null && byteCodeFile.exists();
    }

    public File getCacheDir(MRNEngine.EngineType engineType) {
        Object[] objArr = {engineType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5254671)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5254671);
        }
        // Only QuickJS has a bytecode cache directory here; every other engine type gets null.
        if (engineType != MRNEngine.EngineType.QUICKJS) {
            return null;
        } else {
            // The relative path is the engine cache prefix followed by "quickjs_bytecode",
            // requested from CIPStorageCenter under the "mrn_cache" channel.
            return CIPStorageCenter.requestFilePath(this.appContext, "mrn_cache", EngineCacheUtils.getCachePathPrefix(this.appContext) + QUICKJS_DIR_NAME);
        }
    }

    public File getByteCodeFile(MRNEngine.EngineType engineType, String completeName) {
        Object[] objArr = {engineType, completeName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 323370)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 323370);
        }
        if (engineType != MRNEngine.EngineType.QUICKJS) {
            return null;
        } else {
            // For completeName "demo" this gives "<QuickJS cache dir>/demo.qjsbc", made absolute.
            return new File(getCacheDir(engineType), completeName + QJSBC_SUFFIX).getAbsoluteFile();
        }
    }

    @NonNull
    public ByteCodeStatus getByteCodeStatus(MRNBundle mrnBundle) {
        Object[] objArr = {mrnBundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3906250)) {
            return (ByteCodeStatus) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3906250);
        } else if (mrnBundle == null) {
            return ByteCodeStatus.ERROR;
        } else {
            // ERROR is the fallback when the name is in neither map; a name present in both maps
            // takes its QuickJS status.
            ByteCodeStatus byteCodeStatus = ByteCodeStatus.ERROR;
            if (this.quickjsStatuses.containsKey(mrnBundle.getCompleteName())) {
                byteCodeStatus = this.quickjsStatuses.get(mrnBundle.getCompleteName());
            } else if (this.hermesStatuses.containsKey(mrnBundle.getCompleteName())) {
                byteCodeStatus = this.hermesStatuses.get(mrnBundle.getCompleteName());
            }
            return byteCodeStatus;
        }
    }

    public void removeByteCode(MRNEngine.EngineType engineType, String entryName, String version, int scene) {
        Object[] objArr = {engineType, entryName, version, new Integer(scene)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8358926)) {
            // The name is rebuilt from entryName and version, so it has to match the complete name
            // the file was stored under, or nothing is found.
            String completeName = MRNBundle.getCompleteName(entryName, version);
            File byteCodeFile = getByteCodeFile(engineType, completeName);
            if (byteCodeFile != null && byteCodeFile.exists()) {
                // The engine is logged by its enum ordinal and the reason by the numeric scene
                // passed in.
                com.facebook.common.logging.FLog.J("MRNLightEngine[ByteCodeManager@removeByteCode]", String.format(Locale.ENGLISH, "name: %s, engineType: %d, reason: %d", completeName, Integer.valueOf(engineType.ordinal()), Integer.valueOf(scene)));
                try {
                    // A failed delete is only logged; the caller gets no error and the file may
                    // remain.
                    MRNFileUtils.deleteFile(byteCodeFile);
                } catch (IOException e) {
                    com.facebook.common.logging.FLog.u("MRNLightEngine[ByteCodeManager@removeByteCode]", String.format(Locale.ENGLISH, "name: %s, engineType: %d, reason: %d, deleteFile fail: %s", completeName, Integer.valueOf(engineType.ordinal()), Integer.valueOf(scene), e));
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8358926);
        }
    }

    public void reportDownload(boolean success, Long downloadTime, String url, MRNBundle mrnBundle, String triggerFrom) {
        // The boolean is boxed as a Byte (1 or 0) so it can travel in the dispatch argument array.
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), downloadTime, url, mrnBundle, triggerFrom};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15513838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15513838);
            return;
        }
        // Success is reported on every call as 1.0 or 0.0, tagged with the bundle and url.
        MRNMetricsReporter.create().withBundle(mrnBundle).withTag("url", url).reportNow("MRNByteCodeDownloadSuccess", success ? 1.0f : 0.0f);
        if (success) {
            // Download time is reported only on success, tagged with the trigger reason;
            // downloadTime is unboxed here, so a null value throws only on this path.
            MRNMetricsReporter.create().withBundle(mrnBundle).withTag("url", url).withTag("reason", triggerFrom).reportNow("MRNByteCodeDownloadTime", downloadTime.longValue());
        }
    }
}
