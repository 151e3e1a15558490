/*
 * Builds a single-choice list of a payment list page's payments and checks the one that matches
 * the selected payment by pay type and card. The page, the selected payment and the mode travel in
 * the arguments, so they survive the fragment being recreated. A tap sets picked, reports the
 * payment to the activity when it implements CancelRequestAction.Callback, and closes the dialog.
 * onDismiss uses picked to tell a pick apart from a plain close, which is reported as onDismissed.
 */
package com.meituan.android.pay.dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.meituan.android.pay.R;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.selection.CancelRequestAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the payments of a payment list page, the selected one checked. A pick goes to the
 * opening screen's CancelRequestAction.Callback and closes the dialog; closing it without a pick
 * tells the screen onDismissed.
 */
public class SelectBankDialogFragment extends DialogFragment {
    private static final String TAG = "SelectBankDialogFragment";
    /**
     * Argument keys written by newInstance and read back in onCreateDialog.
     */
    private static final String ARG_PAGE = "payment_list_page";
    private static final String ARG_SELECTED = "selected_payment";
    private static final String ARG_MODE = "mode";

    /**
     * Set in the item click before the dialog is dismissed, so onDismiss does not also report
     * onDismissed for a pick.
     */
    private boolean picked;

    /**
     * The page and the payment go in as Serializable, so they must be Serializable types.
     */
    public static SelectBankDialogFragment newInstance(MtPaymentListPage page, Payment selected, CancelRequestAction.Mode mode) {
        SelectBankDialogFragment fragment = new SelectBankDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, page);
        args.putSerializable(ARG_SELECTED, selected);
        args.putSerializable(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager) {
        // Always uses the same TAG, so the fragment can later be found by that tag.
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MtPaymentListPage page = (MtPaymentListPage) getArguments().getSerializable(ARG_PAGE);
        Payment selected = (Payment) getArguments().getSerializable(ARG_SELECTED);
        // A null page or list gives an empty list, and the dialog then shows only its title and,
        // in CLOSE mode, its button.
        final List<Payment> payments = page != null && page.getMtPaymentList() != null ? page.getMtPaymentList() : new ArrayList<>();
        String[] names = new String[payments.size()];
        // -1 leaves no item checked when nothing matches or there is no selected payment.
        int checked = -1;
        for (int i = 0; i < payments.size(); i++) {
            names[i] = payments.get(i).getName();
            // The loop does not stop at a match, so if several payments match, the last one is
            // checked.
            if (selected != null && isSame(selected, payments.get(i))) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mpay__select_bank_title)
                .setSingleChoiceItems(names, checked, (dialog, which) -> {
                    // Set before the callback and the dismiss so that onDismiss, which runs after
                    // them, sees the pick.
                    picked = true;
                    if (getActivity() instanceof CancelRequestAction.Callback) {
                        ((CancelRequestAction.Callback) getActivity()).onPaymentSelected(payments.get(which));
                    }
                    // The state-loss variant lets the close go through even if the activity has
                    // already saved its state.
                    dismissAllowingStateLoss();
                });
        // Only CLOSE mode gets a close button; its null listener just dismisses, which onDismiss
        // reports as onDismissed.
        if (getArguments().getSerializable(ARG_MODE) == CancelRequestAction.Mode.CLOSE) {
            builder.setNegativeButton(R.string.mpay__select_bank_close, null);
        }
        return builder.create();
    }

    private static boolean isSame(Payment a, Payment b) {
        String cardA = a.getCardInfo() != null ? a.getCardInfo().getBankCard() : null;
        String cardB = b.getCardInfo() != null ? b.getCardInfo().getBankCard() : null;
        // Both the pay type and the card number must be equal; two payments of the same type with
        // no card info both give null cards and count as the same.
        return TextUtils.equals(a.getPayType(), b.getPayType()) && TextUtils.equals(cardA, cardB);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Activities that do not implement the callback get no notice of either outcome.
        if (!picked && getActivity() instanceof CancelRequestAction.Callback) {
            ((CancelRequestAction.Callback) getActivity()).onDismissed();
        }
    }
}
