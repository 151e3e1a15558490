package com.meituan.passport.api;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * The operator one-tap sign-in dialog, loaded through ServiceLoader under
 * "passport.operatorlogin.dialog".
 */
public interface OperatorLoginDialogProvider {

    /**
     * Shows the dialog over the activity; the model carries "cate_page", "type", "phone_no" and
     * "operatorType".
     */
    void showOperatorLoginDialog(FragmentActivity fragmentActivity, Map<String, String> model);

    /**
     * The phone number that the operator's authentication gave.
     */
    String getChinaMobileSecurityPhone();

    void hideOperatorLoginDialog(FragmentActivity fragmentActivity);
}
