/*
 * A horizontal row with a title and an image that acts as an on/off toggle. Every constructor
 * reaches initView, which inflates the layout into this view and wires the click handler; a click
 * flips mEnable, swaps the background and then calls the listener if one is set. changeSwitch sets
 * the state from code without calling the listener, so callers can seed it from a stored setting.
 */
package com.sankuai.titans.debug.business.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.titans.debug.business.R;

public class DebugSwitch extends LinearLayout {
    public TextView mTitleTxt;
    public ImageView mSwitchImg;
    /**
     * Starts false, matching the off background set in initView.
     */
    public boolean mEnable;
    public OnSwitchListener mSwitchListener;

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    /**
     * Changes the image only; unlike a click, the listener is not called.
     */
    public void changeSwitch(boolean enable) {
        mEnable = enable;
        buildSwitch();
    }

    public void setSwitchListener(OnSwitchListener onSwitchListener) {
        mSwitchListener = onSwitchListener;
    }

    public DebugSwitch(Context context) {
        this(context, null);
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the inflated children live inside this switch and are looked up
        // from it.
        View view = LayoutInflater.from(context).inflate(R.layout.titans_view_debug_switch, this, true);
        mTitleTxt = view.findViewById(R.id.txt_title);
        mSwitchImg = view.findViewById(R.id.img_switch);
        mSwitchImg.setBackgroundResource(R.drawable.titans_bg_switch_off);
        mSwitchImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onSwitch receives the new value.
                mEnable = !mEnable;
                buildSwitch();
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitch(mEnable);
                }
            }
        });
    }

    private void buildSwitch() {
        mSwitchImg.setBackgroundResource(mEnable ? R.drawable.titans_bg_switch_on : R.drawable.titans_bg_switch_off);
    }

    public interface OnSwitchListener {
        void onSwitch(boolean enable);
    }

}
