/*
 * Opens an http or https url in a web page activity that fills 90% of the screen height, with
 * rounded content corners and a close button. Either static opener checks the url, packs it into
 * an intent and starts this activity, with or without a request code. Non-web urls go to
 * UriNavigator instead. onCreate hides the action bar, makes the window background transparent,
 * inflates the layout, wires the close button and then sizes the views. createWebFragment supplies
 * the fragment that shows the page.
 */
package com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.android.paybase.utils.ScreenUtils;
import com.meituan.android.paybase.utils.UriNavigator;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.widgets.CornersFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 关闭图标显示的容器。
 * 模态高度占屏幕高度的90%，内容区域为圆角。
 */
public class WebViewDialogCloseActivity extends WebViewActivity {
    /**
     * Passed to PatchProxy by every method here; each method uses its own numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fraction of screen height given to the root view, e.g. a 2000 px screen gives 1800 px; the
     * int cast drops any fraction.
     */
    public static final float heightRatio = 0.9f;

    public static void openPage(Context context, String url) {
        // When PatchProxy.isSupport reports a redirect for this id, accessDispatch runs instead
        // and the body below is skipped; the same guard opens every method here.
        if(PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, 8195906)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, 8195906);
            return;
        }
        // A null context or a null or empty url does nothing and raises no error.
        if (context == null || TextUtils.isEmpty(url)) return;
        // Only http and https urls load in this dialog container; any other scheme is handed to
        // UriNavigator.openUri.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent i = new Intent(context, WebViewDialogCloseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", url);
            // Limits the intent to this app's own package.
            i.setPackage(context.getPackageName());
            i.putExtras(bundle);
            // If this activity is already on top of the task, it is reused rather than stacked
            // again.
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(i);
        } else {
            UriNavigator.openUri(context, url, false);
        }
    }

    /**
     * Differs from openPage only in that it uses startActivityForResult, so requestCode comes back
     * to the caller; non-web urls go through openUri with no result.
     */
    public static void openPageForResult(Activity activity, String url, int requestCode) {
        if(PatchProxy.isSupport(new Object[]{activity, url, new Integer(requestCode)}, null, changeQuickRedirect, 2011418)) {
            PatchProxy.accessDispatch(new Object[]{activity, url, new Integer(requestCode)}, null, changeQuickRedirect, 2011418);
            return;
        }
        if (activity == null || TextUtils.isEmpty(url)) return;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent i = new Intent(activity, WebViewDialogCloseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", url);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.setPackage(activity.getPackageName());
            i.putExtras(bundle);
            activity.startActivityForResult(i, requestCode);
        } else {
            UriNavigator.openUri(activity, url, false);
        }
    }

    public final void initLayout() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14069734)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14069734);
            return;
        }
        RelativeLayout rootView = findViewById(R.id.root_view);
        ViewGroup.LayoutParams rootViewParams = rootView.getLayoutParams();
        // The screen height is scaled by heightRatio and written back through setLayoutParams so
        // the new height takes effect.
        rootViewParams.height = (int) (ScreenUtils.getScreenHeight(this) * heightRatio);
        rootView.setLayoutParams(rootViewParams);

        CornersFrameLayout cornersLinearLayout = findViewById(R.id.content);
        // getDimension returns the radius in pixels for the current screen density.
        cornersLinearLayout.setCorners(getResources().getDimension(R.dimen.paycommon__webview_round_conner));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15560143)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15560143);
            return;
        }
        super.onCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // With a transparent window background, the part of the screen outside the 90% root view
        // is not filled in.
        getWindow().setBackgroundDrawableResource(R.color.paybase__transparent);

        setContentView(R.layout.paycommon__webview_dialog_close);
        // The close button finishes the activity without setting a result here.
        findViewById(R.id.webview_close).setOnClickListener(view -> finish());
        // This must follow setContentView, because initLayout looks up views that exist only after
        // inflation.
        initLayout();
    }

    @Override
    public PayBaseWebViewWithTitansFragment createWebFragment() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9290766)) {
            return (PayBaseWebViewWithTitansFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9290766);
        }
        // Builds the fragment by class name with getFragmentArguments as its arguments; the cast
        // holds because WebViewDialogCloseFragment extends PayBaseWebViewWithTitansFragment.
        return (PayBaseWebViewWithTitansFragment) Fragment.instantiate(this,
                WebViewDialogCloseFragment.class.getName(), getFragmentArguments());
    }

}
