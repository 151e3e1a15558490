package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.imui.theme.Theme;

/**
 * The chat title bar: a centred title, kept for the activity it is attached to.
 */
public class DefaultTitleBarAdapter implements BaseTitleBarAdapter {
    public Activity activity;
    public TextView titleView;

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        viewGroup.addView(titleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return titleView;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        activity = null;
    }

    @Override
    public void onThemeChanged(Theme theme) {
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /** The title bar's back action: a click on the title. */
    public void setBackClickListener(View.OnClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }
}
