/*
 * Lets a logged-in user pick an invoice title from a web page and returns it to the caller.
 * chooseInvoiceTitle checks login, builds the page URL with channel and title-type parameters,
 * wraps it in a web-container URI and starts that activity through the call context. The page's
 * answer later arrives in onActivityResult, which parses its resultData JSON into an
 * InvoiceTitleResult. Type codes are translated both ways: caller 0/1 becomes page 1/2 on the way
 * out and goes back to 0/1 on return.
 */
package com.meituan.msi.invoicetitle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.addapter.invoicetitle.IchooseInvoiceTitle;
import com.meituan.msi.addapter.invoicetitle.InvoiceTitleParam;
import com.meituan.msi.addapter.invoicetitle.InvoiceTitleResult;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ActivityResultHandler;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.passport.UserCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseInvoiceTitle extends IchooseInvoiceTitle implements ActivityResultHandler {
    @Override
    public final void chooseInvoiceTitle(ApiCallContext apiContext, InvoiceTitleParam request, ApiCallback<InvoiceTitleResult> callback) {
        UserCenter userCenter = UserCenter.getInstance(MsiEnvironment.getContext());
        // Fails with code 500 before anything is built when there is no UserCenter instance or no
        // logged-in user, so no page opens.
        if (userCenter == null || !userCenter.isLogin()) {
            callback.onFail(500, "userCenter is null or not login");
            return;
        }
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("invoice.meituan.com").path("index.html");
        // The env switch applies only when BaseConfig.channel equals this literal; on any other
        // channel request.env is ignored and the default host is kept.
        if ("meituaninternaltest".equals(BaseConfig.channel)) {
            // A null env is written back into the request as "production"; that value, like any
            // other except "staging" and "test", keeps the default host.
            if (request.env == null) {
                request.env = "production";
            }
            if (request.env.equals("staging")) {
                builder.scheme("https").authority("invoicefe.fsp.st.meituan.com").path("index.html");
            } else if (request.env.equals("test")) {
                builder.scheme("https").authority("invoicefe.fsp.test.meituan.com").path("index.html");
            }
        }
        // Example: a container channel "abc" gives appChannel=mmp_abc; useInvoice=1 is sent on
        // every call.
        builder.appendQueryParameter("appChannel", "mmp_" + apiContext.getContainerInfo().channel)
                .appendQueryParameter("useInvoice", "1");
        // Only "0" and "1" are translated, to titleType 1 and 2; any other type, including null,
        // sends no titleType at all.
        if ("0".equals(request.type)) {
            builder.appendQueryParameter("titleType", "1");
        } else if ("1".equals(request.type)) {
            builder.appendQueryParameter("titleType", "2");
        }
        // The whole page URL becomes a single encoded url query parameter of the web-container
        // URI.
        Uri.Builder webPAgeUriBuilder = new Uri.Builder()
                .scheme("imeituan")
                .authority("web")
                .appendQueryParameter("url", builder.build().toString());
        Intent intent = new Intent();
        intent.setData(webPAgeUriBuilder.build());
        // Limiting the intent to this app's own package means the URI resolves only to an activity
        // inside this app.
        intent.setPackage(MsiEnvironment.getContext().getPackageName());
        apiContext.startActivityForResult(intent, 97);
    }

    @Override
    public final void onActivityResult(int requestCode, Intent data, MsiContextImpl apiResponse) {
        // The switch compares the value passed as requestCode with Activity result codes; any
        // value other than OK or CANCELED falls to the default branch and no response is sent.
        switch (requestCode) {
            case Activity.RESULT_OK:
                String result = data.getStringExtra("resultData");
                // A missing or empty resultData fails the call instead of returning an empty
                // title.
                if (TextUtils.isEmpty(result)) {
                    apiResponse.onError("resultData is null");
                    return;
                }
                InvoiceTitleResult invoiceTitleResult = new InvoiceTitleResult();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // optString gives an empty string when type is absent, so the pass-through
                    // branch then reports an empty type.
                    String type = resultObj.optString("type");
                    // 页面返回的 type 1/2 对应接口的 type 0/1
                    if ("1".equals(type)) {
                        invoiceTitleResult.type = "0";
                    } else if ("2".equals(type)) {
                        invoiceTitleResult.type = "1";
                    } else {
                        invoiceTitleResult.type = type;
                    }
                    // title and taxNumber also fall back to an empty string, so a partial JSON
                    // still succeeds; note the JSON key companyTaxId feeds taxNumber and phone
                    // feeds telephone.
                    invoiceTitleResult.title = resultObj.optString("title");
                    invoiceTitleResult.taxNumber = resultObj.optString("companyTaxId");
                    invoiceTitleResult.companyAddress = resultObj.optString("companyAddress", "");
                    invoiceTitleResult.telephone = resultObj.optString("phone", "");
                    invoiceTitleResult.bankName = resultObj.optString("bankName", "");
                    invoiceTitleResult.bankAccount = resultObj.optString("bankAccount", "");
                } catch (JSONException e) {
                    apiResponse.onError("json exception");
                    return;
                }
                // Success is sent only after every field is copied; a JSONException returns before
                // reaching this.
                apiResponse.onSuccess(invoiceTitleResult);
                break;
            case Activity.RESULT_CANCELED:
                apiResponse.onError("cancel");
                break;
            default:
                break;
        }
    }
}
