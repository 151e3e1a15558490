package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.VerifyPayRisksms;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.pay.widget.view.sms.SMSCodeListener;

/**
 * The SMS code row of a risk verification page: the code field, a resend button with its
 * countdown and a message line. The resend button asks the page's SMSCodeListener for a new code
 * with the value it is tagged with.
 */
public class SmsCodeView extends LinearLayout {

    /** The length of an SMS code; a code is complete when it has this many digits. */
    public static final int CODE_LENGTH = 6;

    private final EditTextWithClearAndHelpButton codeInput;
    private final TextView resendButton;
    private final TextView messageView;
    private SMSCodeListener smsCodeListener;

    public SmsCodeView(Context context, VerifyPayRisksms verifyRisks) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        codeInput = new EditTextWithClearAndHelpButton(context);
        codeInput.setId(R.id.cashier_sms_code);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        row.addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        resendButton = new TextView(context);
        resendButton.setId(R.id.cashier_sms_resend);
        resendButton.setOnClickListener(v -> {
            if (smsCodeListener != null) {
                smsCodeListener.verifyRiskSms((String) v.getTag());
            }
        });
        row.addView(resendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setId(R.id.cashier_sms_message);
        messageView.setVisibility(View.GONE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (verifyRisks != null && !TextUtils.isEmpty(verifyRisks.getPageText())) {
            messageView.setText(verifyRisks.getPageText());
            messageView.setVisibility(View.VISIBLE);
        }
        updateCountDown(-1L);
    }

    public void setEditTextListener(EditTextWithClearAndHelpButton.EditTextListener listener) {
        codeInput.setEditTextListener(listener);
    }

    public void setSMSCodeListener(SMSCodeListener listener) {
        this.smsCodeListener = listener;
    }

    public void setResendButtonTag(String tag) {
        resendButton.setTag(tag);
    }

    public void setContentEditTextHint(String hint) {
        codeInput.setHint(hint);
    }

    public String getContentEditTextContent() {
        return codeInput.getText().toString();
    }

    public boolean isInputComplete() {
        return getContentEditTextContent().length() == CODE_LENGTH;
    }

    /** A digit typed on the page's own keyboard. */
    public void appendCode(String digit) {
        codeInput.append(digit);
    }

    /** The page keyboard's delete: the last digit goes. */
    public void deleteCode() {
        String code = getContentEditTextContent();
        if (!code.isEmpty()) {
            codeInput.setText(code.substring(0, code.length() - 1));
        }
    }

    public void resetSmsCode() {
        codeInput.setText("");
    }

    /** A new code was asked for: the old message goes and the button waits for the countdown. */
    public void onResendRequested() {
        messageView.setVisibility(View.GONE);
        resendButton.setEnabled(false);
    }

    /** Seconds left before another code may be asked for; -1 when it may be asked for now. */
    public void updateCountDown(long seconds) {
        if (seconds < 0) {
            resendButton.setEnabled(true);
            resendButton.setText(R.string.cashier__sms_resend);
        } else {
            resendButton.setEnabled(false);
            resendButton.setText(getContext().getString(R.string.cashier__sms_resend_countdown, seconds));
        }
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
