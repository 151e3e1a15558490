package com.meituan.android.mercury.msc.adaptor.core;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfoRequest;
import com.meituan.android.mercury.msc.adaptor.callback.MetaInfoCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters that loads of mini program packages carry.
 */
public class MetaInfoLoader {

    public static final String BIZ_PRODUCT_TYPE_KEY = "biz_product_type";

    /**
     * The request parameter sent with the meta info request of an app: the host's app parameter.
     */
    public static String getAppRequestParam(String appId) {
        return MSCAdaptor.getAppParameter();
    }

    /**
     * The extra report parameters by bundle name, with this bundle's product type added; the map
     * given is copied, not changed.
     */
    public static Map<String, Map<String, String>> buildBundleExtraParams(String bundleName, String productType,
                                                                          Map<String, Map<String, String>> bundleToExtraParams) {
        Map<String, Map<String, String>> result = bundleToExtraParams == null
                ? new HashMap<String, Map<String, String>>() : new HashMap<>(bundleToExtraParams);
        Map<String, String> params = result.get(bundleName);
        params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        params.put(BIZ_PRODUCT_TYPE_KEY, productType == null ? "" : productType);
        result.put(bundleName, params);
        return result;
    }

    /**
     * Asks the meta info server for the newest meta info of the app, outside a preload.
     */
    public static void fetchMetaInfo(String appId, MetaInfoCallback callback) {
        Map<String, String> appParams = new HashMap<>();
        appParams.put(appId, getAppRequestParam(appId));
        MSCMetaInfoManager.getInstance().requestMetaInfo(new MSCMetaInfoRequest(Collections.singletonList(appId), false,
                "", 0, appParams, callback));
    }
}
