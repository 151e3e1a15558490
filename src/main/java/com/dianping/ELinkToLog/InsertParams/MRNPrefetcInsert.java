/*
 * When parameter insertion is enabled in ELinkConfig, builds an ELinkHookRequest and hands it,
 * with the JSON, to CommonParamInserter's insertParams. Without a bundle, the hook parameters and
 * app key come from an extra object inside the JSON. With a bundle, they come from the bundle's
 * meta string and its name. Any exception is caught and logged through PrefetchLogger.
 */
package com.dianping.ELinkToLog.InsertParams;

import android.text.TextUtils;

import com.dianping.ELinkToLog.ELinkConfig;
import com.dianping.ELinkToLog.ELinkReporter;
import com.dianping.ELinkToLog.ELinkUtils;
import com.dianping.prenetwork.PrefetchLogger;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.prefetch.elink.IELink;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * MRN 预加载elink拦截器
 */
public class MRNPrefetcInsert implements IELink{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(JSONObject json, MRNBundle bundle) {
        if (PatchProxy.isSupport(new Object[]{json, bundle}, this, changeQuickRedirect, 13191870)) {
            PatchProxy.accessDispatch(new Object[]{json, bundle}, this, changeQuickRedirect, 13191870);
            return;
        }

        try {
            if (!ELinkConfig.getInstance().isInsertParamEnabled()) {
                return;
            }

            if (json == null) return;

            // The bundle-less path needs an extra object holding elinkHookParams and returns
            // quietly if either is missing. The whole extra object is passed on as the request's
            // last argument.
            if (bundle == null) {
                JSONObject extra = json.optJSONObject(ELinkReporter.extraInfoKey);
                JSONObject elinkHookParams = null;
                if (extra != null) {
                    elinkHookParams = extra.optJSONObject("elinkHookParams");
                }
                if (elinkHookParams == null) {
                    return;
                }
                CommonParamInserter inserter = CommonParamInserter.getInstance();
                ELinkHookRequest request = new ELinkHookRequest(elinkHookParams, extra.optString("appKey"),null, extra);
                inserter.insertParams(json, null, request);
            } else {
                String metaString = ELinkUtils.readMeta(bundle);
                // An empty or null meta string ends the call. A malformed one makes the JSONObject
                // constructor throw, and the catch below logs it.
                if (TextUtils.isEmpty(metaString)) {
                    return;
                }

                JSONObject metaJson = new JSONObject(metaString);
                JSONObject elinkHookParams = metaJson.optJSONObject("elinkHookParams");
                CommonParamInserter inserter = CommonParamInserter.getInstance();
                // In this branch the bundle name fills the app key slot and the last argument is
                // null.
                ELinkHookRequest request = new ELinkHookRequest(elinkHookParams, bundle.name,null, null);
                inserter.insertParams(json, null, request);
            }

        } catch (Exception e) {
            PrefetchLogger.logThrowable(e);
        }
    }
}
