package com.meituan.msc.uimanager;

import com.facebook.csslayout.CSSLayoutContext;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.Spacing;
import com.meituan.android.msc.yoga.YogaUnit;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;

import java.util.Arrays;

/**
 * The layout of one of the page's views: its style lengths in a node of the flexbox layout engine
 * that the libraries serve (React Native's csslayout), set from the view's props through the
 * node's {@code @ReactProp} setters. The engine knows no percentages: a percent padding is
 * resolved against the width of the nearest ancestor with a set width when the layout is calculated.
 */
public abstract class LayoutShadowNode extends CSSNode {

    /**
     * Scratch value that a setter reads a length into; overwritten by every call.
     */
    protected final MutableYogaValue yogaValue = new MutableYogaValue();

    private final float[] paddingPercents = new float[Spacing.ALL + 1];

    public LayoutShadowNode() {
        Arrays.fill(paddingPercents, Float.NaN);
    }

    /**
     * A virtual node has no view of its own (text spans and the like) and takes no spacing.
     */
    public boolean isVirtual() {
        return false;
    }

    public boolean isRNLayoutNode() {
        return false;
    }

    @ReactProp(name = "color")
    public abstract void setColor(int color);

    @ReactPropGroup(names = {"borderWidth", "borderStartWidth", "borderEndWidth", "borderTopWidth",
            "borderBottomWidth", "borderLeftWidth", "borderRightWidth"})
    public abstract void setBorderWidths(int position, Dynamic width);

    @ReactPropGroup(names = {"padding", "paddingVertical", "paddingHorizontal", "paddingStart", "paddingEnd",
            "paddingTop", "paddingBottom", "paddingLeft", "paddingRight"})
    public abstract void setPaddings(int position, Dynamic padding);

    /**
     * Applies the props that this node's setters take.
     */
    public void updateProperties(PropsMap props) {
        PropSetters.updateNode(this, props);
    }

    /**
     * The page is laid out left to right: start is the left edge, end the right.
     */
    public int resolveSpacingType(int spacingType) {
        if (spacingType == Spacing.START) {
            return Spacing.LEFT;
        }
        return spacingType == Spacing.END ? Spacing.RIGHT : spacingType;
    }

    @Override
    public void setPadding(int spacingType, float padding) {
        paddingPercents[spacingType] = Float.NaN;
        super.setPadding(spacingType, padding);
    }

    public void setPaddingPercent(int spacingType, float percent) {
        paddingPercents[spacingType] = percent;
        dirty();
    }

    /**
     * Lays this node and its children out in the given size.
     */
    public void calculateLayout(float width, float height) {
        setStyleWidth(width);
        setStyleHeight(height);
        resolvePercentPaddings(width);
        calculateLayout(new CSSLayoutContext());
    }

    private void resolvePercentPaddings(float parentWidth) {
        for (int i = 0; i < paddingPercents.length; i++) {
            if (!Float.isNaN(paddingPercents[i])) {
                super.setPadding(i, paddingPercents[i] * parentWidth / 100);
            }
        }
        float width = Float.isNaN(getStyleWidth()) ? parentWidth : getStyleWidth();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LayoutShadowNode) {
                ((LayoutShadowNode) getChildAt(i)).resolvePercentPaddings(width);
            }
        }
    }

    /**
     * A length as the script sent it: none (null), "auto", a percentage ("50%") or points in dp,
     * kept in pixels.
     */
    public static class MutableYogaValue {
        public float value = Float.NaN;
        public YogaUnit unit = YogaUnit.UNDEFINED;

        public void setFromDynamic(Dynamic dynamic) {
            if (dynamic.isNull()) {
                unit = YogaUnit.UNDEFINED;
                value = Float.NaN;
            } else if (dynamic.getType() == ReadableType.String) {
                String text = dynamic.asString();
                if ("auto".equals(text)) {
                    unit = YogaUnit.AUTO;
                    value = Float.NaN;
                } else if (text.endsWith("%")) {
                    unit = YogaUnit.PERCENT;
                    value = Float.parseFloat(text.substring(0, text.length() - 1));
                } else {
                    throw new IllegalArgumentException("Unknown value: " + text);
                }
            } else {
                unit = YogaUnit.POINT;
                value = PixelUtil.toPixelFromDIP((float) dynamic.asDouble());
            }
        }
    }
}
