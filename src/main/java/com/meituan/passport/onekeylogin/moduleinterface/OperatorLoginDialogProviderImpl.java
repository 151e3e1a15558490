/*
 * Opens and hides the operator one-key login dialog on an activity, and reports the phone number
 * got back from operator authentication. showOperatorLoginDialog copies entries of a string map
 * into the dialog's arguments and saves any phone number to PhoneNumberStore and OperatorConfig.
 * It then shows the fragment under the tag "OperatorLoginDialogFragment", and
 * hideOperatorLoginDialog finds it again by that same tag. Both methods catch every Exception and
 * only pass it to DebugUtils.d, so callers never see a failure.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.onekeylogin.OperatorConfig;
import com.meituan.passport.onekeylogin.OperatorLoginManager;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.onekeylogin.dialog.PhoneNumberStore;
import com.meituan.passport.utils.ArrayUtils;
import com.meituan.passport.utils.DebugUtils;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OperatorLoginDialogProviderImpl implements OperatorLoginDialogProvider {
    /**
     * Patch hook consulted by the PatchProxy check that opens each method; when a patch handles a
     * call, the rest of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showOperatorLoginDialog(FragmentActivity fragmentActivity, Map<String, String> model) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, model}, this, changeQuickRedirect, 1218950)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity, model}, this, changeQuickRedirect, 1218950);
            return;
        }
        try {
            // A null activity makes the call do nothing.
            if (null != fragmentActivity) {
                OperatorLoginDialogFragment dialog = new OperatorLoginDialogFragment();
                // When the map is empty, the dialog is shown with no arguments at all.
                if (!ArrayUtils.isEmpty(model)) {
                    Bundle bundle = new Bundle();
                    String categoryPage = model.get("cate_page");
                    String type = model.get("type");
                    String phoneNumber = model.get("phone_no");
                    String operatorType = model.get("operatorType");
                    // phone_no is written only to these two stores and never into the bundle, and
                    // a blank value skips both writes.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        PhoneNumberStore.INSTANCE.savePhoneNumber(phoneNumber);
                        OperatorConfig.getInstance(fragmentActivity).setPhoneNumber(phoneNumber);
                    }
                    // These three keys are copied even when absent from the map, in which case the
                    // bundle holds null for them.
                    bundle.putString("cate_page", categoryPage);
                    bundle.putString("type", type);
                    bundle.putString("operatorType", operatorType);
                    dialog.setArguments(bundle);
                    LogUtils.logDebug("OperatorLoginDialogProviderImpl.showOperatorLoginDialog", "cid = " + categoryPage, "type = " + type);
                }
                final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                // The tag must match the one hideOperatorLoginDialog looks up, or the dialog can
                // no longer be hidden through this class.
                dialog.show(fragmentManager, "OperatorLoginDialogFragment");
            }
        } catch (Exception e) {
            DebugUtils.d(e);
        }
    }

    /**
     * 获取运营商认证取回的手机号
     */
    @Override
    public String getChinaMobileSecurityPhone() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1241905)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1241905);
        }
        OperatorLoginManager operatorLogin = OperatorLoginManager.INSTANCE;
        // Returns an empty string rather than null when one-key login is unsupported, so callers
        // can test for emptiness alone.
        if (operatorLogin.isLoginSupported()) {
            return operatorLogin.getSecurityPhone();
        }
        return "";
    }

    @Override
    public void hideOperatorLoginDialog(FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity}, this, changeQuickRedirect, 4613574)) {
            PatchProxy.accessDispatch(new Object[]{fragmentActivity}, this, changeQuickRedirect, 4613574);
            return;
        }
        try {
            if (null != fragmentActivity) {
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                final Fragment fragment = fragmentManager.findFragmentByTag("OperatorLoginDialogFragment");
                // All three checks guard the cast and the getDialog call. Dialog.hide only hides
                // the window, so the fragment stays added and can be found by tag again.
                if (fragment instanceof OperatorLoginDialogFragment && ((OperatorLoginDialogFragment) fragment).isVisible() && ((OperatorLoginDialogFragment) fragment).getDialog() != null) {
                    ((OperatorLoginDialogFragment) fragment).getDialog().hide();
                }
            }
        } catch (Exception e) {
            DebugUtils.d(e);
        }
    }


}
