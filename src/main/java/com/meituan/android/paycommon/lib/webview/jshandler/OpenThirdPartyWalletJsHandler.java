/*
 * Opens the device vendor's own wallet app from a web page. A static map, built when the class
 * loads, links lower-case brand keys to prepared VIEW Intents. exec looks up Build.BRAND in that
 * map, starts the matching activity from the host, and answers the page with success. It answers
 * with the error "could not open wallet app" when there is no activity, no entry for the brand, or
 * no installed app to handle the Intent. The map is shared by all instances, and exec reads it
 * only through getIntentFromBrand.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class OpenThirdPartyWalletJsHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keys are stored in lower case to match the lower-casing done in getIntentFromBrand.
     */
    public static final HashMap<String, Intent> map = new HashMap<>();

    static {
        // If PatchProxy redirects the static initializer, the map is never filled, so every lookup
        // returns null and exec always reports the error.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b4edf36e07885a5803ec86e8735507a8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b4edf36e07885a5803ec86e8735507a8", new Class[0], Void.TYPE);
        } else {
            // One Intent reaches its app through a custom-scheme URI, the other through an
            // explicit component name.
            Intent miIntent = new Intent();
            miIntent.setData(Uri.parse("mipay://walletapp?id=mipay.bankCardList"));
            miIntent.setAction("android.intent.action.VIEW");
            Intent huaweiIntent = new Intent();
            huaweiIntent.setComponent(new ComponentName("com.huawei.wallet", "com.huawei.wallet.view.MainActivity"));
            huaweiIntent.setAction("android.intent.action.VIEW");
            map.put("xiaomi".toLowerCase(), miIntent);
            // Two keys share the same Intent object, so both brands open the same component.
            map.put("huawei".toLowerCase(), huaweiIntent);
            map.put("honor".toLowerCase(), huaweiIntent);
        }
    }

    public OpenThirdPartyWalletJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fdf3954bc01dcf9c7ccd92225a7c0b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fdf3954bc01dcf9c7ccd92225a7c0b3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6feb95c30a26eb684401198c26d3bdaf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6feb95c30a26eb684401198c26d3bdaf", new Class[0], Void.TYPE);
        } else if (jsHost().getActivity() != null) {
            // Build.BRAND is passed through unchanged; getIntentFromBrand takes care of case.
            Intent intent = getIntentFromBrand(Build.BRAND);
            if (intent == null) {
                onError();
                return;
            }
            // startActivity throws ActivityNotFoundException when no installed app can handle the
            // Intent; catching it turns that into the error callback instead of a crash.
            try {
                jsHost().getActivity().startActivity(intent);
                onSuccess();
            } catch (ActivityNotFoundException e) {
                onError();
            }
        } else {
            onError();
        }
    }

    private void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d51f93006b9402dab66e232b3beb2d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d51f93006b9402dab66e232b3beb2d6", new Class[0], Void.TYPE);
        } else {
            jsCallback();
        }
    }

    private void onError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac5fa2e9677b5b5bd46ed99d0906a137", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac5fa2e9677b5b5bd46ed99d0906a137", new Class[0], Void.TYPE);
        } else {
            jsCallbackPayError("could not open wallet app");
        }
    }

    private Intent getIntentFromBrand(String brand) {
        if (PatchProxy.isSupport(new Object[]{brand}, this, changeQuickRedirect, false, "9143bd3bbfd0fb87159868248cf96209", 4611686018427387904L, new Class[]{String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{brand}, this, changeQuickRedirect, false, "9143bd3bbfd0fb87159868248cf96209", new Class[]{String.class}, Intent.class);
        }
        // The brand is lower-cased with the default locale before lookup, so a brand reported as
        // "ABC" matches the key "abc". An unknown brand returns null, which exec treats as an
        // error.
        if (!map.containsKey(brand.toLowerCase())) {
            return null;
        }
        return map.get(brand.toLowerCase());
    }
}
