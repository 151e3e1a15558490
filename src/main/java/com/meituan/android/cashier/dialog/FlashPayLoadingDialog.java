package com.meituan.android.cashier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PageInfo;

/**
 * The flash pay's dialog over the cashier while it pays: the page of the step under way (title,
 * text, tip), a spinner while it works, the verification it waits for and the paid mark.
 */
public class FlashPayLoadingDialog extends Dialog {

    private final View progressView;
    private final View successView;
    private final TextView titleView;
    private final TextView textView;
    private final TextView tipView;
    private final TextView hintView;

    public FlashPayLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cashier__flash_pay_loading_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressView = findViewById(R.id.cashier_flash_pay_progress);
        successView = findViewById(R.id.cashier_flash_pay_success);
        titleView = (TextView) findViewById(R.id.cashier_flash_pay_title);
        textView = (TextView) findViewById(R.id.cashier_flash_pay_text);
        tipView = (TextView) findViewById(R.id.cashier_flash_pay_tip);
        hintView = (TextView) findViewById(R.id.cashier_flash_pay_hint);
    }

    /** Shows the page's title, text and tip; without a page the dialog stays as it is. */
    public void showPage(PageInfo page) {
        if (page == null) {
            return;
        }
        setText(titleView, page.getTitle());
        setText(textView, page.getText());
        setText(tipView, page.getTip());
    }

    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    public void showPasswordHint() {
        showHint(R.string.cashier__flash_pay_password_hint);
    }

    public void showSmsHint() {
        showHint(R.string.cashier__flash_pay_sms_hint);
    }

    public void showPaySuccess() {
        progressView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.cashier__flash_pay_success);
        tipView.setVisibility(View.VISIBLE);
    }

    /** Closes the dialog when it is up; a later show brings it back. */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void showHint(int resId) {
        progressView.setVisibility(View.GONE);
        hintView.setText(resId);
        hintView.setVisibility(View.VISIBLE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
