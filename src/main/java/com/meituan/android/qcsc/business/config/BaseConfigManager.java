/*
 * Generic base for a config that is stored as JSON in multi-process storage, parsed with Gson into
 * cachedConfig and pushed to observers through a BehaviorSubject. init must set the application
 * context before any subclass is constructed, because the constructor loads the stored copy only
 * when that context exists. updateConfig saves the raw JSON, parses it and emits the parsed
 * object. Subclasses supply the default config, the target class and the storage key.
 */
package com.meituan.android.qcsc.business.config;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class BaseConfigManager<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all subclasses. While it is null, reading, saving, parsing and updating all do
     * nothing.
     */
    public static Context appContext;
    /**
     * Replays the latest emitted config to new subscribers. Loading from storage fills
     * cachedConfig but emits nothing, so subscribers see only values passed through updateConfig.
     */
    public BehaviorSubject<T> subject;
    public T cachedConfig;

    public BaseConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7159840)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7159840);
            return;
        }

        // The constructor calls the subclass's getStorageKey and getConfigClass before the
        // subclass's own constructor has run, so those methods must not rely on subclass instance
        // fields.
        this.subject = BehaviorSubject.create();
        // 在Application注入Context之后再读取缓存
        if (appContext != null) {
            loadFromStorage();
        }
    }

    public static void init(Context context) {
        appContext = context;
    }

    public final String readStoredConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16249021)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16249021);
        }
        if (context == null) {
            return "";
        }
        // Returns an empty string when nothing is stored, which convertStringToConfig treats as
        // nothing to parse.
        return CoreStorage.getMultiProcess(context).getString(getStorageKey(), "");
    }

    public final void loadFromStorage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4918240)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4918240);
            return;
        }

        if (appContext == null) {
            return;
        }

        String stored = readStoredConfig(appContext);
        convertStringToConfig(stored);
    }

    /**
     * update config.
     */
    public void updateConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 3783268)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 3783268);
            return;
        }
        if (appContext == null) {
            return;
        }

        // The raw text is saved before it is parsed. A string that Gson cannot read is therefore
        // still stored, and it falls back to the default again on the next load.
        saveToStorage(json);

        convertStringToConfig(json);
        // Stays null after an empty input when no earlier config exists, and then nothing is
        // emitted. Otherwise the current value is emitted, even an unchanged old one.
        if (cachedConfig != null) {
            subject.onNext(cachedConfig);
        }

    }

    /**
     * 获取缓存的配置
     */
    public T getConfig() {
        // May be null until a stored or updated config has been parsed; unlike
        // BaseQcscConfigManager, no default is substituted.
        return cachedConfig;
    }

    /**
     * 观测配置的变化
     */
    public Observable<T> observeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4134842)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4134842);
        }
        return subject.asObservable();
    }

    public abstract T getDefaultConfig();

    public abstract Class<T> getConfigClass();

    public abstract String getStorageKey();

    public final void saveToStorage(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 11475204)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 11475204);
            return;
        }

        // Empty input is never written, so the previously stored copy survives.
        if (!TextUtils.isEmpty(json) && appContext != null) {
            CoreStorage.getMultiProcess(appContext).putString(getStorageKey(), json);
        }
    }

    public final void convertStringToConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 4079796)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 4079796);
            return;
        }
        if (appContext == null) {
            return;
        }

        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            // On any parse failure the exception is reported and the default replaces
            // cachedConfig. An empty input returns earlier and leaves the previous value
            // untouched.
            cachedConfig = GsonHelper.getGson().fromJson(json, getConfigClass());
        } catch (Exception e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.config.BaseConfigManager", "com.meituan.android.qcsc.business.config.BaseConfigManager.convertStringToConfig(java.lang.String)");
            cachedConfig = getDefaultConfig();
        }

    }
}
