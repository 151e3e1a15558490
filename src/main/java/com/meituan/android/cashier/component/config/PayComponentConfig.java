/*
 * Declares the contract for deciding whether a payment component should be preloaded, plus the
 * JSON-mapped option records that drive the decision. Callers pass the cashier id and scene, and
 * for the second form also a dependency type and a component name. The answer arrives through
 * PreloadOptionCallback or PreloadOptionV2Callback with the option that applies; in the shown
 * implementation no callback is made when none applies. Gson fills the option records from remote
 * JSON through their SerializedName keys.
 */
package com.meituan.android.cashier.component.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.preorder.PaymentServiceHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Set;

public interface PayComponentConfig {
    /**
     * Values of activeMode: with match, an option is chosen by comparing it with the request's
     * ids; with next, it is chosen only when a has_ flag is found in cache.
     */
    String MATCH_MODE = "match";
    String NEXT_MODE = "next";

    String LOAD_BUNDLE = "load_bundle";
    String RENDER_CACHE = "render_cache";

    /**
     * 根据preCashierId和preCashierScene判断是否进行预加载
     */
    void preload(String preCashierId, String preCashierScene, PreloadOptionCallback callback);

    /**
     * 根据preChashier信息决定是否预加载component
     */
    void preloadV2(String depType, String preCashierId, String preCashierScene, String componentName, PreloadOptionV2Callback callback);

    /**
     * 获取配置信息
     *
     * @return config
     */
    PaymentServiceHornConfig getHornConfig();

    /**
     * One entry of the first-form preload list. When activeMode is match, matchList holds the
     * strings tested against the cashier id and scene; when it is next, bundleName forms the cache
     * flag key has_<bundleName>.
     */
    @Keep class PreloadOption implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("loadMode")
        public String loadMode;
        @SerializedName("activeMode")
        public String activeMode;
        @SerializedName("bundleName")
        public String bundleName;
        @SerializedName("matchList")
        public Set<String> matchList;

        public String getLoadMode() {
            return loadMode;
        }

        public String getActiveMode() {
            return activeMode;
        }

        public String getBundleName() {
            return bundleName;
        }
    }

    /**
     * One entry of the second-form list; a match needs preCashierId, preCashierScene and
     * componentName all equal to the request's values.
     */
    @Keep class PreloadOptionV2 implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("loadMode")
        public String loadMode;
        @SerializedName("activeMode")
        public String activeMode;

        @SerializedName("preCashierId")
        public String preCashierId;

        @SerializedName("preCashierScene")
        public String preCashierScene;

        @SerializedName("componentName")
        public String componentName;

        public String getLoadMode() {
            return loadMode;
        }

        public String getActiveMode() {
            return activeMode;
        }

        public String getPreCashierId() {
            return preCashierId;
        }

        public String getPreCashierScene() {
            return preCashierScene;
        }

        public String getComponentName() {
            return componentName;
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10163620)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10163620);
            }
            return "PrePaymentOption{" +
                "loadMode='" + loadMode + '\'' +
                ", componentName='" + componentName + '\'' +
                ", preCashierId='" + preCashierId + '\'' +
                ", preCashierScene='" + preCashierScene + '\'' +
                '}';
        }
    }

    interface PreloadOptionCallback {
        void onResult(PreloadOption option);
    }

    interface PreloadOptionV2Callback {
        void onResult(PreloadOptionV2 option);
    }
}
