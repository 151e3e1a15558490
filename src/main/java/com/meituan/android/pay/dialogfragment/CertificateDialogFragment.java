/*
 * Hosts a real-name verification guide dialog whose body is built by RealNameActivityController.
 * newInstance packs the guide and the parameter map into the fragment arguments; onCreate unpacks
 * them, onAttach takes the host activity as the submit listener, and createDialog hands all three
 * to the controller. The host activity must implement OnClickSubmitButtonListener, or attaching
 * fails with an IllegalStateException, and onDetach drops the listener again. A cancel ends the
 * payment through PayActivity.cancelPay with a cancel message.
 */
package com.meituan.android.pay.dialogfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.pay.R2;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.dialog.RealNameActivityController;
import com.meituan.android.pay.model.bean.RealNameGuide;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * 实名认证引导弹窗，所在的Activity需要实现OnClickSubmitButtonListener
 */
public class CertificateDialogFragment extends MTPayBaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    //实名认证的引导信息
    private RealNameGuide realNameGuide;
    //实名认证参数
    private HashMap<String, String> params;
    /**
     * The host activity, set in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is not attached.
     */
    private RealNameActivityController.OnClickSubmitButtonListener submitListener;

    @Override
    public final String getDialogName() {
        return "CertificateDialogFragment";
    }

    @Override
    public final BaseDialog createDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c56ef1a585839a756bf97d68617c690", 4611686018427387904L, new Class[]{Bundle.class}, BaseDialog.class)) {
            return (BaseDialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7c56ef1a585839a756bf97d68617c690", new Class[]{Bundle.class}, BaseDialog.class);
        }
        //不能被取消
        setCancelable(false);
        // The controller itself is returned as the dialog. realNameGuide and params reach it as
        // null when no arguments were set.
        return new RealNameActivityController(getActivity(), submitListener, realNameGuide, params);
    }


    public CertificateDialogFragment() {
        // Required empty public constructor
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f52fb57b009f2da5ebabd29f645e1f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f52fb57b009f2da5ebabd29f645e1f3", new Class[0], Void.TYPE);
        }
    }

    /**
     * 创建实例
     *
     * @param realNameGuide
     * @param params        实名认证参数
     * @return CertificateDialogFragment
     */
    public static CertificateDialogFragment newInstance(RealNameGuide realNameGuide, HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{realNameGuide, params}, null, changeQuickRedirect, true, "61ddfaa624b617e45cac2efbb63bc468", 4611686018427387904L, new Class[]{RealNameGuide.class, HashMap.class}, CertificateDialogFragment.class)) {
            return (CertificateDialogFragment) PatchProxy.accessDispatch(new Object[]{realNameGuide, params}, null, changeQuickRedirect, true, "61ddfaa624b617e45cac2efbb63bc468", new Class[]{RealNameGuide.class, HashMap.class}, CertificateDialogFragment.class);
        } else {
            CertificateDialogFragment fragment = new CertificateDialogFragment();
            Bundle args = new Bundle();
            // The keys "realNameGuide" and "param" (singular) must match the reads in onCreate
            // exactly, or those fields stay null.
            args.putSerializable("realNameGuide", realNameGuide);
            args.putSerializable("param", params);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a297a9a92e11a949ce720fca4f6eaa5a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a297a9a92e11a949ce720fca4f6eaa5a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            realNameGuide = (RealNameGuide) getArguments().getSerializable("realNameGuide");
            // Unchecked cast; it holds because newInstance stored a HashMap<String, String> under
            // this key.
            params = (HashMap<String, String>) getArguments().getSerializable("param");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "99402651a4d511d4ba890813a3f3b28d", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "99402651a4d511d4ba890813a3f3b28d", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // The listener is the host activity itself, so the activity receives the controller's
        // submit callbacks directly.
        if (getActivity() instanceof RealNameActivityController.OnClickSubmitButtonListener) {
            submitListener = (RealNameActivityController.OnClickSubmitButtonListener) getActivity();
        } else {
            // Throwing here stops attachment, so a host without the interface fails when the
            // dialog is added rather than leaving submitListener null.
            throw new IllegalStateException("activity must implement OnClickSubmitButtonListener");
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d29374a6ba104c41d24874db22512bd6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d29374a6ba104c41d24874db22512bd6", new Class[0], Void.TYPE);
            return;
        }
        // Cleared before super.onDetach so the fragment holds no reference to an activity it has
        // left.
        submitListener = null;
        super.onDetach();
    }

    /**
     * 弹窗被取消时，带上取消提示通知PayActivity
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "a6bc16e93bf779e919add818b3c9fd4c", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "a6bc16e93bf779e919add818b3c9fd4c", new Class[]{DialogInterface.class}, Void.TYPE);
            return;
        }
        super.onCancel(dialog);
        // Passes the context and a localized cancel message to PayActivity.cancelPay, ending the
        // payment as cancelled.
        PayActivity.cancelPay(getContext(), getString(R2.string.mpay__cancel_msg3));
    }
}
