/*
 * Reads a bundle's product type from its JSON config and maps it to the entry file name:
 * "index.qbc" for the QuickJS engine type, "index.js" otherwise.
 */
package com.meituan.android.mrn.engine;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class BundleConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String productType;

    public BundleConfig(JSONObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect redirect = BundleConfig.changeQuickRedirect;
        // When PatchProxy supports this call, the dispatched call replaces the body and
        // productType stays unset.
        if (PatchProxy.isSupport(args, this, redirect, 5094012)) {
            PatchProxy.accessDispatch(args, this, redirect, 5094012);
            return;
        }
        //noinspection ConstantConditions
        productType = jsonObject != null ? jsonObject.optString("productType") : null;
    }

    public String getBundleFileName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BundleConfig.changeQuickRedirect;
        // A supported redirect's return value is used as the file name directly.
        if (PatchProxy.isSupport(args, this, redirect, 14794996)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 14794996);
        }
        // TextUtils.equals tolerates a null productType, so no null check is needed here.
        if (TextUtils.equals(productType, MRNEngine.EngineType.QUICKJS.getName())) {
            return "index.qbc";
        }

        return "index.js";
    }

    public String getProductType() {
        return productType;
    }
}
