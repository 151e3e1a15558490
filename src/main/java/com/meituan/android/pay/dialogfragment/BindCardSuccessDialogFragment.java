/*
 * Shows a dialog telling the user a card was bound, with a message passed in through newInstance.
 * newInstance stores the message in the fragment arguments under "msg", onCreate reads it back
 * into tipText, and createDialog puts it into the layout's text view. The dialog cannot be
 * cancelled, so the acknowledge button is the way out: it dismisses the dialog and ends the pay
 * flow through PayActivity.finishPay. Each method except getDialogName first lets a PatchProxy
 * redirect take over the call.
 */
package com.meituan.android.pay.dialogfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.R2;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.paybase.common.fragment.MTPayBaseDialogFragment;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 绑卡成功的提示弹窗
 */
public class BindCardSuccessDialogFragment extends MTPayBaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    //文字提示
    private String tipText;

    @Override
    public final String getDialogName() {
        return "BindCardSuccessDialogFragment";
    }

    @Override
    public final BaseDialog createDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0a06805f01385e4896a86247efcdb472", 4611686018427387904L, new Class[]{Bundle.class}, BaseDialog.class)) {
            return (BaseDialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0a06805f01385e4896a86247efcdb472", new Class[]{Bundle.class}, BaseDialog.class);
        }
        // Built on the transparent dialog style, so the inflated layout supplies all the visible
        // chrome.
        BaseDialog dialog = new BaseDialog(getActivity(), R2.style.mpay__transparent_dialog);
        //拿到View
        View dialogView = LayoutInflater.from(getActivity()).inflate(R2.layout.mpay__bind_card_success_dialog, null);
        TextView bindCardTipText = (TextView) dialogView.findViewById(R2.id.bind_card_tip_text);
        // tipText is set in onCreate; it stays null when the fragment was created without
        // arguments.
        bindCardTipText.setText(tipText);
        View knownBtn = dialogView.findViewById(R2.id.btn_i_have_known);
        // Routes the tap to onKnownButtonClick, which holds the dismiss-and-finish logic.
        knownBtn.setOnClickListener(view -> onKnownButtonClick(view));

        //不能被取消,只能点击我知道了
        setCancelable(false);
        // Clears the window background so only the layout's own drawing shows around the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogView);
        return dialog;
    }

    public BindCardSuccessDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a99c5302bf7e1be48d6871882d5247d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a99c5302bf7e1be48d6871882d5247d", new Class[0], Void.TYPE);
        }
    }

    /**
     * 创建实例
     *
     * @param msg 需要显示的信息
     * @return BindCardSuccessDialogFragment
     */
    public static BindCardSuccessDialogFragment newInstance(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "40b0c481b29bf39a42dee02af19893a7", 4611686018427387904L, new Class[]{String.class}, BindCardSuccessDialogFragment.class)) {
            return (BindCardSuccessDialogFragment) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "40b0c481b29bf39a42dee02af19893a7", new Class[]{String.class}, BindCardSuccessDialogFragment.class);
        } else {
            BindCardSuccessDialogFragment instance = new BindCardSuccessDialogFragment();
            Bundle args = new Bundle();
            // The key "msg" must match the one onCreate reads, or tipText stays null.
            args.putSerializable("msg", msg);
            instance.setArguments(args);
            return instance;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a5ddfca312d2c44e67cf155b8c0aed77", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a5ddfca312d2c44e67cf155b8c0aed77", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance; tipText then keeps its null default.
        if (getArguments() != null) {
            tipText = (String) getArguments().getSerializable("msg");
        }
    }


    /**
     * 我知道了的监听,dismiss掉自己，然后调用PayActivity.finishPay
     *
     * @param view
     */
    public void onKnownButtonClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8afd3bd75caeb55136e05d70607e2894", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8afd3bd75caeb55136e05d70607e2894", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dismisses first and then asks PayActivity to finish the payment for the hosting
        // activity.
        dismiss();
        PayActivity.finishPay(getActivity());
    }
}
