/*
 * Shows an H5 page inside a web container supplied by a KNBWebCompat delegate, which is built in
 * the constructor and receives the lifecycle, activity-result, permission and back-key callbacks.
 * onCreate merges the intent extras and the intent URI into one Bundle and builds the toolbar
 * manager and progress bar. It then asks the delegate for the container view, wraps that view in
 * the view of a lazily made WebModule, and loads the parsed url. Closing takes an indirect route:
 * finish() asks the controller to close, and the controller listener's onClose calls
 * finishActivity(), the only place here that reaches super.finish().
 */
package com.sankuai.ehwebview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import android.widget.ProgressBar;

import com.dianping.titans.ui.TitansUIManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.module.ModuleListener;
import com.sankuai.ehwebview.module.WebModule;
import com.sankuai.ehwebview.util.WebUtils;
import com.sankuai.ehwebview.view.DefaultPageView;
import com.sankuai.ehwebview.view.PageHost;
import com.sankuai.ehwebview.view.PageView;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import java.net.URLDecoder;

/** Enhance web browser activity for H5.
 */
public class EnhanceWebviewActivity extends AppCompatActivity
        implements PageHost {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set up in onCreate with icons, progress drawable, network-error mask layout and the progress
     * bar, then handed to the delegate's web settings before the container view is created.
     */
    private TitansUIManager toolbar;
    /**
     * Container view returned by the delegate's onCreateView; getController() reads it when
     * building the module, so it has to be assigned first.
     */
    private View webContainer;
    private WebModule controller;
    private View rootView;
    /**
     * Horizontal ProgressBar created in onCreate; it goes to the toolbar manager and later into
     * DefaultPageView in createPageView.
     */
    private ProgressBar webView;
    /**
     * Built in the constructor so it exists before onCreate calls setActivity and onCreate on it;
     * all forwarded callbacks use this one instance.
     */
    private KNBWebCompat knbDelegate;

    /**
     * Create a new webview activity.
     */
    public EnhanceWebviewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc7cae86d3f17a21ddd91dfcd986c101", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc7cae86d3f17a21ddd91dfcd986c101", new Class[0], Void.TYPE);
        } else {
            knbDelegate = KNBWebCompactFactory.getKNBCompact(1);
        }
    }

    /**
     * Finishes the activity directly, bypassing {@link #finish()}.
     */
    void finishActivity() {
            // Calls the superclass directly because finish() in this class only asks the
            // controller to close; the module listener's onClose uses this to actually end the
            // activity.
            super.finish();

    }

    /**
     * Returns the web module, creating it on first use.
     *
     * @return Controller object.
     */
    public final WebModule getController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea94494c547b314dc968e60ce75b7444", 4611686018427387904L, new Class[0], WebModule.class)) {
            return (WebModule) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea94494c547b314dc968e60ce75b7444", new Class[0], WebModule.class);
        }
        // Created once and cached. The module gets container arguments derived from webContainer,
        // so the first call must come after webContainer is assigned, as onCreate arranges.
        if (this.controller == null) {
            this.controller = ModuleFactory.create(this, WebUtils.getContainerArgs(this.webContainer), 2, this, new ModuleListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                /** Called when the module closes the page.
                 */
                @Override
                public final void onClose() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2f2b9f02e9d863bf8f1212bfedf8107c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2f2b9f02e9d863bf8f1212bfedf8107c", new Class[0], Void.TYPE);
                    } else {

                        // Goes through finishActivity() because calling finish() here would route
                        // back into getController().close().
                        EnhanceWebviewActivity.this.finishActivity();
                    }
                }

                @Override
                public final boolean handleUrl(String str, Bundle bundle) {
                    return false;
                }
            });
        }
        return this.controller;
    }

    /**
     * 页面加载的入口：onCreate
     * OnCreate web activity.
     *
     * @param bundle Configuration object.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "5fecf1e7db3e7e80fad5d0f640eb9a14", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "5fecf1e7db3e7e80fad5d0f640eb9a14", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        /*在intent里解析出所有参数*/  Bundle parseIntentBundle = parseIntentBundle();
        // The delegate receives the activity before its own onCreate, and both use the bundle
        // parsed from the intent.
        knbDelegate.setActivity(this);
        knbDelegate.onCreate(this, parseIntentBundle);
        /*初始化views*/
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64c59a0aae2ac208e01e22126919e575", 4611686018427387904L, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64c59a0aae2ac208e01e22126919e575", new Class[0], Void.TYPE);
        } else {
            // Unless PatchProxy takes over this block, the toolbar manager gets its icons,
            // progress drawable and error mask layout, and a horizontal ProgressBar on a white
            // background is attached to it.
            this.toolbar = new TitansUIManager();
            this.toolbar.setBackIconId(R.drawable.eh_ic_actionbar_back);
            this.toolbar.setCustomBackIconId(R.drawable.eh_ic_actionbar_back);
            this.toolbar.setCloseIconId(R.drawable.eh_ic_web_close);
            this.toolbar.setProgressDrawableResId(R.drawable.eh_horizontal_progress);
            this.toolbar.setMaskLayoutResId(R.layout.paybase__network_error);
            this.toolbar.setShareIconId(R.drawable.eh_ic_web_share);
            this.webView = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            this.webView.setBackgroundResource(R.color.eh_white);
            toolbar.setProgressBar(this.webView);
        }
        // Order matters here: the UI manager is set before onCreateView builds the container, and
        // webContainer is assigned before getController() first runs and reads it.
        knbDelegate.getWebSettings().setUIManager(this.toolbar);
        this.webContainer = this.knbDelegate.onCreateView(LayoutInflater.from(this), null);
        this.rootView = getController().getView();
        setContentView(this.rootView);
        // Loads whatever parseIntentBundle left under "url": either the decoded rebuilt URI or a
        // nested URL taken from its query. With no intent data and no url extra, the key is absent
        // and getString returns null.
        this.knbDelegate.getWebHandler().loadUrl(parseIntentBundle.getString("url"));
        getController().load();
    }

    /**
     * Each lifecycle method below calls the superclass first and then forwards to the delegate;
     * onPause also disables the transition animation before calling its superclass.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80b3cb946b8349503e14a9a0e7e0dd3f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80b3cb946b8349503e14a9a0e7e0dd3f", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        this.knbDelegate.onStart();
    }

    /**
     * On resume web activity.
     */ @Override
    public void onResume() {    //当前处于激活图层时
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c04dde0f39b723e906cd09e5c6b4a93f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c04dde0f39b723e906cd09e5c6b4a93f", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        this.knbDelegate.onResume();
    }

    /**
     * On pause web activity.
     */
    @Override
    public void onPause() {     //当前处于失去焦点图层时

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c1d9b1242cad781f05637bdd0efbdf7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c1d9b1242cad781f05637bdd0efbdf7", new Class[0], Void.TYPE);
            return;
        }
        // Passing 0 for both resources requests no enter or exit animation for this transition.
        overridePendingTransition(0, 0);
        super.onPause();
        this.knbDelegate.onPause();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4600e33c610acf9ba87a4c76b2d7991", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4600e33c610acf9ba87a4c76b2d7991", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.knbDelegate.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3903fd2ccd86b4b7b2da34f9fdc02d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3903fd2ccd86b4b7b2da34f9fdc02d3", new Class[0], Void.TYPE);
            return;
        }    //当前销毁Activity图层时
        super.onDestroy();
        this.knbDelegate.onDestroy();
        getController().release();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "41252dec75de7c9d447bda189068447a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "41252dec75de7c9d447bda189068447a", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The superclass handles the result first, then the delegate receives the same arguments,
        // so any request the web side started can be completed there.
        super.onActivityResult(i, i2, intent);
        this.knbDelegate.onActivityResult(i, i2, intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), strArr, iArr}, this, changeQuickRedirect, false, "c514c879c431d65e8db76cbfa6a68dd7", 4611686018427387904L, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), strArr, iArr}, this, changeQuickRedirect, false, "c514c879c431d65e8db76cbfa6a68dd7", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        super.onRequestPermissionsResult(i, strArr, iArr);
        this.knbDelegate.onRequestPermissionsResult(i, strArr, iArr);
    }

    // 收集intent的所有参数和url参数
    public final Bundle parseIntentBundle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "650d4ce7e71d9bab641177960f33a8b2", 4611686018427387904L, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "650d4ce7e71d9bab641177960f33a8b2", new Class[0], Bundle.class);
        }
        // Extras are copied first, so a key that also appears in the URI query later overwrites
        // the extra with the same name.
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            try {   //解析url
                // The incoming scheme is dropped: the URI is rebuilt with http or https, as chosen
                // by WebUtils.isHttps(), and keeps its authority, path, query and fragment.
                String http = WebUtils.isHttps() ? "https" : "http";
                Uri build = new Uri.Builder().scheme(http).authority(data.getAuthority()).path(data.getPath()).query(data.getQuery()).fragment(data.getFragment()).build();
                // Stored as the default url; the query checks below may replace it with a nested
                // URL.
                bundle.putSerializable("url", URLDecoder.decode(build.toString()));
                String query = build.getQuery();
                if (!TextUtils.isEmpty(query)) { //判断query是否为空。

                    // Worked example, query a=1&url=X?y=2: "url=" is at 4 and '?' at 9, so url
                    // becomes substring(8) = X?y=2, and the query is cut to a=1& before splitting,
                    // which adds a=1. For url=X?y=2 the first branch keeps X?y=2 and parses no
                    // other pairs.
                    int indexOf = query.indexOf("url=");
                    int indexOf2 = query.indexOf("?");
                    if ((indexOf == 0) && (indexOf2 > indexOf)) {
                        bundle.putString("url", query.substring(4));
                    } else {
                        if ((indexOf > 0) && (indexOf2 > indexOf)) {
                            bundle.putString("url", query.substring(indexOf + 4));
//只保留url之前的query参数
                            query = query.substring(0, indexOf);
                        }
                        // Reached when no nested URL followed by a later '?' was found. For
                        // example, url=X&b=2 puts url=X and b=2, replacing the decoded URL. Pieces
                        // without '=' are skipped, and k=a=b keeps only a.
                        String[] split = query.split("&");
                        int length = split.length;
                        for (int i = 0; i < length; i++) {
                            String str = split[i];
                            String[] split2 = str.split("=");
                            if (split2.length > 1) {
                                bundle.putString(split2[0], split2[1]);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while rebuilding or decoding, such as a malformed % escape rejected by
                // URLDecoder.decode, is only printed; keys already put stay in the bundle, which
                // is still returned.
                e.printStackTrace();
            }
        }
        return bundle;
    }


    /**
     * Finish controller.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af528c9e1502b2815a79d0e3f3f1b67a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af528c9e1502b2815a79d0e3f3f1b67a", new Class[0], Void.TYPE);
        } else {
            // super.finish() is not called here; the close request goes to the controller, and the
            // listener's onClose is what reaches finishActivity().
            getController().close();
        }
    }

    /**
     * 响应返回键  传递给knb事件
     * OnBackPressed EnhanceWebView page.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e19757fb6c9dad12ef1e6d5986c3660e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e19757fb6c9dad12ef1e6d5986c3660e", new Class[0], Void.TYPE);
        } else {
            // The back key goes only to the delegate, with no super.onBackPressed(), so whether
            // the page or the activity closes depends on how the delegate handles it.
            this.knbDelegate.onBackPressed();
        }
    }

    /**
     * 组件的创建
     * Create page view.
     */
    @Override
    public final PageView createPageView() {
        // Each call returns a new DefaultPageView wrapping webContainer and the progress bar, so
        // both fields must be set beforehand; onCreate assigns them before the controller is first
        // requested.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "908aa1205a94882e0ec9f676b209bd03", 4611686018427387904L, new Class[0],
                PageView.class) ? (PageView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "908aa1205a94882e0ec9f676b209bd03", new Class[0], PageView.class) : new DefaultPageView(this, this.webContainer, this.webView);
    }
}
