/*
 * Sends the URL decoded from a scanned QR code to a screen. Schemes outside an allowlist of four
 * get a failure toast. Otherwise exactly one destination is chosen: a cashier launch, an in-app
 * deep link, a bike scan page for three URL prefixes, a map page for URLs containing an entry from
 * getKnownQrUrls, or else an in-app web page from buildWebIntent. Any exception on the way shows
 * the same failure toast.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.util.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QrResultHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The scanned URL is appended after Uri.encode, so it travels as a single query value of this
     * page.
     */
    public static final String bicycleMapUrl = "https://bicycle-map.meituan.com/web/bicycle?url=";
    /**
     * This constant and the next two are matched with a case-sensitive startsWith against the
     * whole scanned URL.
     */
    public static final String mobikeDownloadUrl = "http://www.mobike.com/download/app.html?b=";
    public static final String t8PubUrl = "http://t8.pub/";
    public static final String t9PubUrl = "http://t9.pub/";

    public QrResultHandler() {
    }

    @NonNull
    public static Set<String> getKnownQrUrls() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9741532)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9741532);
        } else {
            // A new set is built on every call, so a caller may change it freely. Matching against
            // it is by substring, not equality.
            Set<String> knownQrUrls = new HashSet<>();
            knownQrUrls.add("https://www.bluegogo.com/qrcode");
            knownQrUrls.add("http://ofo.so/plate");
            knownQrUrls.add("http://www.mobike.com/download/app.html");
            return knownQrUrls;
        }
    }

    public static Intent buildWebIntent(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, 10311354)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, 10311354);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            // appendQueryParameter percent-encodes the value, so a URL carrying its own ?x=1
            // becomes %3Fx%3D1 inside one url value.
            intent.setData(Uri.parse("imeituan://www.meituan.com/web").buildUpon().appendQueryParameter("url", url).build());
            return intent;
        }
    }

    public static void handleScanResult(Bundle bundle, Activity context, boolean isShowToast, String warningTip) {
        if (PatchProxy.isSupport(new Object[]{bundle, context, new Byte(isShowToast ? (byte) 1 : (byte) 0), warningTip}, null, changeQuickRedirect, 2029818)) {
            PatchProxy.accessDispatch(new Object[]{bundle, context, new Byte(isShowToast ? (byte) 1 : (byte) 0), warningTip}, null, changeQuickRedirect, 2029818);
            return;
        }
        Set<String> knownUrls = getKnownQrUrls();
        // The bundle must be non-null, since it is read before the try. A missing result_url gives
        // null, which makes Uri.parse throw inside the try and ends in the failure toast.
        String resultUrl = bundle.getString("result_url");
        List<String> allowSchemeList = Arrays.asList(new String[]{"http", "https", "imeituan", "meituanpayment"});
        try {
            Uri uri = Uri.parse(resultUrl);
            String result_scheme = uri.getScheme();
            // The scheme is lower-cased before the check, so upper-case HTTPS passes. A string
            // with no scheme, such as plain text, fails here.
            if (TextUtils.isEmpty(result_scheme) || !allowSchemeList.contains(result_scheme.toLowerCase())) {
                // 0 is Toast.LENGTH_SHORT. warningTip is appended after the decode-fail message.
                Toast.makeText(context, context.getString(R.string.qrcode_decode_fail) + warningTip, 0).show();
                return;
            }
            if (isShowToast) {
                Toast.makeText(context, warningTip, 0).show();
            }
            if (TextUtils.equals("imeituan", result_scheme.toLowerCase()) || TextUtils.equals("meituanpayment", result_scheme.toLowerCase())) {
                // Only host cashier with path exactly /launch goes to the buy action. The full
                // original URL travels in the scancodeurl extra.
                if ("cashier".equals(uri.getHost()) && "/launch".equals(uri.getPath())) {
                    Intent orderCreateIntent = new Intent("com.meituan.android.intent.action.buy");
                    orderCreateIntent.putExtra("scancodeurl", resultUrl);
                    orderCreateIntent.putExtra("fromscancode", true);
                    context.startActivity(orderCreateIntent);
                } else {
                    Intent orderDetailIntent = new Intent("android.intent.action.VIEW", uri);
                    orderDetailIntent.addCategory("android.intent.category.DEFAULT");
                    // setPackage restricts resolution of the deep link to this app's own
                    // components.
                    orderDetailIntent.setPackage(context.getPackageName());
                    context.startActivity(orderDetailIntent);
                }
            } else if (!(TextUtils.isEmpty(uri.toString()) || (!uri.toString().startsWith(mobikeDownloadUrl) && !uri.toString().startsWith(t8PubUrl) && !uri.toString().startsWith(t9PubUrl)))) {
                UriUtils.Builder bikeMeituanUriBuilder = new UriUtils.Builder("bike/scan");
                bikeMeituanUriBuilder.appendParam("time", System.currentTimeMillis());
                bikeMeituanUriBuilder.appendParam("url", uri.toString());
                Intent bikeIntent = bikeMeituanUriBuilder.toIntent();
                bikeIntent.setPackage(context.getPackageName());
                context.startActivity(bikeIntent);
            } else {
                boolean isStartMapPage = false;
                // HashSet order is unspecified, but every match builds the same intent, so the
                // loop stops at the first hit.
                for (String url : knownUrls) {
                    if (resultUrl.contains(url)) {
                        UriUtils.Builder builder = new UriUtils.Builder("web");
                        builder.appendParam("url", bicycleMapUrl + Uri.encode(resultUrl));
                        Intent bicycleIntent = builder.toIntent();
                        bicycleIntent.setPackage(context.getPackageName());
                        context.startActivity(bicycleIntent);
                        isStartMapPage = true;
                        break;
                    }
                }
                if (!isStartMapPage) {
                    context.startActivity(buildWebIntent(resultUrl));
                }
            }
        } catch (Exception e) {
            // Any failure, including ActivityNotFoundException from startActivity, prints the
            // trace and shows the decode-fail toast.
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.qrcode_decode_fail) + warningTip, 0).show();
        }
    }
}
