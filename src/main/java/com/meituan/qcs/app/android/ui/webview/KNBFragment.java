/*
 * A web-view fragment built on KNBWebFragment that styles its title bar, error mask and progress
 * bar, and opens a "qcsc" JS namespace. It does this by adding entries to JsHandlerFactory's
 * static whitelists. onCreate applies the UI manager, then calls registerDomain and then
 * onSetupComplete. registerJsHandler whitelists and binds a handler under that namespace and can
 * be called separately. Each method first asks PatchProxy whether to dispatch the call through
 * changeQuickRedirect; if it does, the method's own body is skipped.
 */
package com.meituan.qcs.app.android.ui.webview;

import android.os.Bundle;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.ui.TitansUIManager;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebFragment;

import java.lang.reflect.Field;
import java.util.Set;

public class KNBFragment extends KNBWebFragment {
    public static final String JS_NAMESPACE = "qcsc";
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void registerDomain() {
        // When isSupport returns true, accessDispatch takes the call and the method returns at
        // once, so none of the reflection below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13541717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13541717);
            return;
        }
        try {
            // JsHandlerFactory keeps its domain whitelist private, so it is extended via reflection
            Field validDomainsField = JsHandlerFactory.class.getDeclaredField("VALID_DOMAINS");
            validDomainsField.setAccessible(true);
            // The static field is read with a null receiver and cast to a raw Set. Because it is a
            // set, adding the namespace again on a later onCreate leaves it unchanged.
            Set<String> validDomains = (Set) validDomainsField.get(null);
            validDomains.add(JS_NAMESPACE);
        } catch (Exception e) {
            // A missing or inaccessible field is caught here and only reported, so the fragment
            // still opens without the namespace.
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.KNBFragment",
                    "com.meituan.qcs.c.android.ui.webview.KNBFragment.registerDomain()");
        }
    }

    public final void registerJsHandler(String method, Class<?> handlerClass) {
        if (PatchProxy.isSupport(new Object[]{method, handlerClass}, this, changeQuickRedirect, 7421116)) {
            PatchProxy.accessDispatch(new Object[]{method, handlerClass}, this, changeQuickRedirect, 7421116);
            return;
        }
        try {
            Field validMethodsField = JsHandlerFactory.class.getDeclaredField("VALID_METHODS");
            validMethodsField.setAccessible(true);
            Set<String> validMethods = (Set) validMethodsField.get(null);
            // The method name is prefixed with the namespace, so "getLocation" becomes
            // "qcsc.getLocation". It is whitelisted before the handler is bound, and a reflection
            // failure skips the binding on the next line.
            validMethods.add(JS_NAMESPACE + "." + method);
            JsHandlerFactory.registerJsHandler(JS_NAMESPACE + "." + method, handlerClass);
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.KNBFragment",
                    "com.meituan.qcs.c.android.ui.webview.KNBFragment.registerJsHandler(java.lang.String,java.lang.Class)");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16034292)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16034292);
            return;
        }
        super.onCreate(savedInstanceState);

        TitansUIManager manager = new TitansUIManager();
        manager.setBackIconId(R.drawable.qcsc_navi_back_new);
        manager.setProgressDrawableResId(R.drawable.pb_webview_horizontal_progress);
        manager.setMaskLayoutResId(R.layout.widget_web_error);
        manager.setCustomBackIconId(R.drawable.qcsc_navi_back_new);
        manager.setCloseIconId(R.color.qcsc_white);
        manager.setShareIconId(R.drawable.ic_share_web);
        manager.setSearchIconId(R.drawable.ic_search_web);
        // getDimension returns a float that the cast truncates, and only the left side gets
        // padding.
        manager.setTitlePadding((int) getResources().getDimension(R.dimen.knb_navigation_button_paddingleft), 0, 0, 0);

        manager.setTitleShadowResId(R.drawable.qcsc_titans_title_shadow);
        // The manager's icon and layout ids take effect only once it is set on the web settings,
        // and this happens after super.onCreate.
        getWebSettings().setUIManager(manager);
        registerDomain();
        // This runs after registerDomain, so code placed here can rely on the namespace already
        // being whitelisted.
        onSetupComplete();

        // These turn off access from file URLs to other files and to any origin.
        knbWebCompat.setAllowUniversalAccessFromFileURLs(false);
        knbWebCompat.setAllowFileAccessFromFileURLs(false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1473604)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1473604);
            return;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13717045)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13717045);
            return;
        }
        // Back presses go only to knbWebCompat; super.onBackPressed is not called.
        knbWebCompat.onBackPressed();
    }

    public final void onSetupComplete() {
        // No extra JS handlers are registered.
    }
}
