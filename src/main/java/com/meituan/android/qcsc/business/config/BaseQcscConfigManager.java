/*
 * Like BaseConfigManager but without storage: configs arrive only through updateConfig, are parsed
 * with Gson into cachedConfig and are emitted through a BehaviorSubject. While nothing has been
 * parsed, getConfig falls back to the subclass default, and getCachedConfigOrNull exposes the raw
 * field.
 */
package com.meituan.android.qcsc.business.config;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public abstract class BaseQcscConfigManager<T> {
    /**
     * 缓存的config
     */
    public T cachedConfig;
    /**
     * 观测config的subject
     */
    public BehaviorSubject<T> subject;

    public BaseQcscConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4996243)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4996243);
            return;
        }
        // Nothing is parsed here, so cachedConfig starts null and observers receive nothing until
        // the first update that yields a config.
        this.subject = BehaviorSubject.create();
    }

    /**
     * 获取缓存的Config
     */
    public T getConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10087093)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10087093);
        }
        // The default is returned but not stored, so each call made before the first update calls
        // getDefaultConfig again.
        return cachedConfig == null? getDefaultConfig():cachedConfig;
    }

    /**
     * 获取缓存的cachedConfig，没有返回null
     */
    public T getCachedConfigOrNull() {
        return cachedConfig;
    }

    /**
     * 观测Config的变化
     */
    public Observable<T> observeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12389468)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12389468);
        }
        return subject.asObservable();
    }

    public abstract T getDefaultConfig();

    public abstract Class<T> getConfigClass();

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将json string 转为 cachedConfig
     */
    public final void convertStringToConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 3133215)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 3133215);
            return;
        }

        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure stores the default instead, so the emit that follows still
                // delivers an object from the subclass.
                cachedConfig = GsonHelper.getGson().fromJson(json, getConfigClass());
            } catch (Exception e) {
                ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.config.BaseQcscConfigManager", "com.meituan.android.qcsc.business.config.BaseQcscConfigManager.convertStringToConfig(java.lang.String)");
                cachedConfig = getDefaultConfig();
            }
        }
    }

    /**
     * update config.
     */
    public void updateConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 13824896)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 13824896);
            return;
        }
        convertStringToConfig(json);
        // After an empty input with no earlier config nothing is emitted. Otherwise the current
        // value is emitted, so an empty input re-emits the previous config.
        if (cachedConfig != null) {
            subject.onNext(cachedConfig);
        }
    }

}
