/*
 * Maps a JSON config, through Gson field names, that decides whether the Mapbox overseas map is
 * enabled for a given product key. Per-product entries and the single global entry share one
 * boolean flag from CommonConfig. isMapboxOverseasMapEnabled checks the per-product list first,
 * then the global entry, and otherwise returns false.
 */
package com.sankuai.meituan.mapsdk.mapcore.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class OverseasHornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("bussiness_config")
    public List<Bussiness> mBusinessConfigs = null;
    @SerializedName("all_config")
    public AllConfig mAllConfig = null;

    public final List<Bussiness> getBusinessConfigs() {
        return mBusinessConfigs;
    }

    public final AllConfig getAllConfig() {
        return mAllConfig;
    }

    /**
     * 是否启用mapbox海外地图
     * 先按产品key匹配业务配置，未匹配到时使用全局配置
     * @param productKey 产品key
     * @return true -> 启用，false -> 不启用
     */
    public final boolean isMapboxOverseasMapEnabled(@Nullable String productKey) {
        ChangeQuickRedirect changeQuickRedirect = OverseasHornConfig.changeQuickRedirect;
        // When the Robust patch hook reports support, the patched implementation's result is
        // returned and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{productKey}, this, changeQuickRedirect, false, "41bd0ccdfedba139858e5b1efe206be5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{productKey}, this, changeQuickRedirect, false, "41bd0ccdfedba139858e5b1efe206be5")).booleanValue();
        }
        List<Bussiness> businessConfigs = getBusinessConfigs();
        // A null or empty list, or an empty key, skips per-product matching and goes straight to
        // the global entry.
        if (!(businessConfigs == null || businessConfigs.isEmpty() || TextUtils.isEmpty(productKey))) {
            for (Bussiness bussiness : businessConfigs) {
                // The first matching entry wins, so any later entry with the same key is ignored.
                // For example, key "a" with entry {a, false} returns false even if the global flag
                // is true.
                if (TextUtils.equals(productKey, bussiness.getKey())) {
                    return bussiness.isMapboxOverseasMapEnabled();
                }
            }
        }
        if (getAllConfig() != null) {
            return getAllConfig().isMapboxOverseasMapEnabled();
        }
        // With no matching entry and no global entry, the map stays disabled.
        return false;
    }

    static class CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("use_mapbox_overseas_map")
        public boolean mUseMapboxOverseasMap = false;

        public CommonConfig() {
        }

        public boolean isMapboxOverseasMapEnabled() {
            return this.mUseMapboxOverseasMap;
        }
    }

    public static final class Bussiness extends CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("mapsdk_product_key")
        public String mKey;

        public final String getKey() {
            return this.mKey;
        }
    }

    public static final class AllConfig extends CommonConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
