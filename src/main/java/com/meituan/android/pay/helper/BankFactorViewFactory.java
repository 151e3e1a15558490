package com.meituan.android.pay.helper;

import android.content.Context;
import android.view.View;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.factor.BankFactorView;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;

/**
 * Makes the view of a bind-card field for a page, laid out; the page fills it (initInput,
 * initListeners). A card number's card bin answers go to the callback.
 */
public final class BankFactorViewFactory {

    private BankFactorViewFactory() {
    }

    /**
     * The last field of a page has no divider under it; the listener (may be null) hears whether
     * the field has text. The page's view and whether it shows its own supported-banks tip are
     * not read: the field makes its own rows.
     */
    public static BankFactorView create(Context context, View rootView, BankFactor factor, boolean isLast,
            EditTextWithClearAndHelpButton.EditTextListener listener, PayRequestCallback callback,
            NumberKeyboard keyboard, boolean hasBankTip) {
        BankFactorView view = new BankFactorView(context, factor, callback, keyboard);
        view.initLayout();
        if (isLast) {
            view.findViewById(R.id.divider_down).setVisibility(View.GONE);
        }
        if (listener != null) {
            view.getEditText().setEditTextListener(listener);
        }
        return view;
    }
}
