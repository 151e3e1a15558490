/*
 * Answers A/B lookups for a key: both MSI entry points and requestAB go through handleGetAB, which
 * checks the key and platform, and fetchAB then reads the experiment for that key from the shared
 * ABTestLookupHolder. The result is both returned and passed to the callback's onSuccess. Each
 * public method first offers the call to PatchProxy with the static changeQuickRedirect, and runs
 * its own body only when that redirect does not claim the call.
 */
package com.meituan.msi.api.abtest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.MsiRequestContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.ABTestLookupHolder;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

import java.util.HashMap;

public class IABTest implements IMsiABTest {
    /**
     * Static redirect checked at the top of every method; when PatchProxy reports support, its
     * dispatched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final GetABResponse fetchAB(@NonNull String key, MsiRequestContext callback) {
        Object[] args = {key, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7771834)) {
            return (GetABResponse) PatchProxy.accessDispatch(args, this, redirect, 7771834);
        }
        Context context = MsiEnvironment.getContext();
        ABTestExperiment strategy = ABTestLookupHolder.getInstance(context).getExperiment(key);
        // With no experiment, or a null value, data falls back to "" and extra stays an empty map,
        // so the response fields are never null here.
        String strategyValue = strategy == null ? null : strategy.value;
        HashMap hashMap = new HashMap();
        // Extras are copied into a new map held by the response rather than handed over as the
        // experiment's own map.
        if (strategy != null && strategy.strategyExtras != null) {
            hashMap.putAll(strategy.strategyExtras);
        }
        GetABResponse getABResponse = new GetABResponse();
        getABResponse.extra = hashMap;
        if (strategyValue == null) {
            strategyValue = "";
        }
        getABResponse.data = strategyValue;
        // onSuccess fires before the return, so callback users and return-value users receive the
        // same response object.
        callback.onSuccess(getABResponse);
        return getABResponse;
    }

    public GetABResponse handleGetAB(GetABParam getABParam, MsiRequestContext callback) {
        Object[] args = {getABParam, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15769183)) {
            return (GetABResponse) PatchProxy.accessDispatch(args, this, redirect, 15769183);
        }
        String key = getABParam.key;
        // A null or empty key reports 500 with ApiError 29999 and returns a response whose fields
        // are left unset.
        if (TextUtils.isEmpty(key)) {
            callback.onError(500, "key is empty!", ApiError.of(29999));
            return new GetABResponse();
        }
        String platform = getABParam.platform;
        // A null platform takes the same path as "arena"; any other value, including "", is
        // rejected with the same error.
        if (platform == null) {
            return fetchAB(key, callback);
        }
        if (!platform.equals("arena")) {
            callback.onError(500, "platform not supported!", ApiError.of(29999));
            return new GetABResponse();
        }
        return fetchAB(key, callback);
    }

    public void requestAB(GetABParam getABParam, MsiRequestContext callback) {
        Object[] args = {getABParam, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13824768)) {
            PatchProxy.accessDispatch(args, this, redirect, 13824768);
            return;
        }
        // The response from handleGetAB is dropped here, so callers of requestAB get the result
        // only through the callback.
        handleGetAB(getABParam, callback);
    }

    @Override // com.meituan.msi.api.abtest.IMsiABTest
    @MsiApiDefaultImpl
    public void msiGetAB(GetABParam getABParam, com.meituan.msi.context.MsiCallback callback) {
        Object[] args = {getABParam, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10686941)) {
            PatchProxy.accessDispatch(args, this, redirect, 10686941);
            return;
        }
        // The callback must actually be a MsiRequestContext, or this cast throws
        // ClassCastException.
        handleGetAB(getABParam, (MsiRequestContext) callback);
    }

    @Override // com.meituan.msi.api.abtest.IMsiABTest
    @MsiApiDefaultImpl
    public GetABResponse msiGetABSync(GetABParam getABParam, com.meituan.msi.context.MsiCallback callback) {
        Object[] args = {getABParam, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1802509)) {
            return (GetABResponse) PatchProxy.accessDispatch(args, this, redirect, 1802509);
        }
        return handleGetAB(getABParam, (MsiRequestContext) callback);
    }
}
