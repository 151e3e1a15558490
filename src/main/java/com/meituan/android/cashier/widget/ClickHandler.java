package com.meituan.android.cashier.widget;

import android.view.View;

/**
 * A click listener whose work is handleClick, for handlers that need no view of the click.
 */
public abstract class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        handleClick();
    }

    public abstract void handleClick();
}
