package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

/**
 * Passport's button: pressing it runs its click action.
 */
public class PassportButton extends AppCompatButton {

    private ClickAction clickAction;

    public PassportButton(Context context) {
        super(context);
    }

    public PassportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickAction(ClickAction action) {
        this.clickAction = action;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickAction != null) {
                    clickAction.onClick(v);
                }
            }
        });
    }
}
