package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The main button of the pay pages that waits for a request: while loading it takes no click
 * (so a request is not sent twice) and shows that it waits.
 */
public class ProgressButton extends AppCompatButton {

    private boolean loading;
    private CharSequence idleText;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        idleText = getText();
        setText("...");
        setClickable(false);
    }

    public void stopLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        setText(idleText);
        setClickable(true);
    }

    public boolean isLoading() {
        return loading;
    }
}
