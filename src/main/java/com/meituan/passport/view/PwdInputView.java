package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.module.InputAction;

/**
 * The password field of the recommend page with its eye: tells its input action whether a
 * password is there and its text watcher each change; the first edit is reported with the page's
 * sign-in way.
 */
public class PwdInputView extends LinearLayout {

    /**
     * Told the field's text after each change.
     */
    public interface TextChangeListener {
        void afterTextChanged(Editable editable);
    }

    public final EditText editText;
    public final PassportPasswordEye eye;
    private InputAction inputAction;
    private TextChangeListener textWatcher;
    private String loginType;
    private String currentPage;
    private String btnName;
    private boolean reported;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        eye = new PassportPasswordEye(context);
        addView(eye, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        eye.setControlerView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onEdited(s);
            }
        });
    }

    private void onEdited(Editable editable) {
        if (!reported && loginType != null) {
            reported = true;
            LoginBabelReporter.reportEditTextBtn(loginType, currentPage, btnName, false);
        }
        if (inputAction != null) {
            inputAction.onChanged(!TextUtils.isEmpty(editable));
        }
        if (textWatcher != null) {
            textWatcher.afterTextChanged(editable);
        }
    }

    /**
     * The sign-in way, field name and page the first edit is reported with.
     */
    public void setReportInfo(String loginType, String btnName, String currentPage) {
        this.loginType = loginType;
        this.btnName = btnName;
        this.currentPage = currentPage;
    }

    /**
     * The field is on the page of several accounts: its edits are not reported.
     */
    public void setFromMultiple() {
        reported = true;
    }

    public void setInputAction(InputAction inputAction) {
        this.inputAction = inputAction;
    }

    public void setTextWatcher(TextChangeListener textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return editText.requestFocus(direction, previouslyFocusedRect);
    }
}
