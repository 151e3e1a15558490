/*
 * Extends the support Toolbar with a back icon and its listener, a tint for that icon, one lazily
 * created text menu at the end, and a background. The menu colour is kept in a field, so it can be
 * set before or after the menu exists.
 */
package com.meituan.passport.mtui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Passport's title bar: a back arrow in the given colour and one text menu on the right.
 */
public class PassportToolbar extends Toolbar {

    private TextView menuView;
    private int menuTextColor;

    public PassportToolbar(Context context) {
        super(context);
    }

    public PassportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackImage(int drawableRes, View.OnClickListener listener) {
        setNavigationIcon(drawableRes);
        setNavigationOnClickListener(listener);
    }

    public void setBackImageColor(int color) {
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            // Tints only the current icon, so call this after setBackImage; mutate keeps the tint
            // off other users of the same drawable.
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setMenuTextColor(int color) {
        menuTextColor = color;
        if (menuView != null) {
            menuView.setTextColor(color);
        }
    }

    public void setMenu(int textRes, View.OnClickListener listener) {
        if (menuView == null) {
            menuView = new TextView(getContext());
            menuView.setId(android.R.id.button1);
            // 0 counts as no colour set, so a colour of 0 is never applied to a new menu view.
            if (menuTextColor != 0) {
                menuView.setTextColor(menuTextColor);
            }
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        // Later calls reuse the one menu view and only replace its text and listener.
        menuView.setText(textRes);
        menuView.setOnClickListener(listener);
    }

    public void setContainerBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }
}
