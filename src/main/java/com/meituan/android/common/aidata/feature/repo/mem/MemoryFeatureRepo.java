/*
 * Keeps features in process memory as one map from key to a list of CacheResult2, with no
 * persistence. saveFeatures merges a snapshot's entries into that map, loadFeatures swaps in the
 * snapshot's own map, removeFeatures deletes the snapshot's keys and clearAll empties it. The
 * config-based reads filter that same map through FeatureMapUtils, returning the result directly
 * or wrapping it in a FeatureResult for the callback. Access goes through getFeatures, which
 * recreates the map when it is null, so the store is empty rather than null after construction or
 * clearing.
 */
package com.meituan.android.common.aidata.feature.repo.mem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.entity.FeatureResult;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.feature.FeatureSnapshot;
import com.meituan.android.common.aidata.feature.repo.AbstractNamedRepo;
import com.meituan.android.common.aidata.feature.utils.CallbackUtils;
import com.meituan.android.common.aidata.feature.utils.FeatureMapUtils;
import com.meituan.android.common.aidata.feature.utils.TextUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryFeatureRepo extends AbstractNamedRepo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The live store; it may be the very map object taken from a snapshot by loadFeatures, so
     * changes here show in that snapshot and the other way round.
     */
    public Map<String, List<CacheResult2>> features;
    public String name;

    public MemoryFeatureRepo(@NonNull String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Patch guard: if the patch proxy has a replacement for this method, the replacement runs
        // and the body is skipped, which here leaves name null. The same guard begins every method
        // below except getName.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16689090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16689090);
            return;
        }
        this.name = name;
        // features is still null at this point, so this allocates an empty HashMap.
        resetFeatures();
    }

    @Override
    public void clearAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8223932)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8223932);
        } else {
            // Clears the current map in place rather than swapping it, so a snapshot map adopted
            // by loadFeatures is emptied too.
            resetFeatures();
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void loadFeatures(@Nullable FeatureSnapshot snapshot) {
        Map<String, List<CacheResult2>> map;
        Object[] objArr = {snapshot};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5726287)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5726287);
        } else if (snapshot != null && (map = snapshot.features) != null) {
            // A null snapshot, or one without a map, leaves the repo untouched. Otherwise the
            // snapshot's map replaces the current one by reference, dropping every key not in it.
            try {
                setFeatures(map);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public Map<String, List<CacheResult2>> filterFeatures(@Nullable FeatureConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6413701)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6413701);
        } else if (config == null) {
            // A null config yields null, not an empty map.
            return null;
        } else {
            return FeatureMapUtils.filterByConfig(getFeatures(), config);
        }
    }

    @Override
    public void removeFeatures(@Nullable FeatureSnapshot snapshot) {
        Object[] objArr = {snapshot};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8194216)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8194216);
        } else if (snapshot != null) {
            Map<String, List<CacheResult2>> map = snapshot.features;
            // Only keys are used; the lists stored under them in the snapshot are ignored, so a
            // snapshot with key "a" deletes whatever is stored under "a". An exception on one key
            // is swallowed and the loop moves on.
            if (map != null && map.size() > 0) {
                for (String key : snapshot.features.keySet()) {
                    try {
                        getFeatures().remove(key);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public String saveFeatures(@Nullable FeatureSnapshot data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12757360)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12757360);
        } else if (data != null) {
            Map<String, List<CacheResult2>> map = data.features;
            if (map != null) {
                TextUtils2.Joiner filterIds = TextUtils2.Joiner.on(",");
                for (String bizName : map.keySet()) {
                    try {
                        // Each key overwrites any list already stored under it, and the list
                        // reference is stored as is. Only keys whose put succeeded are added to
                        // the result, so keys a and b give "a,b" in the snapshot map's iteration
                        // order.
                        getFeatures().put(bizName, map.get(bizName));
                        filterIds.add(bizName);
                    } catch (Exception e) {
                    }
                }
                return filterIds.join();
            }
        }
        // Reached for a null snapshot or a null map, with nothing stored.
        return "";
    }

    @Override
    public void getFeaturesByConfigs(@Nullable List<FeatureConfig> configs, @Nullable FeatureCallback callback) {
        Object[] objArr = {configs, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13171675)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13171675);
        } else if (configs != null) {
            // A null list reports failure with "config is null" instead of an empty success; a
            // non-null list, even an empty one, is passed to filterByConfigs against the live map.
            CallbackUtils.notifySuccess(callback, new FeatureResult(FeatureMapUtils.filterByConfigs(getFeatures(), configs)));
        } else {
            CallbackUtils.notifyFailure(callback, new Exception("config is null"));
        }
    }

    @Override
    public void getFeaturesByConfig(@Nullable FeatureConfig config, @Nullable FeatureCallback callback) {
        Object[] objArr = {config, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13530380)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13530380);
        } else if (config != null) {
            // Same flow as getFeaturesByConfigs but for a single config, filtered with
            // filterByConfig.
            CallbackUtils.notifySuccess(callback, new FeatureResult(FeatureMapUtils.filterByConfig(getFeatures(), config)));
        } else {
            CallbackUtils.notifyFailure(callback, new Exception("config is null"));
        }
    }

    public final void resetFeatures() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5473916)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5473916);
        } else if (this.features == null) {
            this.features = new HashMap();
        } else {
            Map<String, List<CacheResult2>> map = this.features;
            if (map != null) {
                map.clear();
            }
        }
    }

    @NonNull
    public final Map<String, List<CacheResult2>> getFeatures() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6933049)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6933049);
        }
        // Rebuilds the map if the public features field was set to null, so callers get a map to
        // read or write.
        if (this.features == null) {
            resetFeatures();
        }
        return this.features;
    }

    public final void setFeatures(Map<String, List<CacheResult2>> features2) {
        Object[] objArr = {features2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3116027)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3116027);
        } else if (features2 != null) {
            this.features = features2;
        } else {
            resetFeatures();
        }
    }
}
