package com.meituan.msc.mmpviews.text;

import android.support.annotation.Nullable;

import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * A run of plain text inside a text node: it has no view and no layout of its own, its parent text
 * takes its string into its spannable.
 */
public class MPRawTextShadowNode extends ReactShadowNodeImpl {

    @ReactProp(name = "text")
    public void setText(@Nullable String text) {
        super.setText(text);
        markUpdated();
    }

    @Override
    public boolean isVirtual() {
        return true;
    }
}
