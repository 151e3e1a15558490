/*
 * Row view with text on the left, optional text on the right and an arrow image, all inflated from
 * one layout into this LinearLayout. Each constructor calls init, which inflates the children and
 * applies the row's own background, size and padding through initViews. init then reads the
 * starting left text, right text and right-text visibility from the RightArrowTextView styled
 * attributes. It passes them to the children through the public setters. The setters act on the
 * child views directly and need init to have completed.
 */
package com.meituan.qcs.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.StyleRes2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 左侧齐平，文字右侧带箭头的TextView
 */

public class RightArrowTextView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Child views looked up in init; they stay null if init returned early on a null context.
     */
    public TextView leftTextView;
    public TextView rightTextView;
    public ImageView arrowImageView;

    /**
     * Values read from XML attributes in init; the setters change only the views, not these
     * fields.
     */
    public String leftText;
    public String rightText;
    public boolean rightVisible;

    public RightArrowTextView(Context context) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8880570)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8880570);
        } else {
            init(context, null);
        }
    }

    public RightArrowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 10534195)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 10534195);
        } else {
            init(context, attrs);
        }
    }

    public RightArrowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)},
                this, changeQuickRedirect, 14640961)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)},
                    this, changeQuickRedirect, 14640961);
        } else {
            init(context, attrs);
        }
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9089919)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9089919);
            return;
        }

        // getDimension returns pixels as a float, so the casts below drop any fraction.
        setBackgroundColor(getResources().getColor(R.color.qcsc_white));
        // When a parent adds this view with its own layout params, as when it is inflated from
        // XML, those params replace these defaults.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding((int) getResources().getDimension(R.dimen.qcsc_dp_18), 0, (int) getResources().getDimension(R.dimen.qcsc_dp_18), 0);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 3091187)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 3091187);
            return;
        }
        // With no context nothing can be inflated, so the child fields stay null.
        if (context == null) {
            return;
        }
        // With attachToRoot true the call returns this view, so the lookups below search the newly
        // inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qcsc_text_with_arrow_view, this, true);
        initViews();

        leftTextView = (TextView) rootView.findViewById(R.id.left_text_tv);
        rightTextView = (TextView) rootView.findViewById(R.id.right_text_tv);
        arrowImageView = (ImageView) rootView.findViewById(R.id.right_arrow_iv);

        // With null attrs the array holds only defaults, so both strings come back null and the
        // flag false.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleRes2.styleable.RightArrowTextView);
        if (ta != null) {
            // Indices follow the order of the attributes in the styleable array: 0 is the left
            // text, 1 the right text and 2 whether the right text shows, defaulting to false.
            leftText = ta.getString(0);
            rightText = ta.getString(1);
            rightVisible = ta.getBoolean(2, false);
            ta.recycle();
        }

        // A null string leaves the label empty, so missing attributes produce blank labels.
        setLeftText(leftText);
        setRightText(rightText);
        setRightVisible(rightVisible);
    }

    public void setLeftText(String leftText) {
        if (PatchProxy.isSupport(new Object[]{leftText}, this, changeQuickRedirect, 11014478)) {
            PatchProxy.accessDispatch(new Object[]{leftText}, this, changeQuickRedirect, 11014478);
            return;
        }
        leftTextView.setText(leftText);
    }

    public void setRightVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5217617)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5217617);
            return;
        }
        // GONE frees the right text's space in the row, unlike INVISIBLE. This setting controls
        // the right text only; the arrow has its own setter.
        rightTextView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightText(String rightText) {
        if (PatchProxy.isSupport(new Object[]{rightText}, this, changeQuickRedirect, 2344714)) {
            PatchProxy.accessDispatch(new Object[]{rightText}, this, changeQuickRedirect, 2344714);
            return;
        }
        rightTextView.setText(rightText);
    }

    public void setRightArrowVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14570138)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14570138);
            return;
        }
        // init never calls this, so the arrow's starting visibility comes from the layout.
        arrowImageView.setVisibility(show ? VISIBLE : GONE);
    }
}
