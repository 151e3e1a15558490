package com.meituan.qcs.c.android.msc.api.payment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meituan.android.qcsc.basesdk.env.Environment;
import com.meituan.android.qcsc.business.util.ReleaseUtil;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.payment.IopenPaymentCommissionContract;
import com.meituan.msi.addapter.payment.OpenPaymentCommissionContractParam;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.qcs.c.android.app.log.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenPaymentCommissionContract extends IopenPaymentCommissionContract {
    /**
     * Read by the PatchProxy.isSupport guard in each method; the two static methods pass null as
     * the instance and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.msi.addapter.payment.IopenPaymentCommissionContract
    public void dispatchCommissionContract(ApiCallContext context, OpenPaymentCommissionContractParam openPaymentCommissionContractParam, ApiCallback callback) {
        Object[] objArr = {context, openPaymentCommissionContractParam, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1973701e12a4ba7ebc4e2279061085b7", 4611686018427387904L)) {
            // When PatchProxy dispatches, invoke is skipped entirely.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1973701e12a4ba7ebc4e2279061085b7");
        } else {
            // Delegates to the static invoke, which does all the work and uses no instance state.
            invoke(context, openPaymentCommissionContractParam, callback);
        }
    }

    public static void invoke(ApiCallContext context, OpenPaymentCommissionContractParam openPaymentCommissionContractParam, ApiCallback callback) {
        Object[] objArr = {context, openPaymentCommissionContractParam, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d90ed197c90d98c3510467c8a3bbada2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d90ed197c90d98c3510467c8a3bbada2");
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        // Default host, kept whenever the check below is false or env is neither "staging" nor
        // "test".
        builder.scheme("https").authority("npay.example");
        Environment currentEnv = Environment.current();
        // Outside release, the caller may redirect to a test payment host
        if (ReleaseUtil.isDebug() || currentEnv != Environment.RELEASE) {
            String env = openPaymentCommissionContractParam.env;
            if ("staging".equals(env)) {
                builder.scheme("http").authority("stable.pay.st.example");
            } else if ("test".equals(env)) {
                builder.scheme("http").authority("stable.pay.test.example");
            }
        }
        // The path is set after the host is chosen, so it is the same on every host; query
        // parameters then follow in a fixed order: nb_app, the appendParams fields, version_name.
        builder.path("resource").appendPath("deduction").appendPath("index.html");
        builder.appendQueryParameter("nb_app", "group");
        appendParams(builder, openPaymentCommissionContractParam);
        try {
            // Looks up this app's own package info to add its versionName to the page URL.
            builder.appendQueryParameter("version_name", MsiEnvironment.getContext().getPackageManager().getPackageInfo(MsiEnvironment.getContext().getPackageName(), 128).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.Instance.report(e,
                    "com.meituan.qcs.c.android.msc.api.payment.OpenPaymentCommissionContract",
                    "com.meituan.qcs.c.android.msc.api.payment.OpenPaymentCommissionContract.invoke(com.meituan.msi.bean.MsiCustomContext,com.meituan.msi.addapter.payment.OpenPaymentCommissionContractParam,com.meituan.msi.api.ICustomCallback)");
            e.printStackTrace();
        }
        Uri.Builder buildUpon = Uri.parse("appqcsc://qcs.example/web").buildUpon();
        // The whole page URL becomes one query value, so its own ? and & are percent-encoded and
        // the nested parameters stay inside url.
        buildUpon.appendQueryParameter("url", builder.build().toString());
        // The intent has no action or explicit class; it is resolved from the appqcsc data URI,
        // and setPackage limits matching to this app.
        Intent intent = new Intent();
        intent.setData(buildUpon.build());
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        context.startActivityForResult(intent, -1);
        // Success with an empty string is reported right after startActivityForResult, without
        // waiting for anything from the page, so the caller learns only that the page was
        // launched.
        callback.onSuccess("");
    }

    /**
     * Adds each field only when it is non-null, so absent fields are left out rather than sent
     * empty, while an empty string is still appended. Fields passed through String.valueOf are
     * sent as their text form, e.g. a numeric partner_id of 12 gives partner_id=12, and the order
     * of the checks fixes the parameter order.
     */
    public static void appendParams(Uri.Builder builder, OpenPaymentCommissionContractParam openPaymentCommissionContractParam) {
        Object[] objArr = {builder, openPaymentCommissionContractParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ecd06e4733b720706c673838b04b393a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ecd06e4733b720706c673838b04b393a");
            return;
        }
        if (openPaymentCommissionContractParam.iph_pay_merchant_no != null) {
            builder.appendQueryParameter("iph_pay_merchant_no", openPaymentCommissionContractParam.iph_pay_merchant_no);
        }
        if (openPaymentCommissionContractParam.biz_scene != null) {
            builder.appendQueryParameter("biz_scene", openPaymentCommissionContractParam.biz_scene);
        }
        if (openPaymentCommissionContractParam.partner_id != null) {
            builder.appendQueryParameter("partner_id", String.valueOf(openPaymentCommissionContractParam.partner_id));
        }
        if (openPaymentCommissionContractParam.uuid != null) {
            builder.appendQueryParameter("uuid", String.valueOf(openPaymentCommissionContractParam.uuid));
        }
        if (openPaymentCommissionContractParam.userid != null) {
            builder.appendQueryParameter("userid", String.valueOf(openPaymentCommissionContractParam.userid));
        }
        if (openPaymentCommissionContractParam.envriskParams != null) {
            builder.appendQueryParameter("envriskParams", openPaymentCommissionContractParam.envriskParams);
        }
        if (openPaymentCommissionContractParam.plan_id != null) {
            builder.appendQueryParameter("plan_id", String.valueOf(openPaymentCommissionContractParam.plan_id));
        }
        if (openPaymentCommissionContractParam.mt_plan_id != null) {
            builder.appendQueryParameter("mt_plan_id", String.valueOf(openPaymentCommissionContractParam.mt_plan_id));
        }
        if (openPaymentCommissionContractParam.sellerId != null) {
            builder.appendQueryParameter("sellerId", String.valueOf(openPaymentCommissionContractParam.sellerId));
        }
        if (openPaymentCommissionContractParam.header_marketing != null) {
            builder.appendQueryParameter("header_marketing", openPaymentCommissionContractParam.header_marketing);
        }
        if (openPaymentCommissionContractParam.custom_subtitle != null) {
            builder.appendQueryParameter("custom_subtitle", openPaymentCommissionContractParam.custom_subtitle);
        }
        if (openPaymentCommissionContractParam.show_custom_module != null) {
            builder.appendQueryParameter("show_custom_module", String.valueOf(openPaymentCommissionContractParam.show_custom_module));
        }
        if (openPaymentCommissionContractParam.notice_type != null) {
            builder.appendQueryParameter("notice_type", openPaymentCommissionContractParam.notice_type);
        }
        if (openPaymentCommissionContractParam.callback_type != null) {
            builder.appendQueryParameter("callback_type", openPaymentCommissionContractParam.callback_type);
        }
        if (openPaymentCommissionContractParam.callback_url != null) {
            builder.appendQueryParameter("callback_url", openPaymentCommissionContractParam.callback_url);
        }
        // entry is the last parameter added here; version_name is appended by invoke after this
        // method returns.
        if (openPaymentCommissionContractParam.entry != null) {
            builder.appendQueryParameter("entry", openPaymentCommissionContractParam.entry);
        }
    }
}
