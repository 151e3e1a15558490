/*
 * A layout node for a switch that ignores the sizes layout offers and measures to a fixed box
 * chosen by the type prop. The type setter records whether the type is checkbox. It then marks the
 * node updated and dirty, so the measure function runs again with the new size.
 */
package com.meituan.msc.mmpviews.switcher;

import android.text.TextUtils;

import com.meituan.android.msc.yoga.FloatPairCodec;
import com.meituan.android.msc.yoga.YogaLayoutNode;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.label.LabelNode;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class MPSwitchShadowNode extends MPLayoutShadowNode implements LabelNode {

    public static final int UNCHECKED_WIDTH =  50;
    public static final int UNCHECKED_HEIGHT = 30;
    public static final int CHECKED_SIZE = 23;
    public YogaMeasureFunction measureFunction;
    /**
     * True only when the type prop is the string checkbox. It selects the box size, not a checked
     * state.
     */
    public boolean checked;

    public MPSwitchShadowNode() {
        super();
        setMeasureFunction(measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaLayoutNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                // 固定大小
                int measureHeight = checked ? CHECKED_SIZE : UNCHECKED_HEIGHT;
                int measureWidth = checked ? CHECKED_SIZE : UNCHECKED_WIDTH;
                // The sizes are in dp; they are converted to pixels and packed into one long. For
                // a checkbox both sides are 23 dp; otherwise the box is 50 dp wide by 30 dp high.
                return FloatPairCodec.packFloats(PixelUtil.toPixelFromDIP(measureWidth), PixelUtil.toPixelFromDIP(measureHeight));
            }
        });
    }

    @ReactProp(
            name = "type"
    )
    public void setType(@Nullable Dynamic value) {
        boolean isChecked;
        if (value == null || value.getType() != ReadableType.String) {
            isChecked = false;
        } else {
            isChecked = TextUtils.equals("checkbox", value.asString());
        }
        checked = isChecked;
        markUpdated();
        dirty();
    }

    @Override
    public boolean isLabelEnabled() {
        return true;
    }

    @Override
    public String getLabelFor() {
        return getClassPrefix();
    }
}
