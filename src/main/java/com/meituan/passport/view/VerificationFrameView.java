package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The field of an SMS verification code: it takes six digits (typed, or set from a read SMS) and
 * tells its listener once the code is complete.
 */
public class VerificationFrameView extends FrameLayout {

    public static final int CODE_LENGTH = 6;

    /**
     * Hears that the code is complete, so it can be checked.
     */
    public interface VerifyListener {
        void resendCode();
    }

    private final EditText codeEditText;
    private VerifyListener verifyListener;
    private PassportEditText.TextChangeListener textChangeListener;
    private int length = CODE_LENGTH;

    public VerificationFrameView(Context context) {
        this(context, null);
    }

    public VerificationFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeEditText = new EditText(context);
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s);
                }
                if (s.length() == length && verifyListener != null) {
                    verifyListener.resendCode();
                }
            }
        });
        addView(codeEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVerifyListener(VerifyListener listener) {
        this.verifyListener = listener;
    }

    /**
     * Puts the code in the field (null empties it).
     */
    public void setCode(String code) {
        codeEditText.setText(code == null ? "" : code);
        codeEditText.setSelection(codeEditText.length());
    }

    public String getParam() {
        return codeEditText.getText().toString();
    }

    public void requestInputFocus() {
        codeEditText.requestFocus();
    }

    /**
     * Gives the field the focus again (after the permission question took it).
     */
    public void refresh() {
        codeEditText.requestFocus();
    }

    /**
     * The field is read out as the named input of the page (the sign-in way is not read).
     */
    public void init(String loginType, String inputName, String pageName) {
        codeEditText.setContentDescription(pageName + " " + inputName);
    }

    public void setTextChangeListener(PassportEditText.TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * The number of digits of a complete code.
     */
    public void setLength(int length) {
        this.length = length;
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Takes the focus for typing the code.
     */
    public void startInput() {
        codeEditText.requestFocus();
    }

    /**
     * Empties the field for a new code and takes the focus.
     */
    public void resetInput() {
        setCode(null);
        codeEditText.requestFocus();
    }
}
