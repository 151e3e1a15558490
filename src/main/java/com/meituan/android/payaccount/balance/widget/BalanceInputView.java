package com.meituan.android.payaccount.balance.widget;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;

/**
 * The amount row of the deposit and withdraw screens: its title and the amount field. Every change
 * of the amount goes to the screen's listener as the field's text; while the field has focus the
 * page scrolls to it.
 */
public class BalanceInputView extends LinearLayout implements BalanceEditText.TextChangeListener, View.OnFocusChangeListener {

    /**
     * The screen that hears the amount's text after each change.
     */
    public interface TextChangedListener {
        void showMessage(String text);
    }

    private final LinearLayout rootView;
    private final ScrollView scrollView;
    private final TextView titleView;
    private final BalanceEditText editText;
    private TextChangedListener textChangedListener;

    public BalanceInputView(Context context, LinearLayout rootView, ScrollView scrollView) {
        super(context);
        this.rootView = rootView;
        this.scrollView = scrollView;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(PayAccountResources.LayoutRes.payaccount_balance_input_view, this, true);
        this.titleView = (TextView) findViewById(PayAccountResources.IdRes.balance_input_title);
        this.editText = (BalanceEditText) findViewById(PayAccountResources.IdRes.balance_input_edit);
        this.editText.setEditTextListener(this);
        this.editText.setOnFocusChangeListener(this);
    }

    public final void setTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Puts an amount into the field (an empty one clears it); the listener hears it as a change.
     */
    public final void setContent(String content) {
        this.editText.setText(content);
        this.editText.setSelection(this.editText.getText().length());
    }

    public final String getInputContent() {
        return this.editText.getText() == null ? "" : this.editText.getText().toString();
    }

    public final void hideKeyboard() {
        this.editText.clearFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // the field's own focus handling (its keyboard) first
        this.editText.onFocusChange(view, hasFocus);
        if (hasFocus && this.scrollView != null) {
            this.scrollView.post(() -> this.scrollView.smoothScrollTo(0, getTop()));
        }
    }

    @Override
    public void onAfterTextChange(Editable editable) {
        if (this.textChangedListener != null) {
            this.textChangedListener.showMessage(editable == null ? "" : editable.toString());
        }
    }

    @Override
    public void onBeforeTextChange(CharSequence charSequence) {
    }

    @Override
    public void onTextChange(CharSequence charSequence, int start, int count) {
    }
}
