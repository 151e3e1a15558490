/*
 * Shows the inherited web view screen as a dialog-sized window with a transparent background and
 * rounded corners. onCreate sets the window, theme and layout, then initDialog hides the action
 * bar, resizes the root view and adds the fragment from createWebFragment into the content
 * container. setupContentView is overridden empty, so its superclass body never runs here. Opening
 * and pausing turn off transition animations, and back press finishes the activity.
 */
package com.meituan.android.paycommon.lib.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonColors;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonIds;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonLayouts;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonStyles;
import com.meituan.android.paycommon.lib.widgets.CornersFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewDialogActivity extends WebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WebViewDialogActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "956f28090d078facd31eac5ad9adb5b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "956f28090d078facd31eac5ad9adb5b8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c217ce2034a206656eee58ed79c84fdb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c217ce2034a206656eee58ed79c84fdb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Passing 0 for both animations stops the window from sliding in, so the dialog simply
        // appears.
        overridePendingTransition(0, 0);
        // A transparent window background leaves only the rounded root view visible.
        getWindow().setBackgroundDrawableResource(PayCommonColors.transparent);
        setTheme(PayCommonStyles.paycommon__dialog_activity);
        // Must come before initDialog, which looks up web_dialog_root and the content container in
        // this layout.
        setContentView(PayCommonLayouts.paycommon__web_dialog_activity);
        initDialog();
    }

    /**
     * Final and empty: subclasses cannot restore a content setup, and the layout set in onCreate
     * stays in place.
     */
    @Override
    public final void setupContentView() {
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42f5850f34658730f8ff83fe12202ee8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42f5850f34658730f8ff83fe12202ee8", new Class[0], Void.TYPE);
            return;
        }
        // Set before super.onPause so that leaving this screen also has no exit animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public final PayBaseWebViewWithTitansFragment createWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfc7b581c912c1007de3aa70c1f16402", 4611686018427387904L, new Class[0], PayBaseWebViewWithTitansFragment.class)) {
            return (PayBaseWebViewWithTitansFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfc7b581c912c1007de3aa70c1f16402", new Class[0], PayBaseWebViewWithTitansFragment.class);
        }
        // Builds WebViewWithTitansDialogFragment with the inherited fragment arguments; the cast
        // holds because that class extends PayBaseWebViewWithTitansFragment.
        return (PayBaseWebViewWithTitansFragment) Fragment.instantiate(this, WebViewWithTitansDialogFragment.class.getName(), getFragmentArguments());
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53de1ae12adbdc184f237b3763514fdf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53de1ae12adbdc184f237b3763514fdf", new Class[0], Void.TYPE);
        } else {
            // Finishes the activity directly, without calling super.onBackPressed.
            finish();
        }
    }

    private void initDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "355fe0d4f5d751ea712ae3a97ea7df1c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "355fe0d4f5d751ea712ae3a97ea7df1c", new Class[0], Void.TYPE);
            return;
        }
        // The action bar can be absent depending on the theme, so it is hidden only when present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Size the dialog relative to the screen.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // The width is 83% and the height 67% of the display, truncated to int. For example, 1080
        // x 1920 gives 896 (from 896.4) by 1286 (from 1286.4).
        int width = (int) (((float) defaultDisplay.getWidth()) * 0.83f);
        int height = (int) (((float) defaultDisplay.getHeight()) * 0.67f);
        View view = findViewById(PayCommonIds.web_dialog_root);
        // Changes the existing layout params in place rather than setting new ones on the view.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.invalidate();
        ((CornersFrameLayout) view).setCorners(12.0f);
        // Stores the fragment in the inherited webViewFragment field before it is added to the
        // content container.
        this.webViewFragment = createWebFragment();
        // commitAllowingStateLoss does not throw if state was already saved, but the add can then
        // be lost on restore.
        getSupportFragmentManager().beginTransaction().add(PayCommonIds.content, this.webViewFragment).commitAllowingStateLoss();
    }
}
