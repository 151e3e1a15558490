/*
 * Puts a payment fragment into the PayResources.id.content container of a FragmentActivity, first
 * storing the given BankInfo and the activity's trans_id in the fragment's arguments. The three
 * methods run the same argument step and differ only in the transaction: add on top, replace with
 * a back-stack entry, or replace with none. Each first consults the shared changeQuickRedirect
 * through PatchProxy. Each commits with commitAllowingStateLoss.
 */
package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paycommon.lib.business.PasswordVerifyFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentNavigator {
    /**
     * Static hook shared by all three methods; each passes it with its own numeric key to
     * PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addFragment(FragmentActivity activity, Fragment fragment, BankInfo bankInfo) {
        Object[] objArr = {activity, fragment, bankInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the call goes to accessDispatch and the
        // body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14625674)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14625674);
            return;
        }
        // Existing arguments are reused, so values the caller already set survive; only the
        // "bankInfo" and "trans_id" keys are overwritten.
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("bankInfo", bankInfo);
        // The fragment gets the trans_id value that PaymentUtils.getParam reads from the activity.
        arguments.putSerializable("trans_id", PaymentUtils.getParam(activity, "trans_id"));
        fragment.setArguments(arguments);
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        // add leaves the fragment already in the container in place and stacks this one above it.
        beginTransaction.add(PayResources.id.content, fragment);
        // A password page (paycommon's PasswordVerifyFragment) is never put on the back stack, so
        // Back does not return to it; every other fragment can be popped off again.
        if (!(fragment instanceof PasswordVerifyFragment)) {
            beginTransaction.addToBackStack(null);
        }
        // This commit still runs after the activity has saved its state, but such a change can be
        // lost if the activity is later recreated.
        beginTransaction.commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, BankInfo bankInfo) {
        Object[] objArr = {activity, fragment, bankInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13285036)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13285036);
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("bankInfo", bankInfo);
        arguments.putSerializable("trans_id", PaymentUtils.getParam(activity, "trans_id"));
        fragment.setArguments(arguments);
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever is in the container; the back-stack entry below lets Back
        // restore it.
        beginTransaction.replace(PayResources.id.content, fragment);
        // Same password-page exception as in addFragment.
        if (!(fragment instanceof PasswordVerifyFragment)) {
            beginTransaction.addToBackStack(null);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    public static void replaceFragmentWithoutBackStack(FragmentActivity activity, Fragment fragment, BankInfo bankInfo) {
        Object[] objArr = {activity, fragment, bankInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 802675)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 802675);
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("bankInfo", bankInfo);
        arguments.putSerializable("trans_id", PaymentUtils.getParam(activity, "trans_id"));
        fragment.setArguments(arguments);
        FragmentTransaction beginTransaction = activity.getSupportFragmentManager().beginTransaction();
        // No back-stack entry is recorded, so Back cannot bring back the replaced fragment.
        beginTransaction.replace(PayResources.id.content, fragment);
        beginTransaction.commitAllowingStateLoss();
    }
}
