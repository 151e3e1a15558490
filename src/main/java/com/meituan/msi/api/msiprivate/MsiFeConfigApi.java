/*
 * Builds a front-end config response from the global MsiFeConfig data, keeping only entries that
 * match this container's env and bizTag, and hands it to the page. getMsiFeConfigSync returns it
 * once, while registerMsiFeConfigChange stores the dispatcher, env and bizTag and subscribes a
 * listener whose callbacks run onConfigChanged. That method broadcasts the response as a common
 * event and, for env "msc", sends it again as a view event for the current pageId. If no page id
 * is known yet, pendingViewUpdate holds the view event until onPageCreate. onDestroy unsubscribes
 * the listener, and onPause broadcasts a container pause event.
 */
package com.meituan.msi.api.msiprivate;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.ModeFlags;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.lifecycle.PageLifecycleProvider;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.MsiFeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

public class MsiFeConfigApi extends IPageLifecycleCallback implements IMsiApi,
        LifecycleCallbacks, PageLifecycleProvider {

    @MsiSupport
    public static class MsiFeConfigResp {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BizFEConfig bizFEConfig;

        public JsonElement switchConfigs;

        public boolean fieldsReportSwitch;

        /**
         * Starts as the defaultSampleRate of the first fields-report entry for this env. It is
         * then replaced by the rate of the first sample config whose bundleIds contain bizTag.
         */
        public float sampleRate;

        public List<String> filterApis;
    }

    public static final int ERROR_UNSUPPORTED_VERSION = 1;
    public static final int ERROR_NO_CONTAINER_INFO = 2;

    // 业务级别配置的feConfig信息
    @MsiSupport
    public static class BizFEConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean useFeSampleRate;
    }

    public Dispatcher2 eventDispatcher;

    public MsiFeConfig.ConfigChangeListener configListener;

    public BroadcastEvent configEvent;

    // msc pageId
    public int pageId;

    /**
     * Set when an "msc" config change arrives before any positive pageId is known. onPageCreate
     * sends the held-back view event and clears the flag.
     */
    public volatile boolean pendingViewUpdate;

    @VisibleForTesting
    public String bizTag = "";
    @VisibleForTesting
    public String env = "";

    @Override
    public void onCreate() {

    }

    @MsiApiMethod(
            name = "getMsiFeConfigSync",
            request = FeConfigChangeParam.class,
            response = MsiFeConfigResp.class,
            scope = "private")
    public MsiFeConfigResp getMsiFeConfigSync(FeConfigChangeParam param, ApiCallback callback) {
        MsiLogger.info("CMetrics msi getMsiFeConfigSync");
        // Like registerMsiFeConfigChange, a missing container info is reported as an error.
        if (callback.getContainerInfo() == null) {
            callback.onError("getContainerInfo is null", ApiError.of(ERROR_NO_CONTAINER_INFO));
            return null;
        }
        // Overwrites values stored by registration, so a later change notification is built for
        // whichever container called last.
        bizTag = callback.getContainerInfo().bizTag;
        env = callback.getContainerInfo().env;
        MsiFeConfig.ConfigData data = MsiFeConfig.getConfig();

        return buildConfigResponse(data, param);
    }

    @MsiApiMethod(name = "registerMsiFeConfigChange", request = FeConfigChangeParam.class, scope = "private")
    public void registerMsiFeConfigChange(final FeConfigChangeParam param, final ApiCallback callback) {
        // The FE version must be present here; the fields-report check needs it as well.
        if (TextUtils.isEmpty(param.msiFeVersion)) {
            callback.onError("unsupport FeVersion", ApiError.of(ERROR_UNSUPPORTED_VERSION));
            return;
        }
        if (callback.getContainerInfo() == null) {
            callback.onError("getContainerInfo is null", ApiError.of(ERROR_NO_CONTAINER_INFO));
            return;
        }

        eventDispatcher = callback.getEventDispatcher();
        bizTag = callback.getContainerInfo().bizTag;
        env = callback.getContainerInfo().env;
        // The listener is built only once, so it keeps the param from the first registration even
        // when this method is called again.
        if (configListener == null) {
            configListener = new MsiFeConfig.ConfigChangeListener() {
                @Override
                public void onConfigChange(MsiFeConfig.ConfigData data) {
                    onConfigChanged(data, param);
                }
            };
        }
        MsiFeConfig.addListener(configListener);
        callback.onSuccess(null);
    }

    public final MsiFeConfigResp buildConfigResponse(MsiFeConfig.ConfigData data, FeConfigChangeParam param) {
        MsiFeConfigResp result = new MsiFeConfigResp();

        // For null data or an empty env or bizTag, the response keeps its defaults: null configs,
        // a false switch and a rate of 0.
        if (data != null && !TextUtils.isEmpty(env) && !TextUtils.isEmpty(bizTag)) {

            if (!CollectionUtils.isEmpty(data.fieldsReportConfigs)) {
                fillFieldsReportConfig(result, data.fieldsReportConfigs, param);
            }

            if (data.switchConfigs != null) {
                result.switchConfigs = data.switchConfigs;
            }

            if (data.bizContainerConfigs != null && data.bizContainerConfigs.size() > 0) {
                fillBizConfig(result, data.bizContainerConfigs);
            }
        }
        return result;
    }


    public final void fillBizConfig(MsiFeConfigResp result, List<MsiFeConfig.BizContainerConfig> bizContainerConfigs) {
        for (MsiFeConfig.BizContainerConfig containerConfig : bizContainerConfigs) {
            if (!env.equals(containerConfig.env)) {
                continue;
            }
            if (containerConfig.bizConfigs == null) {
                continue;
            }
            for (MsiFeConfig.BizConfig bizConfig : containerConfig.bizConfigs) {
                // The first bizConfig whose tag matches wins, and return ends the search across
                // all remaining containers.
                if (bizTag.equals(bizConfig.bizTag)) {
                    result.bizFEConfig = new BizFEConfig();
                    result.bizFEConfig.useFeSampleRate = bizConfig.useFeSampleRate;

                    return;
                }
            }
        }
    }

    public final void fillFieldsReportConfig(MsiFeConfigResp result, List<MsiFeConfig.FieldsReportConfigBean> fieldsReportConfig, FeConfigChangeParam param) {
        for (MsiFeConfig.FieldsReportConfigBean cfg : fieldsReportConfig) {
            // Only the first entry whose env matches is used; every exit path after this check
            // breaks out of the loop.
            if (!env.equals(cfg.env)) {
                continue;
            }
            // A failed version check leaves the response at its defaults (switch off, rate 0) and
            // does not try later entries for the same env.
            if (shouldSkipByVersion(param, cfg)) {
                //MsiFe版本不满足条件，认为是关闭状态
                break;
            }
            result.fieldsReportSwitch = cfg.fieldsReportSwitch;
            result.sampleRate = cfg.defaultSampleRate;
            result.filterApis = cfg.filterApis;
            if (cfg.sampleConfig != null) {
                for (MsiFeConfig.FieldsReportConfigBean.SampleConfigBean sampleConfigBean : cfg.sampleConfig) {
                    if (sampleConfigBean.bundleIds == null) {
                        continue;
                    }
                    // Example: with bizTag "a", defaultSampleRate 0.1 and sample configs
                    // [{bundleIds [b], 0.5}, {bundleIds [a], 0.8}], the rate ends at 0.8.
                    if (sampleConfigBean.bundleIds.contains(bizTag)) {
                        result.sampleRate = sampleConfigBean.sampleRate;
                        break;
                    }
                }
            }
            break;
        }
    }

    /**
     * 判断MsiFe版本是否满足要求
     * 跳过，true: 跳过
     * 不跳过，false：
     */
    public boolean shouldSkipByVersion(FeConfigChangeParam param, MsiFeConfig.FieldsReportConfigBean cfg) {
        // A version missing on either side counts as not meeting the minimum.
        if (TextUtils.isEmpty(param.msiFeVersion) || TextUtils.isEmpty(cfg.minMsiFeVersion)) {
            return true;
        }

        try {
            // Example: FE "120" against a minimum of "100" is not skipped, while "abc" throws
            // NumberFormatException and is skipped.
            Long feVersion = Long.parseLong(param.msiFeVersion);
            Long minMsiFeVersion = Long.parseLong(cfg.minMsiFeVersion);
            if (feVersion < minMsiFeVersion) {
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            MsiLogger.error("feConfig parse exception " + e.getMessage());
            return true;
        }
    }

    @VisibleForTesting
    public void onConfigChanged(MsiFeConfig.ConfigData data, FeConfigChangeParam param) {
        MsiFeConfigResp result = buildConfigResponse(data, param);
        if (eventDispatcher != null) {
            // Kept in a field so sendPageViewEvent can send the same event again later as a view
            // event.
            configEvent = new BroadcastEvent("onMsiFeConfigChange", "private", result);
            configEvent.setEventType(EventType.COMMON_EVENT);
            eventDispatcher.dispatch(configEvent);
            if (env.equals("msc")) {
                // A pageId above 0 is treated as a page that has already been created.
                if (pageId > 0) {
                    sendPageViewEvent();
                } else {
                    pendingViewUpdate = true;
                }
            }
        }
    }

    public final void sendPageViewEvent() {
        if (configEvent != null) {
            // Changes the shared event object in place: it was first sent as a common event and is
            // now re-typed and given the page id.
            configEvent.setEventType(EventType.VIEW_EVENT);
            configEvent.addUiData("pageId", String.valueOf(pageId));
            eventDispatcher.dispatch(configEvent);
        }
    }

    @Override
    public void onDestroy() {
        if (configListener != null) {
            MsiFeConfig.removeListener(configListener);
        }

    }

    @Override
    public void onPageCreate(int pageId, ModeFlags flags) {
        super.onPageCreate(pageId, flags);
        // The id is stored before the pending event is sent, so that event carries this page's id.
        this.pageId = pageId;
        if (pendingViewUpdate) {
            sendPageViewEvent();
            pendingViewUpdate = false;
        }
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        // Returns this object so that page lifecycle calls reach onPageCreate.
        return this;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        if (eventDispatcher != null) {
            // Sent with a null payload and only once registration has stored a dispatcher.
            eventDispatcher.dispatchEvent("private", "onContainerPause", null);
        }
    }
}
