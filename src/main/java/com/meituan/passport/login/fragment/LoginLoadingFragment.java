/*
 * Shows a loading page during login: it supplies a fixed layout, only logs when its views are set
 * up, and reads no data.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.PassportResources;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 登录loading/
 */
public class LoginLoadingFragment extends BasePassportFragment {
    /**
     * Shared by all instances; initViews hands it to PatchProxy to decide whether a replacement
     * implementation runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return PassportResources.Layout2.passport_fragment_login_loading_page;
    }

    @Override
    public void initViews(View view, Bundle arguments) {
        Object[] patchArgs = {view, arguments};
        ChangeQuickRedirect changeQuickRedirect = LoginLoadingFragment.changeQuickRedirect;
        // Hot-patch hook: delegate to a patched implementation if one is installed
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 16735955)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 16735955);
            // Returning here skips the local logging once the patched version has run.
            return;
        }
        // Nothing in the view is changed.
        LogUtils.d("LoginLoadingFragment.initViews", "", "");
    }

    /**
     * Left empty: the page uses nothing from its arguments.
     */
    @Override
    public void initData(Bundle arguments) {
    }
}
