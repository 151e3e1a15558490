/*
 * Lays out a radio as a fixed-size box, whatever its content or constraints, and takes part in
 * label handling through LabelNode.
 */
package com.meituan.msc.mmpviews.radio;

import com.meituan.android.msc.yoga.FloatPairCodec;
import com.meituan.android.msc.yoga.YogaLayoutNode;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.msc.mmpviews.label.LabelNode;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ShadowNode;

public class MPRadioShadowNode extends MPLayoutShadowNode implements LabelNode {
    public static final float ICON_SIZE = PixelUtil.dpToPx(23.0);
    public static final float RING_WIDTH = PixelUtil.dpToPx(3.0);

    public YogaMeasureFunction measureFunction;

    public MPRadioShadowNode() {
        // 尺寸固定，与内容无关
        setMeasureFunction(measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaLayoutNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                // The offered sizes and modes are ignored: width is ICON_SIZE plus RING_WIDTH (23
                // dp + 3 dp = 26 dp) and height is ICON_SIZE (23 dp), packed into one long.
                return FloatPairCodec.packFloats(ICON_SIZE + RING_WIDTH, ICON_SIZE);
            }
        });
    }

    @Override
    public boolean isLabelEnabled() {
        return true;
    }

    @Override
    public String getLabelFor() {
        ShadowNode parent = getParent();
        // A node with no parent yields an empty string.
        return parent != null ? parent.getClassPrefix() : "";
    }

}
