/*
 * Extends the table-name hub with a second registry that holds one entry per registered feature,
 * so the feature object itself can be found by any of its names. It also adds syncing a repo by
 * table name. registerFeature fills both registries. The placeholders that updateFeature and
 * refreshFeature create go through this override, so they are added to both as well.
 */
package com.sankuai.waimai.alita.core.feature;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.MatcherRegistry;
import com.sankuai.waimai.alita.core.base.NamedEntry;
import com.sankuai.waimai.alita.core.base.util.CallbackUtils;
import com.sankuai.waimai.alita.core.feature.repo.FeatureRepo;

import java.util.List;

public class LegacyFeatureHub extends FeatureHub {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Gets one entry per registerFeature call, however many names the feature reports.
     */
    @Deprecated
    public MatcherRegistry<String, LegacyFeatureEntry> legacyEntries;

    public LegacyFeatureHub(@NonNull String bundleName) {
        super(bundleName);
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 12785831)) {
            PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 12785831);
            return;
        }
        // Assigned after super(bundleName) returns. The base constructor does not call
        // registerFeature, so nothing uses this registry before then.
        legacyEntries = new MatcherRegistry<>();
    }

    /**
     * 添加新的Feature，同时登记到旧的Feature表中
     */
    @Override
    public void registerFeature(@NonNull BatchIdCollector feature) {
        if (PatchProxy.isSupport(new Object[]{feature}, this, changeQuickRedirect, 13969253)) {
            PatchProxy.accessDispatch(new Object[]{feature}, this, changeQuickRedirect, 13969253);
            return;
        }
        // Repos are created first, then one entry for the whole feature is added.
        super.registerFeature(feature);
        legacyEntries.register(new LegacyFeatureEntry(feature));
    }

    /**
     * 根据名称获取Feature
     *
     * @return 可能为空
     */
    @Deprecated
    @Nullable
    public BatchIdCollector getFeature(@NonNull String featureName) {
        if (PatchProxy.isSupport(new Object[]{featureName}, this, changeQuickRedirect, 10945498)) {
            return (BatchIdCollector) PatchProxy.accessDispatch(new Object[]{featureName}, this, changeQuickRedirect, 10945498);
        }
        // A lookup by any name the feature reports returns that feature object. An unknown name
        // returns null.
        LegacyFeatureEntry entry = legacyEntries.find(featureName);
        return (entry != null) ? entry.getValue() : null;
    }

    /**
     * 同步对应表名的repo
     *
     * @param tableName 表名
     * @param callback  结果回调
     */
    @Deprecated
    public void syncRepo(String tableName, boolean syncAllDisks, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{tableName, new Byte(syncAllDisks ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 6593970)) {
            PatchProxy.accessDispatch(new Object[]{tableName, new Byte(syncAllDisks ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, 6593970);
            return;
        }
        // An empty name or a missing repo fails the callback here. Otherwise the repo receives the
        // syncAllDisks flag and the callback unchanged.
        if (TextUtils.isEmpty(tableName)) {
            CallbackUtils.notifyFailed(callback, new Exception("tableName is null"));
        } else {
            FeatureRepo repo = repos.find(tableName);
            if (repo != null) {
                repo.sync(syncAllDisks, callback);
            } else {
                CallbackUtils.notifyFailed(callback, new Exception("repo is null"));
            }
        }
    }


    @Deprecated
    public class LegacyFeatureEntry extends NamedEntry<BatchIdCollector> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public LegacyFeatureEntry(@NonNull BatchIdCollector value) {
            // The empty name is not used for lookup, because the matches override below compares
            // against the feature's names instead.
            super("", value);
            if (PatchProxy.isSupport(new Object[]{LegacyFeatureHub.this, value}, this, changeQuickRedirect, 288900)) {
                PatchProxy.accessDispatch(new Object[]{LegacyFeatureHub.this, value}, this, changeQuickRedirect, 288900);
                return;
            }
        }

        @Override
        public boolean matches(String scene) {
            if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 6561067)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 6561067);
            }
            // Same rule as BaseFeature.matches: exact, case-sensitive equality with any non-null
            // name, and false for an empty input or a null list. The names are read again on every
            // call.
            if (TextUtils.isEmpty(scene)) {
                return false;
            }
            List<String> featureNames = getValue().getFeatureNames();
            if (featureNames == null) {
                return false;
            }
            for (String name : featureNames) {
                if (name != null && TextUtils.equals(name, scene)) {
                    return true;
                }
            }
            return false;
        }
    }
}
