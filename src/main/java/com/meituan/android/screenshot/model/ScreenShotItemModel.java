package com.meituan.android.screenshot.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of the screenshot float window: its text and icon, where it jumps or whom it calls,
 * and the activity it is limited to (empty: every activity).
 */
public class ScreenShotItemModel {
    public String itemText;
    public Drawable imageDrawable;
    public int resId;
    public String jumpUrl;
    public String showActivityName;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ScreenShotItemModel model, String imgUri, int index);
    }
}
