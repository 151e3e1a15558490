/*
 * Decides, for one model, which predict data gets uploaded and when. Configs added through
 * addConfig or addConfigs are stored by code and add their upload rules to ruleList.
 * addPredictData looks up the config for a data item and samples it, then either uploads it at
 * once or parks it in predictCache under its predict ID. The listener registered in the
 * constructor passes real-time events to onEvent. When the event name matches a rule, onEvent
 * removes and uploads the cached item whose predict ID the event carries. Uploads go out level by
 * level through reportMaps to DataUploader.
 */
package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.util.SampleUtils;
import com.sankuai.waimai.alita.core.config.observabledata.ListObservable;
import com.sankuai.waimai.alita.core.event.AlitaEvent;
import com.sankuai.waimai.alita.core.event.AlitaEventListener;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 单个模型的data上传管理类，根据该模型生成的{@link AlitaModelDataUploadConfig}进行数据采样、上传。
 * 通常由模型的bundleid生成{@link #key},同时监听data采样的配置更新和容器内的事件上报，以实现模型容器中alita事件/预估数据的实时获取
 */


public class PredictDataUploader {

    public static final String PREDICT_ID_KEY = "predictID";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Configs keyed by code, read by addPredictData to get the sampling rate, the level and the
     * caching mode.
     */
    public LazyMapHolder<String, AlitaModelDataUploadConfig> configCache;

    /**
     * Holds the upload rules of every added config; this class never removes rules from it.
     */
    public UploadRuleList ruleList;

    public PredictDataCache predictCache;

    public String key;

    public PredictDataUploader(@NonNull String key) {
        // When PatchProxy reports a redirect for this constructor, the call is dispatched there
        // and none of the fields below are set.
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 5636747)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 5636747);
            return;
        }
        this.configCache = new LazyMapHolder<>();
        this.ruleList = new UploadRuleList();
        this.predictCache = new PredictDataCache();
        this.key = key;
        //事件回调
        AlitaRealTimeEventCenter.getInstance().addEventListener(this.key, new AlitaEventListener() {
            @Override
            public void onEvent(AlitaEvent event) {
                PredictDataUploader.this.onEvent(event);
            }
        });
    }

    public static String generatePredictId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2789055)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2789055);
        } else {
            // A standard UUID string has 36 characters including four hyphens; removing them
            // leaves a 32-character hex string.
            return UUID.randomUUID().toString().replaceAll("-", "");
        }
    }


    /**
     * Returns true once the data passes sampling, even if cachePredictData then skips it for an
     * empty predict ID. Returns false for an empty code, a code with no config, or a missed
     * sample. The config's level is copied onto the data before sampling so that uploadData later
     * reads it.
     */
    public boolean addPredictData(@NonNull PredictData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 9757475)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 9757475);
        } else {
            String code = data.code;
            if (!TextUtils.isEmpty(code)) {
                AlitaModelDataUploadConfig config = configCache.get(code);
                if (config != null) {
                    data.level = config.level;

                    if (SampleUtils.isSampled(config.getSampleRate())) {
                        // 命中采样
                        LogUtils.log("AlitaModelDataUploadManager.addPredictData(): isHit = true" + ", data = " + data.toString());
                        // Cached data waits for a matching event in onEvent; with a cap of 1024
                        // entries it can also be evicted unsent by newer entries.
                        if (config.needCache()) {
                            //缓存
                            cachePredictData(data);
                        } else {
                            //直接上传
                            uploadData(data);
                        }
                        return true;
                    } else {
                        LogUtils.log("AlitaModelDataUploadManager.addPredictData(): isHit = false" + ", data = " + data.toString());
                    }
                }
            }
        }
        return false;
    }

    public final void reportMaps(List<Map<String, Object>> maps) {
        if (PatchProxy.isSupport(new Object[]{maps}, this, changeQuickRedirect, 5540702)) {
            PatchProxy.accessDispatch(new Object[]{maps}, this, changeQuickRedirect, 5540702);
        } else if (maps != null) {
            // A null list or null element is skipped; each remaining map is passed to
            // DataUploader.upload on its own.
            for (Map<String, Object> map : maps) {
                if (map != null) {
                    DataUploader.upload(map);
                }
            }
        }
    }


    public void onEvent(AlitaEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 9162895)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 9162895);
        } else {
            if (event != null) {
                String name = event.getEventName();
                // The event name is wrapped in a probe rule because ruleList.contains compares
                // rule against rule, and each stored rule's matches decides the outcome.
                AlitaModelDataUploadConfig.UploadRule filter = new AlitaModelDataUploadConfig.UploadRule();
                filter.eventName = name;
                //过滤事件名
                if (ruleList.contains(filter)) {
                    Map<String, Object> km = event.getData();
                    if (km != null) {
                        Object id = km.get(PREDICT_ID_KEY);
                        // Only a String predictID is used; a missing key or another type leaves
                        // the cache untouched.
                        if (id instanceof String) {
                            //匹配PredictID
                            String predictId = (String) id;
                            // Removing before upload means a cached item is sent at most once, and
                            // a second event with the same ID finds nothing.
                            PredictData data = predictCache.remove(predictId);
                            if (data != null) {
                                uploadData(data);
                            }
                        }
                    }
                }
            }
        }
    }


    public void addConfigs(@Nullable ListObservable<AlitaModelDataUploadConfig> value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 11654962)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 11654962);
        } else if (value != null) {

            List<AlitaModelDataUploadConfig> configs = value.getValue();
            if (configs != null) {
                // Each element goes through addConfig, so null configs and configs with an empty
                // code are skipped.
                for (AlitaModelDataUploadConfig config : configs) {
                    addConfig(config);
                }
            }
        }
    }

    public void addConfig(@Nullable AlitaModelDataUploadConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 14146484)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 14146484);
        } else if (config != null) {
            String code = config.code;
            if (!TextUtils.isEmpty(code)) {
                configCache.put(code, config);
                // Rules are added only for a config with a non-empty code, and UploadRuleList.add
                // drops any that an existing rule already matches.
                ruleList.addAll(config.uploadRules);
            }
        }
    }

    public final void cachePredictData(@NonNull PredictData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 4679897)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 4679897);
        } else {
            String predictId = data.predictId;
            // Data without a predict ID is not cached, since onEvent looks entries up by that ID.
            if (!TextUtils.isEmpty(predictId)) {
                predictCache.put(predictId, data);
            }
        }
    }

    public final void uploadData(@NonNull PredictData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 9964389)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 9964389);
        } else {
            LogUtils.log("AlitaModelDataUploadManager.uploadData(): data = " + data.toString());
            int level = data.level;
            // Level 0 or 1 sends only that level's maps. Any other value, for example 2 or -1,
            // sends level 0 and then level 1 in two reportMaps calls.
            if (level == 0 || level == 1) {
                reportMaps(data.getUploadData(level));
            } else {
                reportMaps(data.getUploadData(0));
                reportMaps(data.getUploadData(1));
            }
        }
    }

    public String getKey() {
        return key;
    }
}
