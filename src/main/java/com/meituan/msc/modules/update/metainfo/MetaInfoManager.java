/*
 * Answers update checks for one app at a time. A cache-first check with a stored answer returns it
 * at once on the caller's thread, and any other check asks the meta info adaptor for the app. A
 * successful answer is stored in two maps keyed by app id, the raw meta info and the bean built
 * from it, before the caller hears of it, so the next cache-first check and getMetaInfo see it.
 * Failures are logged and passed on wrapped in an AppLoadException.
 */
package com.meituan.msc.modules.update.metainfo;

import android.text.TextUtils;

import com.meituan.android.mercury.msc.adaptor.bean.MSCAppMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfoRequest;
import com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorError;
import com.meituan.android.mercury.msc.adaptor.core.MSCMetaInfoManager;
import com.meituan.android.mercury.msc.adaptor.core.MetaInfoLoader;
import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.update.bean.AppInfoBean;
import com.meituan.msc.modules.update.bean.CheckUpdateParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container's meta info of its apps: checks ask the meta info server through the adaptor and
 * keep the last answer of each app, which a cache-first check answers with.
 */
public class MetaInfoManager {
    public static final String TAG = "MetaInfoManager";
    /**
     * How long an app's used versions are kept: 30 days, the container's own limit
     * (UsedVersionManager.EXPIRE_MILLIS); no meta info names another (a guess).
     */
    public static final long DEFAULT_VERSION_EXPIRE_SECONDS = 30 * 24 * 60 * 60L;

    public static volatile MetaInfoManager instance;

    /**
     * Filled only by a successful check's answer and not cleared in this class, so from an app's
     * first success on, its cache-first checks are answered from here.
     */
    public final Map<String, AppInfoBean> checkedApps = new ConcurrentHashMap<>();
    public final Map<String, MSCAppMetaInfo> metaInfos = new ConcurrentHashMap<>();

    public static MetaInfoManager getInstance() {
        if (instance == null) {
            synchronized (MetaInfoManager.class) {
                if (instance == null) {
                    instance = new MetaInfoManager();
                }
            }
        }
        return instance;
    }

    public void checkUpdate(final CheckUpdateParams params, final MetaInfoCallback<AppInfoBean> callback) {
        final String appId = params.appId;
        // Other check types skip the cache and always send a request, and a successful answer
        // replaces the stored one.
        if (params.checkType == CheckUpdateParams.TYPE_CACHE_FIRST) {
            AppInfoBean cached = checkedApps.get(appId);
            if (cached != null) {
                callback.onSuccess(cached);
                return;
            }
        }
        Map<String, String> appParams = new HashMap<>();
        appParams.put(appId, MetaInfoLoader.getAppRequestParam(appId));
        // The check type goes out as the request's source (a guess: nothing else names one).
        MSCMetaInfoManager.getInstance().requestMetaInfo(new MSCMetaInfoRequest(Collections.singletonList(appId), false,
                params.version == null ? "" : params.version, params.checkType, appParams,
                new com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback() {
                    @Override
                    public void onFailed(MSCAdaptorError error) {
                        ReporterLogger.warn(TAG, "checkUpdate failed", appId, error);
                        callback.onFailure(error.getMessage(), new AppLoadException(error));
                    }

                    @Override
                    public void onSuccess(MSCMetaInfo metaInfo) {
                        // The answer may list several apps; the first non-null one whose id equals
                        // the asked id is taken (TextUtils.equals tolerates a null id). A null
                        // answer, a null list or a list with no match fails with code -1.
                        if (metaInfo != null && metaInfo.getMscApps() != null) {
                            for (MSCAppMetaInfo app : metaInfo.getMscApps()) {
                                if (app != null && TextUtils.equals(app.getAppId(), appId)) {
                                    metaInfos.put(appId, app);
                                    AppInfoBean bean = new AppInfoBean(app);
                                    checkedApps.put(appId, bean);
                                    callback.onSuccess(bean);
                                    return;
                                }
                            }
                        }
                        callback.onFailure("no meta info of " + appId, new AppLoadException(-1, "no meta info of " + appId));
                    }
                }));
    }

    /**
     * The app's meta info of the last check that found it; null before.
     */
    public MSCAppMetaInfo getMetaInfo(String appId) {
        // ConcurrentHashMap.get throws on a null key, hence the check.
        return appId == null ? null : metaInfos.get(appId);
    }

    public long getVersionExpireSeconds(String appId) {
        // The app id is not read: every app gets 30 days, 30 × 24 × 60 × 60 = 2,592,000 seconds.
        return DEFAULT_VERSION_EXPIRE_SECONDS;
    }
}
