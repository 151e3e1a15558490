/*
 * Holds the state of one routing decision: product configuration, the origin and destination
 * product and adapter types, a trace of downgrades already taken, and the latest DecisionResult.
 * The constructor fills productDataFromRouter from DecisionProductTypeLoader. getProductTypeData
 * looks in productData first and falls back to that loaded map. Parceling carries the scalar
 * fields, productData, downgradeTrace and the result, but not productDataFromRouter, so an
 * instance rebuilt from a Parcel resolves types only through productData.
 */
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.config.DecisionProductTypeLoader;

import java.util.HashMap;
import java.util.Map;

@Keep
public class DecisionData implements Parcelable {
    /**
     * Checked first by getProductTypeData; setProductData replaces it only with a non-empty map.
     */
    public Map<String, DecisionProductTypeData> productData;
    public Map<String, DecisionProductTypeData> productDataFromRouter;
    public String routerType;
    public String originProductType;
    public String destProductType;
    public String destAdapterType;
    /**
     * Maps a product type to the type it was downgraded to; a present key means that product was
     * already downgraded, and a repeat call for the same key overwrites the target.
     */
    public Map<String, String> downgradeTrace;
    public DecisionResult currentDecisionResult;

    public DecisionData(String routerType, String configName) {
        productData = new HashMap<>();
        productDataFromRouter = new HashMap<>();
        downgradeTrace = new HashMap<>();
        this.routerType = routerType;
        // initProductDataConfig reads routerType, so the assignment above must run first.
        initProductDataConfig(configName);
    }

//	路由传下来的原始配置数据
    private void initProductDataConfig(String configName) {
        Map<String, DecisionProductTypeData> configFromRouter = DecisionProductTypeLoader.getOrLoad(routerType, configName);
        if (!CollectionUtils.isEmpty(configFromRouter)) {
            productDataFromRouter.putAll(configFromRouter);
        }
        // Local config is merged after the router config, so on a shared key the local entry wins:
        // if both define "A", the local "A" stays.
        Map<String, DecisionProductTypeData> configFromLocal = DecisionProductTypeLoader.loadFromConfig(routerType);
        if (!CollectionUtils.isEmpty(configFromLocal)) {
            productDataFromRouter.putAll(configFromLocal);
        }
    }

    public String routerType() {
        return routerType;
    }

    public String getOriginProductType() {
        return originProductType;
    }

    public void setOriginProductType(String originProductType) {
        this.originProductType = originProductType;
    }

    public String getDestAdapterType() {
        return destAdapterType;
    }

    public void setDestAdapterType(String destAdapterType) {
        this.destAdapterType = destAdapterType;
    }

    public String getDestProductType() {
        return destProductType;
    }

    public void setDestProductType(String destProductType) {
        this.destProductType = destProductType;
    }

    public boolean isAvailableProductData() {
        return !CollectionUtils.isEmpty(productData);
    }

    public void setProductData(Map<String, DecisionProductTypeData> productData) {
        // An empty map is ignored and the current map is kept, so this setter cannot clear
        // productData.
        if (!CollectionUtils.isEmpty(productData)) {
            this.productData = productData;
        }
    }

    public boolean isAvailableProductType(String productType) {
        return getProductTypeData(productType) != null;
    }

    public void addDowngradeTrace(String fromProductType, String toProductType) {
        downgradeTrace.put(fromProductType, toProductType);
    }

//    返回某个产品i的配置信息
    public DecisionProductTypeData getProductTypeData(String productType) {
        DecisionProductTypeData data = productData.get(productType);
        // productData takes precedence; a type missing there but present in the loaded config
        // still resolves, so isAvailableProductType is true for it.
        return data != null ? data : productDataFromRouter.get(productType);
    }

    public Map<String, DecisionProductTypeData> getProductData() {
        return productData;
    }

//    是否产品i没有降级过。
    public boolean hasNotDowngraded(String fromProductType) {
        // True for any type never passed as the source to addDowngradeTrace.
        return !downgradeTrace.containsKey(fromProductType);
    }

    public DecisionResult getCurrentDecisionResult() {
        return currentDecisionResult;
    }

    public void setCurrentDecisionResult(DecisionResult currentDecisionResult) {
        this.currentDecisionResult = currentDecisionResult;
    }

    /**
     * The fresh maps are built first, then productData and downgradeTrace are replaced by the
     * parceled ones, while productDataFromRouter stays empty.
     */
    public DecisionData(Parcel in) {
        productData = new HashMap<>();
        productDataFromRouter = new HashMap<>();
        downgradeTrace = new HashMap<>();
        // Reads must follow the exact order used by writeToParcel, or every later field is
        // misread.
        routerType = in.readString();
        originProductType = in.readString();
        destProductType = in.readString();
        destAdapterType = in.readString();
        productData = in.readHashMap(DecisionProductTypeData.class.getClassLoader());
        downgradeTrace = in.readHashMap(String.class.getClassLoader());
        currentDecisionResult = in.readParcelable(DecisionResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routerType);
        dest.writeString(originProductType);
        dest.writeString(destProductType);
        dest.writeString(destAdapterType);
        dest.writeMap(productData);
        dest.writeMap(downgradeTrace);
        dest.writeParcelable(currentDecisionResult, flags);
    }

    @SuppressWarnings("unused")
    public static final Creator<DecisionData> CREATOR = new Creator<DecisionData>() {
        @Override
        public DecisionData createFromParcel(Parcel in) {
            return new DecisionData(in);
        }

        @Override
        public DecisionData[] newArray(int size) {
            return new DecisionData[size];
        }
    };
}
