package com.meituan.msi.addapter.payment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meituan.android.base.BaseConfig;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/*
 * 打开支付代扣协议
 */
public class IopenPaymentCommissionContract implements IMsiPaymentCommissionInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @MsiApiDefaultImpl
    public void openMsiPaymentCommission(OpenPaymentCommissionContractParam param, MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 911052)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 911052);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        dispatchCommissionContract(apiCallContext, param, new ResponseCallback<>(apiCallContext));
    }

    public void dispatchCommissionContract(ApiCallContext context, OpenPaymentCommissionContractParam param, ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, param, callback}, this, changeQuickRedirect, 72116)) {
            PatchProxy.accessDispatch(new Object[]{context, param, callback}, this, changeQuickRedirect, 72116);
            return;
        }
        // Forwards unchanged to the static builder, which holds all the logic.
        openCommissionContract(context, param, callback);
    }

    public static void openCommissionContract (ApiCallContext context, OpenPaymentCommissionContractParam param, ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, param, callback}, null, changeQuickRedirect, 8737511)) {
            PatchProxy.accessDispatch(new Object[]{context, param, callback}, null, changeQuickRedirect, 8737511);
            return;
        }
        // The default is HTTPS on npay.example. It changes only when BaseConfig.channel matches
        // the literal below and env is "staging" or "test", which switches to plain HTTP on the
        // matching stable host. Any other env, including null, keeps the default.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority("npay.example");
        if ("meituaninternaltest".equals(BaseConfig.channel)) {
            String env = param.env;
            if ("staging".equals(env)) {
                builder.scheme("http").authority("stable.pay.st.example");
            } else if ("test".equals(env)) {
                builder.scheme("http").authority("stable.pay.test.example");
            }
        }
        // path() replaces any earlier path, and the appended segments give
        // resource/deduction/index.html. nb_app=group is always sent ahead of the request
        // parameters.
        builder.path("resource").appendPath("deduction").appendPath("index.html");
        builder.appendQueryParameter("nb_app", "group");
        appendParams(builder, param);
        // The version name is looked up for the app's own package. If the lookup throws
        // NameNotFoundException, the trace is printed and version_name is left out of the URL.
        try {
            builder.appendQueryParameter("version_name",
                    MsiEnvironment.getContext().getPackageManager()
                            .getPackageInfo(MsiEnvironment.getContext().getPackageName(), PackageManager.GET_META_DATA)
                            .versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Uri.Builder wvBuilder = new Uri.Builder();
        wvBuilder.scheme("imeituan").authority("web").appendQueryParameter("url", builder.build().toString());
        Intent intent = new Intent();
        intent.setData(wvBuilder.build());
        // setPackage limits resolution to the app's own package; -1 is passed as the request code.
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        context.startActivityForResult(intent, -1);
        // Success is reported right after starting the page, so the caller learns only that the
        // page was started, not what happened on it.
        callback.onSuccess("");
    }

    /*
     *  拼接代扣协议参数
     */
    public static void appendParams(Uri.Builder builder, OpenPaymentCommissionContractParam param) {
        if (PatchProxy.isSupport(new Object[]{builder, param}, null, changeQuickRedirect, 11809802)) {
            PatchProxy.accessDispatch(new Object[]{builder, param}, null, changeQuickRedirect, 11809802);
            return;
        }
        // Each field is added only when non-null, so an absent field leaves no key at all, while
        // an empty string is still sent as key=. Numbers and the Boolean go through
        // String.valueOf, so partner_id 42 becomes partner_id=42 and show_custom_module true
        // becomes show_custom_module=true.
        String iph_pay_merchant_no = param.iph_pay_merchant_no;
        if (iph_pay_merchant_no != null) {
            builder.appendQueryParameter("iph_pay_merchant_no", iph_pay_merchant_no);
        }
        String biz_scene = param.biz_scene;
        if (biz_scene != null) {
            builder.appendQueryParameter("biz_scene", biz_scene);
        }
        Integer partner_id = param.partner_id;
        if (partner_id != null) {
            builder.appendQueryParameter("partner_id", String.valueOf(partner_id));
        }
        Integer uuid = param.uuid;
        if (uuid != null) {
            builder.appendQueryParameter("uuid", String.valueOf(uuid));
        }
        Integer userid = param.userid;
        if (userid != null) {
            builder.appendQueryParameter("userid", String.valueOf(userid));
        }
        String envriskParams = param.envriskParams;
        if (envriskParams != null) {
            builder.appendQueryParameter("envriskParams", envriskParams);
        }
        Integer plan_id = param.plan_id;
        if (plan_id != null) {
            builder.appendQueryParameter("plan_id", String.valueOf(plan_id));
        }
        Integer mt_plan_id = param.mt_plan_id;
        if (mt_plan_id != null) {
            builder.appendQueryParameter("mt_plan_id", String.valueOf(mt_plan_id));
        }
        Integer sellerId = param.sellerId;
        if (sellerId != null) {
            builder.appendQueryParameter("sellerId", String.valueOf(sellerId));
        }
        String header_marketing = param.header_marketing;
        if (header_marketing != null) {
            builder.appendQueryParameter("header_marketing", header_marketing);
        }
        String custom_subtitle = param.custom_subtitle;
        if (custom_subtitle != null) {
            builder.appendQueryParameter("custom_subtitle", custom_subtitle);
        }
        Boolean show_custom_module = param.show_custom_module;
        if (show_custom_module != null) {
            builder.appendQueryParameter("show_custom_module", String.valueOf(show_custom_module));
        }
        String notice_type = param.notice_type;
        if (notice_type != null) {
            builder.appendQueryParameter("notice_type", notice_type);
        }
        String callback_type = param.callback_type;
        if (callback_type != null) {
            builder.appendQueryParameter("callback_type", callback_type);
        }
        String callback_url = param.callback_url;
        if (callback_url != null) {
            builder.appendQueryParameter("callback_url", callback_url);
        }
        String entry = param.entry;
        if (entry != null) {
            builder.appendQueryParameter("entry", entry);
        }
    }
}
