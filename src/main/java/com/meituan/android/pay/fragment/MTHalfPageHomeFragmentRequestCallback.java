/*
 * Drives one network request for a half-page pay fragment, updating that fragment's state through
 * its static accessors. onRequestStart sets the fragment's requesting flag and shows a progress
 * dialog, and onRequestFinal clears the flag and hides the progress again. On success, a BankInfo
 * that carries a pre-cash-desk replaces the fragment's desk data and selected pay type, and the
 * view is then redrawn. Exceptions get no handling of their own.
 */
package com.meituan.android.pay.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.meituan.android.pay.R;
import com.meituan.android.pay.desk.component.bean.precomponent.PreCashDesk;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.DeskUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTHalfPageHomeFragmentRequestCallback implements RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTHalfPageHomeFragment fragment;

    public MTHalfPageHomeFragmentRequestCallback(MTHalfPageHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // com.meituan.android.paybase.retrofit.RequestCallback
    public final void onRequestSucc(int i, Object obj) {
        if (obj instanceof BankInfo) {
            BankInfo bankInfo = (BankInfo)obj;
            if (DeskUtils.hasPreCashDesk(bankInfo)) {
                // Null when the fragment is detached from its activity; the check below accepts
                // any MTHalfPageHomeFragment in the content container, not only this instance.
                Fragment fragement = fragment.getActivity() == null ? null : fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
                if (MTHalfPageHomeFragment.isPageShowing(fragment) && (fragement instanceof MTHalfPageHomeFragment)) {
                    DeskData deskData = DeskUtils.buildDeskData(bankInfo, null);
                    // The new DeskData is stored in the fragment's arguments as well as being used
                    // for the desk field below.
                    fragment.getArguments().putSerializable("key_deskData", deskData);
                    // The cast assumes the built desk is a PreCashDesk; any other type throws
                    // ClassCastException.
                    MTHalfPageHomeFragment.setPreCashDesk(fragment, (PreCashDesk) deskData.getDesk());
                    // Without a current payment the previously selected pay type key is left
                    // unchanged.
                    if (MTHalfPageHomeFragment.getPreCashDesk(fragment).getCurrentMTPayment() != null) {
                        MTHalfPageHomeFragment.setSelectedPayTypeKey(fragment, MTHalfPageHomeFragment.getPreCashDesk(fragment).getCurrentMTPayment().getPayTypeUniqueKey());
                    }
                    MTHalfPageHomeFragment.refreshView(fragment);
                }
            }
        }
    }

    /**
     * Left empty; the requesting flag and progress are still reset in onRequestFinal.
     */
    @Override  // com.meituan.android.paybase.retrofit.RequestCallback
    public final void onRequestException(int i, Exception e) {
    }

    @Override  // com.meituan.android.paybase.retrofit.RequestCallback
    public final void onRequestFinal(int i) {
        MTHalfPageHomeFragment.setRequesting(fragment, false);
        if (MTHalfPageHomeFragment.getPayActivity(fragment) != null) {
            MTHalfPageHomeFragment.getPayActivity(fragment).hideProgress();
        }
    }

    @Override  // com.meituan.android.paybase.retrofit.RequestCallback
    public final void onRequestStart(int i) {
        MTHalfPageHomeFragment.setRequesting(fragment, true);
        if (MTHalfPageHomeFragment.getPayActivity(fragment) != null) {
            // The dialog has an empty message, and its listener is built from this callback.
            MTHalfPageHomeFragment.getPayActivity(fragment).showProgress(true, PayBaseActivity.ProgressType.HELLO_PAY, "", ProgressDialogListener.create(this));
        }
    }

    public static void onDialogDismiss(MTHalfPageHomeFragmentRequestCallback callback, DialogInterface dialogInterface) {
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{callback, dialogInterface}, null, changeQuickRedirect, true, "a106d4694a2042125cdb7d6f538db034", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, dialogInterface}, null, changeQuickRedirect, true, "a106d4694a2042125cdb7d6f538db034");
            return;
        }
        MTHalfPageHomeFragment.handleDialogDismiss(callback.fragment);
    }
}
