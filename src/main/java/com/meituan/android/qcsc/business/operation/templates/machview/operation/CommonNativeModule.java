/*
 * Exposes a native module to Mach JS under "qcscommonmodule", which answers the two names that
 * methods() lists. invoke branches on the method name in s and parses the JSON in s1 with the
 * shared Gson. The URL path adds notitlebar=1, opens the page from the stored Activity, and
 * replies with status 0 and an error entity. The lx path sends a view or click event and replies
 * with status 0. Each reply goes through callback.onResult keyed by s2, and any exception while
 * building or sending it is logged rather than thrown.
 */
package com.meituan.android.qcsc.business.operation.templates.machview.operation;

import android.app.Activity;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.android.app.log.ExceptionLogger;
import com.sankuai.waimai.mach.js.JSInvokeNativeMethod;
import com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * MACH通用的Native接口，用来执行一些广泛通用的小动作。
 */
public class CommonNativeModule implements JSInvokeNativeMethod {
    public static final String MODULE_NAME = "qcscommonmodule";
    public static final String URL_TRANSFER_METHOD = "qcsurltransfer";
    public static final String LX_REPORT_METHOD = "lxReport";
    public static final String MV_METHOD = "mv";
    public static final String MC_METHOD = "mc";

    /**
     * Context for IntentUtils.openWebUrl; it is set once by the constructor and read only on the
     * URL path.
     */
    public Activity activity;

    public CommonNativeModule(Activity activity){
        this.activity = activity;
    }

    @Override
    public void invoke(String s, String s1, final String s2, final IJSBridgeCallBack callback) {
        // An empty method name returns without calling the callback, so the JS side gets no reply
        // for that call.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        switch (s) {
            // The position of default does not matter in a Java switch; any name other than the
            // two cases returns with no reply.
            default:
                return;
            case URL_TRANSFER_METHOD:
                if (TextUtils.isEmpty(s1)) {
                    return;
                }
                UrlAddress urlResult = GsonProvider.getGson().fromJson(s1, UrlAddress.class);
                // A JSON null body or a missing or empty URL also ends the call with no reply and
                // no page opened.
                if (urlResult == null || TextUtils.isEmpty(urlResult.URL)) {
                    return;
                }
                // For example, "/p" becomes "/p?notitlebar=1", "/p?x=1" becomes
                // "/p?x=1&notitlebar=1", and a URL already holding the flag is left as it is.
                String url = urlResult.URL;
                // 不管webview之前有没有title，全部加上notitlebar，从而隐藏标题栏
                if (!url.contains("notitlebar=1")) {
                    // The flag is joined with "&" when the URL already has a query string, and
                    // with "?" otherwise.
                    url += (url.contains("?") ? "&" : "?") + "notitlebar=1";
                }
                IntentUtils.openWebUrl(activity, url);
                // 生成MACH请求反馈，错误。
                MachRequest machError = new MachRequest();
                // DataEntity is a non-static inner class, so it must be created through an
                // existing MachRequest instance.
                MachRequest.DataEntity dataEntity = machError.new DataEntity();
                dataEntity.error = "error";
                machError.status = 0;
                machError.data = dataEntity;
                try {
                    // A null callback or a throwing onResult is caught and logged here, after the
                    // page has already been opened.
                    callback.onResult(s2, GsonProvider.getGson().toJson(machError));
                } catch (Exception e) {
                    ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.operation.templates.machview.operation.CommonNativeModule", "com.meituan.android.qcsc.business.operation.templates.machview.operation.CommonNativeModule.invoke(java.lang.String,java.lang.String,java.lang.String,com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack)");
                }

                break;

            case LX_REPORT_METHOD:
                if (TextUtils.isEmpty(s1)) {
                    return;
                }
                // A missing lx object skips tracking, since lxEntity is read by the track calls.
                LxReportBean lxReportBean = GsonProvider.getGson().fromJson(s1, LxReportBean.class);
                // A reportMethod other than "mv" or "mc", or a missing lx, sends no event but
                // still gets the success reply below.
                if (lxReportBean != null && lxReportBean.lx != null && !TextUtils.isEmpty(lxReportBean.reportMethod)) {
                    if (TextUtils.equals(lxReportBean.reportMethod, MV_METHOD)) {
                        LxReportBean.LxEntity lxEntity = lxReportBean.lx;
                        LxReporter.trackView(lxEntity.cid, lxEntity.bid, lxEntity.lab);
                    } else if (TextUtils.equals(lxReportBean.reportMethod, MC_METHOD)) {
                        LxReportBean.LxEntity lxEntity = lxReportBean.lx;
                        LxReporter.trackClickWithPageId(lxEntity.cid, lxEntity.bid, lxEntity.lab);
                    }
                }
                // 生成MACH请求反馈，成功。
                try {
                    // Gson writes this map as {"status":0}, with no data field.
                    Map<String, Integer> machSuccess = new HashMap<>();
                    machSuccess.put("status", 0);
                    callback.onResult(s2, GsonProvider.getGson().toJson(machSuccess));
                } catch (Exception e) {
                    ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.operation.templates.machview.operation.CommonNativeModule", "com.meituan.android.qcsc.business.operation.templates.machview.operation.CommonNativeModule.invoke(java.lang.String,java.lang.String,java.lang.String,com.sankuai.waimai.mach.jsv8.IJSBridgeCallBack)");
                }
                break;
        }
    }

    @Override
    public String[] methods() {
        // "mv" and "mc" are values of reportMethod, not bridge methods, so only these two names
        // are listed.
        return new String[]{URL_TRANSFER_METHOD, LX_REPORT_METHOD};
    }

    @Override
    public String module() {
        return MODULE_NAME;
    }

    /**
     * Mach请求的返回数据对象。
     */
    @Keep
    public class MachRequest {
        public int status;
        public DataEntity data;

        @Keep
        public class DataEntity {
            public String error;
        }
    }

    /**
     * 转换URL请求的对象。
     */
    @Keep
    public class UrlAddress {
        /**
         * Gson matches JSON keys to field names by default, so the request must use the upper-case
         * key "URL".
         */
        public String URL;
    }

    /**
     * lx上报请求的对象。
     */
    @Keep
    public class LxReportBean {
        public String reportMethod;
        public LxEntity lx;

        @Keep
        public class LxEntity {
            public String cid;
            public String bid;
            /**
             * The raw Map is handed to the reporter as parsed, with no check on its keys or
             * values.
             */
            public Map lab;
        }
    }
}
