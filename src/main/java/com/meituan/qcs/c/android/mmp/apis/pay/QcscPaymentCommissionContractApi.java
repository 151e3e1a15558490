/*
 * Opens the payment commission contract page in the app's web container, for inner-app callers
 * only. onInvoke strips control keys from the JSON parameters and picks the payment host:
 * production by default, or staging or test outside a plain release. It copies each primitive
 * parameter into the query of the resource/deduction/index.html page and adds nb_app and the
 * installed version name. That URL is wrapped in a qcscapp web intent limited to this package, and
 * success is returned right after the activity is started.
 */
package com.meituan.qcs.c.android.mmp.apis.pay;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meituan.android.qcsc.basesdk.env.AppEnv;
import com.meituan.android.qcsc.business.util.ReleaseUtil;
import com.meituan.mmp.lib.api.pay.AbsPaymentCommissionContractApi;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.qcs.c.android.app.log.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONObject;

public class QcscPaymentCommissionContractApi extends AbsPaymentCommissionContractApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class OpenPaymentCommissionContract extends AbsPaymentCommissionContractApi.AbsOpenPaymentCommissionContract {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onInvoke(String str, JSONObject jSONObject, IApiCallback iCallback) {
            Object[] objArr = {str, jSONObject, iCallback};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports support via changeQuickRedirect, the call is dispatched
            // there and no page is opened here.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b322cd141492ad554c6f1333baa8a69e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b322cd141492ad554c6f1333baa8a69e");
                return;
            }
            if (!isInnerApp()) {
                iCallback.onFail();
                return;
            }
            // Caller-supplied version_name and nb_app are dropped, so the values set further down
            // are the only ones in the query.
            jSONObject.remove("version_name");
            jSONObject.remove("nb_app");
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("https").authority("npay.example");
            AppEnv currentEnv = AppEnv.current();
            // Outside plain release builds the caller may pick the staging or test payment host
            if (ReleaseUtil.isDebugMode() || currentEnv != AppEnv.RELEASE) {
                // A missing env reads as "production", which keeps the https host, and any unknown
                // value does the same.
                String optString = jSONObject.optString("env", "production");
                if (optString.equals("staging")) {
                    builder.scheme("http").authority("stable.pay.st.example");
                } else if (optString.equals("test")) {
                    builder.scheme("http").authority("stable.pay.test.example");
                }
            }
            // env is removed in every build, so it never becomes a query parameter of the page.
            jSONObject.remove("env");
            builder.path("resource").appendPath("deduction").appendPath("index.html");
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                Object opt = jSONObject.opt(next);
                // Only strings, integers, longs, doubles and booleans are copied, and nested
                // objects, arrays and JSON nulls are skipped; for example {"a":1,"b":{}} adds only
                // a=1.
                if ((opt instanceof String) || (opt instanceof Integer) || (opt instanceof Long) || (opt instanceof Double) || (opt instanceof Boolean)) {
                    builder.appendQueryParameter(next, String.valueOf(opt));
                }
            }
            builder.appendQueryParameter("nb_app", "group");
            try {
                // If the package lookup fails, the error is reported and the URL is sent without
                // version_name.
                builder.appendQueryParameter("version_name", getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 128).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                ErrorReporter.Instance.report(e, "com.meituan.qcs.c.android.mmp.apis.pay.QcscPaymentCommissionContractApi$OpenPaymentCommissionContract", "com.meituan.qcs.c.android.mmp.apis.pay.QcscPaymentCommissionContractApi$OpenPaymentCommissionContract.onInvoke(java.lang.String,org.json.JSONObject,com.meituan.mmp.main.IApiCallback)");
                e.printStackTrace();
            }
            Uri.Builder buildUpon = Uri.parse("qcscapp://qcs.example/web").buildUpon();
            // The whole page URL, query included, becomes a single encoded url parameter of the
            // web route.
            buildUpon.appendQueryParameter("url", builder.build().toString());
            Intent intent = new Intent();
            intent.setData(buildUpon.build());
            intent.setPackage(getContext().getPackageName());
            startActivity(intent, iCallback);
            // Success is reported right after startActivity, without waiting for any outcome from
            // the page.
            returnSuccess(null, iCallback);
        }
    }
}
