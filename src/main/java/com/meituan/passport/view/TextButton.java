package com.meituan.passport.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A button drawn as plain text (a link) that runs a click action like PassportButton.
 */
public class TextButton extends PassportButton {

    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
