/*
 * Shows a web page in the KNB web fragment, using this module's icons, progress bar, error layout
 * and title padding, and hides the title bar on each resume. On creation it adds the "qcsc"
 * namespace to JsHandlerFactory's static domain set by reflection and turns off file-URL access
 * for the page. registerJsMethod adds "qcsc.<method>" to the static method set in the same way and
 * registers a handler class under that key. Each method first asks PatchProxy whether a redirect
 * is set for it; if so, the call is dispatched there and the rest of the body does not run.
 */
package com.meituan.android.savior.downgrade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.ui.TitansUIManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qcs.downgrade.R;
import com.sankuai.meituan.android.knb.KNBWebFragment;

import java.lang.reflect.Field;
import java.util.Set;

public class KNBFragment extends KNBWebFragment {

    public static final String NAMESPACE = "qcsc";
    /**
     * Static, so one value serves all instances; it is passed to PatchProxy at the top of every
     * method to decide whether the body runs or the call is dispatched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch takes the call and the return skips
        // super.onCreate and all the UI and domain setup below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d70f47978c875c9e4613ca8b7e742fad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d70f47978c875c9e4613ca8b7e742fad");
            return;
        }
        super.onCreate(savedInstanceState);
        // A fresh UI manager is filled with this module's resources and handed to the web settings
        // in a single setUIManager call after super.onCreate.
        TitansUIManager titansUIManager = new TitansUIManager();
        titansUIManager.setBackIconId(R.drawable.qcssavior_ic_navi_back);
        titansUIManager.setProgressDrawableResId(R.drawable.qcssavior_webview_horizontal_progress);
        titansUIManager.setMaskLayoutResId(R.layout.qcssavior_widget_web_error);
        titansUIManager.setCustomBackIconId(R.drawable.qcssavior_ic_navi_back);
        titansUIManager.setCloseIconId(R.color.qcssavior_white);
        titansUIManager.setShareIconId(R.drawable.qcssavior_ic_share_web);
        titansUIManager.setSearchIconId(R.drawable.qcssavior_ic_search_web);
        // Only left padding is set; getDimension returns pixels as a float and the cast drops the
        // fraction, so 12.6 becomes 12.
        titansUIManager.setTitlePadding((int) getResources().getDimension(R.dimen.qcssavior_knb_navigation_button_paddingleft), 0, 0, 0);
        getWebSettings().setUIManager(titansUIManager);
        // Runs on every onCreate, but the target is a Set, so adding the same namespace again
        // leaves it unchanged.
        registerValidDomain();
        // Both flags are off, so script loaded from a file URL can reach neither other origins nor
        // other file URLs.
        knbWebCompat.setAllowUniversalAccessFromFileURLs(false);
        knbWebCompat.setAllowFileAccessFromFileURLs(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8da6cd8c008538b21248ab5694f197e", 4611686018427387904L)) {
            // The dispatched result replaces the view the superclass would inflate.
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8da6cd8c008538b21248ab5694f197e");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0838b4cc3f00950f2b8991b9e9c7778f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0838b4cc3f00950f2b8991b9e9c7778f");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The divider image is set only if the inflated layout has the shadow view; if the id is
        // absent, nothing changes.
        ImageView ivTitleShadow = (ImageView) view.findViewById(R.id.iv_titleshadow);
        if (ivTitleShadow != null) {
            ivTitleShadow.setImageResource(R.drawable.qcssavior_img_web_title_divider);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2debe420d5c845ae02f16cf324c1bcee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2debe420d5c845ae02f16cf324c1bcee");
            return;
        }
        // The title bar is hidden before super.onResume, and again on every resume.
        getWebSettings().invisibleTitleBar();
        super.onResume();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25533a810673a779c7fee83912808897", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25533a810673a779c7fee83912808897");
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ea402369a81de7c9f334030bbf1ba86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ea402369a81de7c9f334030bbf1ba86");
            return;
        }
        super.onDestroy();
    }

    // Adds the namespace to JsHandlerFactory's private domain whitelist via reflection.
    private void registerValidDomain() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The condition is inverted here: the normal path runs when PatchProxy reports no support.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f667e949c06027f3f151e1063f36282", 4611686018427387904L)) {
            try {
                Field domainsFiled = JsHandlerFactory.class.getDeclaredField("VALID_DOMAINS");
                domainsFiled.setAccessible(true);
                // A null target reads the static field, so the set is changed in place for every
                // JsHandlerFactory user in the process; any exception, such as a missing field or
                // a failed cast, is dropped and the domain stays unregistered.
                Set<String> domains = (Set) domainsFiled.get((Object) null);
                domains.add(NAMESPACE);
            } catch (Exception e) {
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f667e949c06027f3f151e1063f36282");
        }
    }

    // Whitelists "namespace.method" via reflection and registers its handler.
    private void registerJsMethod(String method, Class<?> clz) {
        Object[] objArr = {method, clz};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "630c7af53751fb3abd14cd1ab43cbfad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "630c7af53751fb3abd14cd1ab43cbfad");
            return;
        }
        try {
            Field methodsFiled = JsHandlerFactory.class.getDeclaredField("VALID_METHODS");
            methodsFiled.setAccessible(true);
            Set<String> methods = (Set) methodsFiled.get((Object) null);
            // For method "share" the key is "qcsc.share", and the same key goes into the whitelist
            // and registerJsHandler; if the whitelist step throws, the handler is never registered
            // because it comes later in the same try.
            methods.add(NAMESPACE + "." + method);
            JsHandlerFactory.registerJsHandler(NAMESPACE + "." + method, clz);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41f9bcd8a1833de6cffe2a02b56e1013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41f9bcd8a1833de6cffe2a02b56e1013");
        } else {
            // Back presses go to knbWebCompat instead of the superclass method.
            knbWebCompat.onBackPressed();
        }
    }
}
