package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.meituan.passport.param.ParamValues;

/**
 * Passport's text field: its content is valid when its controller says so (without one, when it
 * is not empty), and it hands its current text to the request that a button sends.
 */
public class PassportEditText extends AppCompatEditText implements PassportButton.Input {

    /**
     * Tells whether the content of the field may be sent.
     */
    /**
     * Hears the text after each change.
     */
    public interface TextChangeListener {
        void afterTextChanged(Editable editable);
    }

    public interface EnableControler {
        boolean isEnable(Editable editable);
    }

    private EnableControler enableControler;

    public PassportEditText(Context context) {
        super(context);
    }

    public PassportEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableControler(EnableControler controler) {
        this.enableControler = controler;
    }

    /**
     * The content is valid once it has at least the given number of characters.
     */
    public void setEnableLength(final int length) {
        this.enableControler = editable -> editable.length() >= length;
    }

    @Override
    public boolean isContentValid() {
        Editable text = getText();
        if (enableControler != null) {
            return text != null && enableControler.isEnable(text);
        }
        return text != null && text.length() > 0;
    }

    public ParamValues.Action<String> getParamAction() {
        return () -> getText() == null ? null : getText().toString();
    }
}
