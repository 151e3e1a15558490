/*
 * A base for dialogs that place their content at the bottom of a full-screen window. onCreateView
 * wraps the subclass's content in a tinted FrameLayout, and onStart stretches the window and
 * clears its background so only that tint shows. A click on the tint calls cancel. closeDialog and
 * cancel both end in dismissDialog, so subclasses can tell the two apart by overriding either one.
 */
package com.meituan.passport.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A full-screen dialog whose content sits at the bottom over a shaded outside; touching the
 * outside cancels it.
 */
public abstract class BottomDialogFragment extends DialogFragment {

    /**
     * The content of the dialog, laid out at the bottom.
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @ColorInt
    public int getOutsideColor() {
        // Subclasses override this to change the shade drawn behind the content.
        return 0x66000000;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar so the outside layout fills the whole window.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout outside = new FrameLayout(inflater.getContext());
        outside.setBackgroundColor(getOutsideColor());
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        View content = onCreateView(inflater, outside);
        // Making the content clickable keeps its taps from falling through to the outside's cancel
        // listener.
        content.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        outside.addView(content, params);
        return outside;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and the window can be null
        // too, so both are checked before resizing.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Closes the dialog after its work is done.
     */
    public void closeDialog() {
        dismissDialog();
    }

    public void dismissDialog() {
        // With no fragment manager the fragment is not attached, so there is nothing to dismiss.
        // Allowing state loss lets the call work even after the state has been saved.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The user turned the dialog down.
     */
    public void cancel() {
        dismissDialog();
    }
}
