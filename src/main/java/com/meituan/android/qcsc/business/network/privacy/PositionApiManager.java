/*
 * Holds a versioned list of API path suffixes and answers whether a given URL matches one of them.
 * loadConfig first reads the list as JSON from CoreStorage under API_CONFIG_KEY, falling back to a
 * built-in list at version 0 when the cache is missing or empty. It then asks IConfigService for
 * the list newer than that version, with the request subscribed on the io scheduler. A response
 * replaces the in-memory config and the cache only when its list is non-empty and its version is
 * not lower than the current one. isPositionApi reloads the cache through ensureConfig when the
 * config is unusable, so it still works if loadConfig was never called.
 */
package com.meituan.android.qcsc.business.network.privacy;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.network.api.IConfigService;
import com.meituan.android.qcsc.business.network.privacy.model.NeedUPositionAPI;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

/***
 ************************** 网络隐私合规 用户地址信息接口管理工具类 *****************
 */
public class PositionApiManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Key under which saveConfig stores the JSON form of the config and loadCachedConfig reads it
     * back.
     */
    public static final String API_CONFIG_KEY = "qcsc_u_position_api_config";
    public String logPrefix;
    /**
     * Current config: null until loadCachedConfig runs, then replaced by the cache, the defaults
     * or an accepted remote response.
     */
    public NeedUPositionAPI apiConfig;
    /**
     * The in-flight remote request, kept so that a new fetchRemoteConfig can cancel the previous
     * one.
     */
    public Subscription subscription;

    /**
     * Holder idiom: INSTANCE is created when this nested class is initialized, which getInstance
     * triggers on first use.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PositionApiManager INSTANCE = new PositionApiManager();

        public static PositionApiManager getInstance() {
            return INSTANCE;
        }
    }

    public PositionApiManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11854819)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11854819);
        } else {
            logPrefix = "网络隐私参数治理：";
        }
    }

    public static PositionApiManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9678386)) {
            return (PositionApiManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9678386);
        } else {
            return InstanceHolder.getInstance();
        }
    }

    /***
     * 接口缓存，有缓存加载缓存，没有缓存加载默认值，然后进行网络请求进行接口更新
     */
    public void loadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5470319)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5470319);
        } else {
            // Loading the cache first sets apiConfig, so fetchRemoteConfig sends the cached or
            // default version and saveConfig has a version to compare against.
            loadCachedConfig();
            logConfig("本地配置");
            fetchRemoteConfig();
        }
    }

    /***
     * 判断当前接口是否需要U打头
     *
     * @param url 接口地址
     * @return true 需要 false 不需要
     */
    public boolean isPositionApi(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3203666)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3203666);
        } else if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!ensureConfig()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();// 获取去掉参数之后的路径
        for (String api : apiConfig.apiList) {
            // Blank entries are skipped; an empty entry would otherwise match every path through
            // endsWith.
            if (TextUtils.isEmpty(api)) {
                continue;
            }
            if (path != null) {
                if (path.endsWith(api))
                    return true;
            } else {
                // When the URL yields no path, the entry is searched for anywhere in the whole URL
                // string instead.
                if (url.contains(api))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once when apiConfig is usable. Otherwise it reloads from the cache, which
     * falls back to the non-empty default list, and reports whether the result passes the check.
     */
    public final boolean ensureConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 442007)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 442007);
        } else if (!isValidConfig(apiConfig)) {
            loadCachedConfig();
            return isValidConfig(apiConfig);
        }
        return true;
    }

    /***
     * 本地缓存
     */
    public final void loadCachedConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15616387)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15616387);
        } else {
            CoreStorage storage = CoreStorage.getMultiProcess(QcscUtils.getAppContext());
            // If storage is unavailable, control skips straight to the defaults.
            if (storage != null) {
                String json = storage.getString(API_CONFIG_KEY, null);
                if (!TextUtils.isEmpty(json)) {
                    apiConfig = GsonHelper.getGson().fromJson(json, NeedUPositionAPI.class);
                }
                // A parsed config that is null or has an empty list fails this check and is
                // overwritten by the defaults below.
                if (isValidConfig(apiConfig))
                    return;
            }
            // 缓存无效时使用默认值
            apiConfig = new NeedUPositionAPI();
            // With version 0, any remote config whose version is 0 or higher and whose list is
            // non-empty passes saveConfig's check, which rejects only lower versions.
            apiConfig.version = 0;// 默认版本号 从 0 开始
            apiConfig.apiList = new ArrayList<>();
            apiConfig.apiList.add("v1/ad/carIcons");
            apiConfig.apiList.add("v1/ad/welcome");
            apiConfig.apiList.add("v2/ad/banners");
            apiConfig.apiList.add("v1/layout");
            apiConfig.apiList.add("v2/coupon/daily");
            apiConfig.apiList.add("v1/recharge/preCheck");
            apiConfig.apiList.add("v6/order/platformSubmit");
            apiConfig.apiList.add("v1/platForm/polling/orderState");
            apiConfig.apiList.add("v1/platForm/polling/tripState");
            apiConfig.apiList.add("v1/querySuggestPoints");
            apiConfig.apiList.add("v1/confirmSuggestPoint");
            apiConfig.apiList.add("v1/queryRecallCarSharePoi");
            apiConfig.apiList.add("v1/suggestFrom");
            apiConfig.apiList.add("v3/nearByDrivers");
            apiConfig.apiList.add("v2/locationInfo");
            apiConfig.apiList.add("v1/oneClick");
            apiConfig.apiList.add("v1/select/destination");
            apiConfig.apiList.add("v1/getOffSiteSuggest");
            apiConfig.apiList.add("v1/endPoiControlCheck");
            apiConfig.apiList.add("v1/changeDestination");
            apiConfig.apiList.add("v3/suggestTo");
            apiConfig.apiList.add("v1/suggest/destination");
            apiConfig.apiList.add("v1/crossSuggest");
            apiConfig.apiList.add("v1/changedPoiGuideDetail");
            apiConfig.apiList.add("v3/search");
            apiConfig.apiList.add("v1/dispatch/trackInfo");
            apiConfig.apiList.add("v1/user/emerHelpCall");
            apiConfig.apiList.add("v1/user/sceneSecurityGuide");
            apiConfig.apiList.add("v1/locationName");
            apiConfig.apiList.add("v1/customerService/contact");
            apiConfig.apiList.add("airTransfer/v1/selectiveCities");
            apiConfig.apiList.add("v2/query/carTypeAndPrice");
            apiConfig.apiList.add("v3/query/carTypeAndPrice");
            apiConfig.apiList.add("v2/user/position");
            apiConfig.apiList.add("v1/position");
            apiConfig.apiList.add("v1/firstLocation");
            apiConfig.apiList.add("lbs/xdata/ugc/poi");
            apiConfig.apiList.add("v1/cities");
            apiConfig.apiList.add("v1/city");
            apiConfig.apiList.add("v1/estimateRouteDetail");
            apiConfig.apiList.add("v1/changeDest/estimate");
            apiConfig.apiList.add("v1/getEstimateAlternativeRoutes");
            apiConfig.apiList.add("v1/guessDestination");
            apiConfig.apiList.add("v1/get/bubbleDispatchComponent");
            apiConfig.apiList.add("v1/query/safe/center");
            apiConfig.apiList.add("v4/query/carTypeAndPrice");
        }

    }

    /***
     * 远程配置获取
     */
    public final void fetchRemoteConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9681066)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9681066);
        } else {
            // Cancels a still-running earlier request so that its response is no longer delivered
            // to saveConfig.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // The version is captured once, so the logged request version matches what was sent
            // even if apiConfig changes before the response arrives.
            final int requestVersion = apiConfig == null ? 0 : apiConfig.version;  //首次默认是 0
            subscription = ApiManager.getInstance().getApi(IConfigService.class)
                    .getAddUPositionApiListConfig(requestVersion)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SubscriberAdapter<NeedUPositionAPI>() {
                        @Override
                        public void onSuccess(NeedUPositionAPI response) {
                            saveConfig(response); //根据网络返回保存数据
                            logFetchResult(requestVersion, response, null);
                            logConfig("获取远程配置本地数据");
                        }

                        @Override
                        public void onApiError(QcsNetworkException e) {
                            // Errors leave apiConfig and the cache unchanged; only the debug log
                            // records them.
                            logFetchResult(requestVersion, null, e);
                        }
                    });
        }
    }


    /***
     * 将得到的网络接口列表数据进行本地化保存，且控制只容许新数据更换本地老数据
     *
     * @param newData 需要U打头接口最新配置
     */
    public final void saveConfig(NeedUPositionAPI newData) {
        if (PatchProxy.isSupport(new Object[]{newData}, this, changeQuickRedirect, 12565879)) {
            PatchProxy.accessDispatch(new Object[]{newData}, this, changeQuickRedirect, 12565879);
            return;
        } else if (!isValidConfig(newData)
                || newData.version < apiConfig.version) {//请求网络返回数据无效 或者网络数据版本低于本地配置 版本号不更新
            return;
        } else {
            this.apiConfig = newData; //  网络数据版本不低于本地 进行更新
        }
        // Persisting the accepted config lets a later loadCachedConfig start from this version
        // instead of the defaults.
        String json = GsonHelper.getGson().toJson(newData); //存储配置
        if (TextUtils.isEmpty(json)) {
            return;
        }
        CoreStorage.getMultiProcess(QcscUtils.getAppContext()).putString(API_CONFIG_KEY, json);
    }

    public final boolean isValidConfig(NeedUPositionAPI config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 11750581)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 11750581);
        } else {
            // Validity means only a non-null config with a non-empty list; the version is not
            // checked here.
            return config != null && config.apiList != null && !config.apiList.isEmpty();
        }
    }

    public final void logDebug(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 12520672)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 12520672);
        } else {
            // Writes to standard error with a fixed prefix. In this class it is reached only from
            // the two log methods below, both gated by QcscUtils.isAnyDebug().
            System.err.println("网络隐私参数治理：:" + msg);
        }
    }

    /**
     * When QcscUtils.isAnyDebug() is true, prints the current version and every path, or a failure
     * line if apiConfig is still null.
     */
    public final void logConfig(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 6152278)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 6152278);
            return;
        }
        if (QcscUtils.isAnyDebug()) {
            logDebug("start=====================");
            logDebug(msg);
            if (apiConfig == null) {
                logDebug("初始化配置失败");
            } else {
                logDebug("version = " + apiConfig.version);
                List<String> list = apiConfig.apiList;
                if (list != null) {
                    for (String s : list) {
                        logDebug(s);
                    }
                }
            }
            logDebug("end=====================");
        }
    }

    /**
     * Prints the version that was sent, then either the error or the response. When both are null,
     * only the version lines appear.
     */
    public final void logFetchResult(int version, NeedUPositionAPI data, QcsNetworkException exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(version), data, exception}, this, changeQuickRedirect, 13102741)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(version), data, exception}, this, changeQuickRedirect, 13102741);
            return;
        }
        if (QcscUtils.isAnyDebug()) {
            logDebug("start=====================");
            logDebug("网络入参数 version = " + version);
            logDebug("网络返回数据");
            if (exception != null) {
                logDebug("网络返回错误：" + exception.toString());
            } else if (data != null) {
                logDebug(data.toString());
            }
            logDebug("end=====================");
        }
    }
}
