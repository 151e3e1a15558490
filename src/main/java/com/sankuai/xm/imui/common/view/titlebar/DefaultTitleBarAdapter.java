package com.sankuai.xm.imui.common.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sankuai.xm.imui.theme.Theme;

/**
 * The chat title bar: a centred title, kept for the activity it is attached to.
 */
public class DefaultTitleBarAdapter implements TitleBarAdapter {
    public Activity activity;
    public TextView titleView;
    /** The bar the views are added to. */
    public ViewGroup container;
    public TextView closeView;
    public ImageView rightView;
    private View.OnClickListener closeClickListener;
    private View.OnClickListener rightClickListener;

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        container = viewGroup;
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

    public void setOnBackClickListener(View.OnClickListener listener) {
        setBackClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }

    /** Adds the close button (a "×" at the start of the bar). */
    public void showCloseButton() {
        if (container == null || closeView != null) {
            return;
        }
        closeView = new TextView(container.getContext());
        closeView.setText("\u00d7");
        closeView.setOnClickListener(closeClickListener);
        container.addView(closeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the image as the bar's right button. */
    public void setRightImage(int resId) {
        if (container == null) {
            return;
        }
        if (rightView == null) {
            rightView = new ImageView(container.getContext());
            rightView.setOnClickListener(rightClickListener);
            container.addView(rightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rightView.setImageResource(resId);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }

    public void setRightEnabled(boolean enabled) {
        if (rightView != null) {
            rightView.setEnabled(enabled);
        }
    }
}
