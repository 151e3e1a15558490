/*
 * Holds feature switches that Gson maps from JSON through the SerializedName keys: whether
 * prefetch params may be served, and whether, and on which pages, component preloading and mach
 * preloading are on.
 */
package com.meituan.android.cashier.preorder;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Set;

@JsonBean
public class PaymentServiceHornConfig implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is a primitive with a default constructor, so it stays false when the key is absent.
     */
    @SerializedName("enable_prefetch_params")
    public boolean enablePrefetchParams;

    /**
     * PaymentService.dispatch reads this. If it is false, getPrefetchParams fails with "prefetch
     * horn config is false".
     */
    public boolean isEnablePrefetchParams() {
        return enablePrefetchParams;
    }


    /**
     * 是否开启预热组件
     */
    @SerializedName("enable_preload_component")
    public boolean enablePreloadComponent;

    /**
     * 指定预热页面
     */
    @SerializedName("preload_pages")
    public Set<String> preloadPages;


    /**
     * 是否开启mach预热组件
     */
    @SerializedName("enable_mach_preload_component")
    public boolean enableMachPreloadComponent;


    /**
     * 指定mach预热页面
     */
    @SerializedName("mach_preload_pages")
    public Set<String> machPreloadPages;


    /**
     * Returns null when mach_preload_pages is absent from the JSON.
     */
    public Set<String> getMachPreloadPages() {
        return machPreloadPages;
    }

    /**
     * Returns null when preload_pages is absent from the JSON.
     */
    public Set<String> getPreloadPages() {
        return preloadPages;
    }

    public boolean isEnableMachPreloadComponent() {
        return enableMachPreloadComponent;
    }

    public boolean isEnablePreloadComponent() {
        return enablePreloadComponent;
    }
}
