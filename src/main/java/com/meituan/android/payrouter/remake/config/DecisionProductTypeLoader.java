/*
 * Builds a map from keys to DecisionProductTypeData for a product type by two independent routes.
 * loadFromConfig asks ConfigCenter under the config name registered for that type. getOrLoad
 * parses a JSON string with Gson and memoizes the result per type in the static cache. The static
 * block registers only PRODUCT_CASHIER, under RouterConfig.CONFIG_NAME, so any other type gets an
 * empty map from loadFromConfig unless configNames gains entries.
 */
package com.meituan.android.payrouter.remake.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.helper.ConfigCenter;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.payrouter.remake.modules.decision.data.DecisionProductTypeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 收银台产品类型
 */
public class DecisionProductTypeLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PRODUCT_CASHIER = "finance_cashier";
    /**
     * Per-product-type memo for getOrLoad; HashMap keys also let a null productType occupy one
     * slot.
     */
    public static final Map<String, Map<String, DecisionProductTypeData>> cache = new HashMap<>();
    public static final Map<String, String> configNames = new HashMap<>();

    static {
        configNames.put(PRODUCT_CASHIER, RouterConfig.CONFIG_NAME);
    }

    public static Map<String, DecisionProductTypeData> loadFromConfig(String productType) {
        Object[] args = {productType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 744283)) {
            return (Map<String, DecisionProductTypeData>) PatchProxy.accessDispatch(args, null, redirect, 744283);
        }
        String configName = configNames.get(productType);
        // An unregistered or null productType gives a fresh empty map rather than null.
        if (TextUtils.isEmpty(configName)) {
            return new HashMap<>();
        }
        // The lookup goes through ConfigCenter.getOrFetch with a TypeToken for the map type;
        // loadFromConfig neither reads nor fills cache.
        return ConfigCenter.getInstance(configName)
                .getOrFetch(new TypeToken<Map<String, DecisionProductTypeData>>() {
                });
    }

    public static Map<String, DecisionProductTypeData> parseProductTypes(String configStr) {
        Object[] args = {configStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3922137)) {
            return (Map<String, DecisionProductTypeData>) PatchProxy.accessDispatch(args, null, redirect, 3922137);
        }
        try {
            return GsonUtils2.getFixedNumberGson().fromJson(configStr,
                    new TypeToken<HashMap<String, DecisionProductTypeData>>() {
                    }.getType());
        } catch (Exception e) {
            // Any exception thrown while parsing becomes an empty map instead of propagating.
            return new HashMap<>();
        }
    }

    public static Map<String, DecisionProductTypeData> getOrLoad(String productType, String configStr) {
        Object[] args = {productType, configStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15011638)) {
            return (Map<String, DecisionProductTypeData>) PatchProxy.accessDispatch(args, null, redirect, 15011638);
        }
        Map<String, DecisionProductTypeData> productTypes = cache.get(productType);
        // The parsed map, even an empty one from a failed parse, is cached, so later configStr
        // values for this type are never parsed.
        if (productTypes == null) {
            productTypes = parseProductTypes(configStr);
            cache.put(productType, productTypes);
        }
        return productTypes;
    }
}
