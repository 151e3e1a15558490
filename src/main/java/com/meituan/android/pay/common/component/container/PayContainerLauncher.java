/*
 * Builds and validates the deep link that opens a payment container, and reads its parts back on
 * the receiving side. A launcher is made per scene, optionally from JSON, and is given a container
 * type and an adapter type through chained setters. It is then turned into a Uri, or into an
 * Intent limited to the app's own package; both return null while isValid fails. The container
 * data travels as a JSON query parameter, which parseFromIntent decodes and getBusinessAdapterType
 * reads back. Each method first lets PatchProxy dispatch a registered replacement and, if one is
 * found, returns that result instead.
 */
package com.meituan.android.pay.common.component.container;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.neo.offline.OfflineChecker;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.pay.base.utils.function.StringUtils;
import com.meituan.android.pay.base.utils.scheme.UriExtractor;
import com.meituan.android.pay.base.utils.serialize.GsonUtils2;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.data.PayContainerEnableOptions;
import com.meituan.android.pay.common.recce.RecceBundles;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paycommon.lib.hybrid.CashierConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PayContainerLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Query key shared by toUri, which writes the JSON-encoded container data, and
     * parseFromIntent, which reads it.
     */
    public static final String payContainerDataKey = "pay_container_data";
    public String businessAdapterType;
    public String containerType;
    public PayContainerData payContainerData;

    public PayContainerLauncher(String str, JsonObject jsonObject) {
        Object[] objArr = {str, jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12331444)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12331444);
            return;
        }
        // A null JSON object skips parsing; a parse that yields null is caught by the next check,
        // so payContainerData ends up non-null.
        if (jsonObject != null) {
            this.payContainerData = GsonProvider.getGson().fromJson(jsonObject, PayContainerData.class);
        }
        if (this.payContainerData == null) {
            this.payContainerData = new PayContainerData();
        }
        // The scene argument always overwrites any scene present in the JSON.
        this.payContainerData.setScene(str);
    }

    public static PayContainerData parseFromIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11048571)) {
            return (PayContainerData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11048571);
        }
        try {
            // A missing or empty parameter, or any exception while reading or parsing (which is
            // logged), falls through to a fresh PayContainerData instead of propagating.
            String queryParameter = UriExtractor.getQueryParameter(intent, payContainerDataKey);
            if (!TextUtils.isEmpty(queryParameter)) {
                return GsonUtils2.fromJson3(queryParameter, PayContainerData.class);
            }
        } catch (Exception e) {
            ThrowableWrapper.wrap(e).logError();
        }
        return new PayContainerData();
    }

    public Intent toIntent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1358120)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1358120);
        } else if (!isValid()) {
            return null;
        } else {
            Intent intent = new Intent();
            // Setting the package keeps the intent resolving only to components inside this app.
            intent.setPackage(ServiceLocator.getContext().getPackageName());
            intent.setData(toUri());
            return intent;
        }
    }

    public Uri toUri() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11485742)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11485742);
        } else if (!isValid()) {
            return null;
        } else {
            Uri.Builder buildUpon = Uri.parse("meituanpayment://container/launch").buildUpon();
            buildUpon.appendQueryParameter(PayContainerConstants.CONTAINER_TYPE, this.containerType);
            buildUpon.appendQueryParameter(PayContainerConstants.BUSINESS_ADAPTER_TYPE, this.businessAdapterType);
            buildUpon.appendQueryParameter(payContainerDataKey, GsonUtils2.toJsonString(this.payContainerData));
            return buildUpon.build();
        }
    }

    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4556701)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4556701)).booleanValue();
        } else if (this.payContainerData == null || TextUtils.isEmpty(this.payContainerData.getScene()) || TextUtils.isEmpty(this.payContainerData.getUrl()) || TextUtils.isEmpty(this.containerType)) {
            return false;
        } else {
            PayContainerEnableOptions enableOptions = this.payContainerData.getEnableOptions();
            // Without enable options the launch is valid; otherwise disableBusiness vetoes it, and
            // offlineRequired adds a readiness check for the known container types.
            if (enableOptions == null) {
                return true;
            }
            if (enableOptions.isDisableBusiness()) {
                return false;
            }
            if (enableOptions.isOfflineRequired()) {
                // Example: RecceNeo with offlineRequired set is rejected unless RecceBundles
                // reports the data's bundle name and version as available; container types other
                // than RecceNeo, HybridNeo and HybridTitans pass this block unchecked.
                if (PayContainerConstants.RECCE_NEO.equals(this.containerType) && !RecceBundles.isVersionAvailable(this.payContainerData.getBundleName(), this.payContainerData.getBundleVersion())) {
                    return false;
                }
                // Both hybrid types require the offline package for the url, under the global
                // cashier key, to be ready.
                if (StringUtils.equalsAny(this.containerType, PayContainerConstants.HYBRID_NEO, PayContainerConstants.HYBRID_TITANS) && !OfflineChecker.isOfflineReady(CashierConstants.GLOBAL_OFFLINE_KEY, this.payContainerData.getUrl())) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Starts from empty data with only the scene set, so isValid stays false until a url is put
     * into getPayContainerData() and setContainerType is called.
     */
    public static PayContainerLauncher newForScene(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1339035)) {
            return (PayContainerLauncher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1339035);
        }
        return new PayContainerLauncher(str, null);
    }

    public static PayContainerLauncher fromJsonData(String str, JsonObject jsonObject) {
        Object[] objArr = {str, jsonObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 274358)) {
            return (PayContainerLauncher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 274358);
        }
        return new PayContainerLauncher(str, jsonObject);
    }

    /**
     * Reads, from the intent through UriExtractor, the adapter type that toUri appended.
     */
    public static String getBusinessAdapterType(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12877771)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12877771);
        }
        return UriExtractor.getQueryParameter(intent, PayContainerConstants.BUSINESS_ADAPTER_TYPE);
    }

    /**
     * Non-null because the constructor replaces a missing or null-parsed value with a fresh
     * object.
     */
    @NonNull
    public PayContainerData getPayContainerData() {
        return this.payContainerData;
    }

    /**
     * The setters return this so that calls chain before toUri or toIntent.
     */
    public PayContainerLauncher setBusinessAdapterType(String str) {
        this.businessAdapterType = str;
        return this;
    }

    public PayContainerLauncher setContainerType(String str) {
        this.containerType = str;
        return this;
    }
}
