/*
 * Builds a payment guide dialog that cannot be cancelled, from a trade number, a merchant id and a
 * guide-dialog bean. newInstance packs the three values into the argument Bundle, onCreate reads
 * them back into fields, and createDialog then hands those fields, together with the listener
 * given to setDialogListener, to OneClickPayOpenDialog. getParams, getPageName and getPageCid give
 * the base class the trade and merchant values, a pay version and fixed identifiers. Every method
 * except setDialogListener first asks PatchProxy whether a patch is registered on
 * changeQuickRedirect, and if so returns that result in place of running its own body.
 */
package com.meituan.android.cashier.oneclick.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.cashier.oneclick.dialog.OneClickPayOpenDialog;
import com.meituan.android.cashier.oneclick.model.bean.OneClickPayGuideDialog;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class OneClickPayOpenDialogFragment extends MTPayBaseDialogFragment {
    /**
     * Patch hook passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The trade and merchant keys name both the argument Bundle entries and the getParams map
     * entries, so renaming one changes both.
     */
    public static final String KEY_GUIDE_DIALOG = "guideDialog";
    public static final String KEY_TRADE_NO = "tradeNo";
    public static final String KEY_MERCHANT_ID = "merchantId";
    public static final String FRAGMENT_TAG = "OneClickPayOpenDialogFragment";
    public String tradeNo;
    public String merchantId;
    public OneClickPayGuideDialog guideDialog;
    /**
     * Not stored in the arguments, so it exists only when setDialogListener is called on this
     * instance before createDialog runs. A fragment that the framework recreates is a new
     * instance, and this field stays null there until it is set again.
     */
    public OneClickPayOpenDialog.ActivityCenterPresenter dialogListener;

    public static OneClickPayOpenDialogFragment newInstance(String tradeNo, String merchantId, OneClickPayGuideDialog guideDialog) {
        if (PatchProxy.isSupport(new Object[]{tradeNo, merchantId, guideDialog}, null, changeQuickRedirect, true, "845b4896e99c938628ea5329100abd48", 4611686018427387904L)) {
            return (OneClickPayOpenDialogFragment) PatchProxy.accessDispatch(new Object[]{tradeNo, merchantId, guideDialog}, null, changeQuickRedirect, true, "845b4896e99c938628ea5329100abd48");
        }
        OneClickPayOpenDialogFragment fragment = new OneClickPayOpenDialogFragment();
        // Values go into the arguments Bundle rather than straight into fields, so they survive
        // the framework recreating the fragment and are read back in onCreate.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GUIDE_DIALOG, guideDialog);
        bundle.putSerializable(KEY_TRADE_NO, tradeNo);
        bundle.putSerializable(KEY_MERCHANT_ID, merchantId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e7b02056df38933e3d861890879b4940", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e7b02056df38933e3d861890879b4940");
            return;
        }
        super.onCreate(savedInstanceState);
        // If there are no arguments, for example when the fragment is built with the no-arg
        // constructor and not through newInstance, all three fields stay null and the dialog
        // receives nulls.
        if (getArguments() != null) {
            // The strings were stored with putSerializable, and getString still returns them
            // because the Bundle holds the same String objects.
            tradeNo = getArguments().getString(KEY_TRADE_NO);
            merchantId = getArguments().getString(KEY_MERCHANT_ID);
            guideDialog = (OneClickPayGuideDialog) this.getArguments().getSerializable(KEY_GUIDE_DIALOG);
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42c95aaa219fa7f6f37400c61288917e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42c95aaa219fa7f6f37400c61288917e");
            return;
        }
        // Drops the reference to the guide bean on detach. tradeNo and merchantId are kept.
        guideDialog = null;
        super.onDetach();
    }


    @Override
    public final com.meituan.android.paybase.dialog.BaseDialog createDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc1f33df3a47025dfdf3574e553dd93d", 4611686018427387904L)) {
            return (com.meituan.android.paybase.dialog.BaseDialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cc1f33df3a47025dfdf3574e553dd93d");
        }
        // Turns off dismissal by back press and by touching outside the dialog.
        setCancelable(false);
        // Relies on the fields that onCreate filled in, which the fragment lifecycle runs before
        // it creates the dialog.
        return new OneClickPayOpenDialog(getActivity(), tradeNo, merchantId, guideDialog, dialogListener);
    }

    @Override
    public final HashMap<String, Object> getParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "967a6f9a323a2fd717c0c304189b67e2", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "967a6f9a323a2fd717c0c304189b67e2");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put(KEY_TRADE_NO, tradeNo);
        params.put(KEY_MERCHANT_ID, merchantId);
        // nb_version is read from the global pay config provider on each call and is not cached.
        params.put("nb_version", com.meituan.android.paybase.config.PayBaseConfig.getProvider().getPayVersion());
        return params;
    }

    public final void setDialogListener(OneClickPayOpenDialog.ActivityCenterPresenter dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd6d3cc7d587a25bb1a6063353809ee5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd6d3cc7d587a25bb1a6063353809ee5");
        }
        // The page name is the same string as FRAGMENT_TAG.
        return FRAGMENT_TAG;
    }

    @Override
    public final String getPageCid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b06c595c53090ba534520616102b8539", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b06c595c53090ba534520616102b8539");
        }
        return "c_pay_4ie8akme";
    }
}
