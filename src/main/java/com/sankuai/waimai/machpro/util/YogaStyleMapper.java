/*
 * Turns CSS-like style names and string values into setter calls on a layout node of type g, and
 * can put each property back to a fixed default. applyStyleProperty handles sizes inline: a
 * trailing "%" picks a percent setter, and any other value goes through
 * CollectionUtils.parseDimension. Keyword properties are handed to helpers that match StyleValues
 * strings to Yoga enums, and margin and padding shorthands are split into calls for each edge.
 * resetStyleProperty undoes one property, and applyPercentageOfParent works out a value from the
 * parent's width or height. The only shared state is the static SUPPORTED_PROPERTIES set, which
 * isSupportedProperty reads.
 */
package com.sankuai.waimai.machpro.util;

import android.text.TextUtils;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.g;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 *  样式属性  -->  yoga 映射
 * */
public class YogaStyleMapper {
    /**
     * Each of these 32 names is added to SUPPORTED_PROPERTIES and has a case in both
     * applyStyleProperty and resetStyleProperty, so a new property needs all four places updated
     * to behave the same way everywhere.
     */
    public static final String PROP_FLEX_BASIS = "flex-basis";
    public static final String PROP_ASPECT_RATIO = "aspect-ratio";
    public static final String PROP_TOP = "top";
    public static final String PROP_BOTTOM = "bottom";
    public static final String PROP_LEFT = "left";
    public static final String PROP_RIGHT = "right";
    public static final String PROP_WIDTH = "width";
    public static final String PROP_HEIGHT = "height";
    public static final String PROP_MARGIN = "margin";
    public static final String PROP_MARGIN_TOP = "margin-top";
    public static final String PROP_MARGIN_BOTTOM = "margin-bottom";
    public static final String PROP_MARGIN_LEFT = "margin-left";
    public static final String PROP_MARGIN_RIGHT = "margin-right";
    public static final String PROP_PADDING = "padding";
    public static final String PROP_PADDING_TOP = "padding-top";
    public static final String PROP_PADDING_BOTTOM = "padding-bottom";
    public static final String PROP_PADDING_LEFT = "padding-left";
    public static final String PROP_PADDING_RIGHT = "padding-right";
    public static final String PROP_FLEX_DIRECTION = "flex-direction";
    public static final String PROP_JUSTIFY_CONTENT = "justify-content";
    public static final String PROP_ALIGN_ITEMS = "align-items";
    public static final String PROP_ALIGN_CONTENT = "align-content";
    public static final String PROP_ALIGN_SELF = "align-self";
    public static final String PROP_FLEX_GROW = "flex-grow";
    public static final String PROP_FLEX_SHRINK = "flex-shrink";
    public static final String PROP_FLEX = "flex";
    public static final String PROP_MAX_WIDTH = "max-width";
    public static final String PROP_MIN_WIDTH = "min-width";
    public static final String PROP_MAX_HEIGHT = "max-height";
    public static final String PROP_MIN_HEIGHT = "min-height";
    public static final String PROP_POSITION = "position";
    public static final String PROP_FLEX_WRAP = "flex-wrap";

    /**
     * Filled once by the static block below with every PROP_ constant. It is a public, non-final
     * field, so code outside this class can add names that neither switch handles.
     */
    public static Set<String> SUPPORTED_PROPERTIES = new HashSet<String>();

    static {
        SUPPORTED_PROPERTIES.add(PROP_WIDTH);
        SUPPORTED_PROPERTIES.add(PROP_HEIGHT);
        SUPPORTED_PROPERTIES.add(PROP_MARGIN);
        SUPPORTED_PROPERTIES.add(PROP_MARGIN_TOP);
        SUPPORTED_PROPERTIES.add(PROP_MARGIN_BOTTOM);
        SUPPORTED_PROPERTIES.add(PROP_MARGIN_LEFT);
        SUPPORTED_PROPERTIES.add(PROP_MARGIN_RIGHT);
        SUPPORTED_PROPERTIES.add(PROP_PADDING);
        SUPPORTED_PROPERTIES.add(PROP_PADDING_TOP);
        SUPPORTED_PROPERTIES.add(PROP_PADDING_BOTTOM);
        SUPPORTED_PROPERTIES.add(PROP_PADDING_LEFT);
        SUPPORTED_PROPERTIES.add(PROP_PADDING_RIGHT);
        SUPPORTED_PROPERTIES.add(PROP_FLEX_DIRECTION);
        SUPPORTED_PROPERTIES.add(PROP_JUSTIFY_CONTENT);
        SUPPORTED_PROPERTIES.add(PROP_ALIGN_ITEMS);
        SUPPORTED_PROPERTIES.add(PROP_ALIGN_CONTENT);
        SUPPORTED_PROPERTIES.add(PROP_FLEX_GROW);
        SUPPORTED_PROPERTIES.add(PROP_FLEX_SHRINK);
        SUPPORTED_PROPERTIES.add(PROP_MAX_WIDTH);
        SUPPORTED_PROPERTIES.add(PROP_MIN_WIDTH);
        SUPPORTED_PROPERTIES.add(PROP_MAX_HEIGHT);
        SUPPORTED_PROPERTIES.add(PROP_MIN_HEIGHT);
        SUPPORTED_PROPERTIES.add(PROP_POSITION);
        SUPPORTED_PROPERTIES.add(PROP_FLEX_WRAP);
        SUPPORTED_PROPERTIES.add(PROP_FLEX_BASIS);
        SUPPORTED_PROPERTIES.add(PROP_ALIGN_SELF);
        SUPPORTED_PROPERTIES.add(PROP_ASPECT_RATIO);
        SUPPORTED_PROPERTIES.add(PROP_TOP);
        SUPPORTED_PROPERTIES.add(PROP_BOTTOM);
        SUPPORTED_PROPERTIES.add(PROP_LEFT);
        SUPPORTED_PROPERTIES.add(PROP_RIGHT);
        SUPPORTED_PROPERTIES.add(PROP_FLEX);
    }

    /**
     * Lookup is exact and case-sensitive, so "Width" or " width" returns false. A null or empty
     * key returns false without touching the set.
     */
    public static boolean isSupportedProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return SUPPORTED_PROPERTIES.contains(key);
    }

    /**
     * Does nothing when the node or name is missing, or when value is null. A name with no case in
     * the switch is ignored without any error. Because value is checked for null here, the helpers
     * it calls can use it directly.
     */
    public static void applyStyleProperty(g node, String name, String value) {
        if (node == null || TextUtils.isEmpty(name) || value == null) {
            return;
        }

        switch (name) {
            case PROP_WIDTH:
                // Only the last character decides the unit: "50%" goes to parsePercent and the
                // percent setter, while "120" and any other text goes to parseDimension and the
                // second setter. All six size properties below follow this same pattern.
                if (value.endsWith("%")) {
                    node.i1(CollectionUtils.parsePercent(value));
                } else {
                    node.g1(CollectionUtils.parseDimension(value));
                }
                break;
            case PROP_HEIGHT:
                if (value.endsWith("%")) {
                    node.K0(CollectionUtils.parsePercent(value));
                } else {
                    node.I0(CollectionUtils.parseDimension(value));
                }
                break;
            case PROP_MAX_WIDTH:
                if (value.endsWith("%")) {
                    node.T0(CollectionUtils.parsePercent(value));
                } else {
                    node.S0(CollectionUtils.parseDimension(value));
                }
                break;
            case PROP_MAX_HEIGHT:
                if (value.endsWith("%")) {
                    node.R0(CollectionUtils.parsePercent(value));
                } else {
                    node.Q0(CollectionUtils.parseDimension(value));
                }
                break;
            case PROP_MIN_WIDTH:
                if (value.endsWith("%")) {
                    node.Y0(CollectionUtils.parsePercent(value));
                } else {
                    node.X0(CollectionUtils.parseDimension(value));
                }
                break;
            case PROP_MIN_HEIGHT:
                if (value.endsWith("%")) {
                    node.W0(CollectionUtils.parsePercent(value));
                } else {
                    node.V0(CollectionUtils.parseDimension(value));
                }
                break;
            // Only the exact strings "absolute" and "relative" change the node. Any other value
            // leaves the earlier position type in place, unlike the keyword helpers, which fall
            // back to a default.
            case PROP_POSITION:
                if ("absolute".equals(value)) {
                    node.e1(YogaPositionType.ABSOLUTE);
                } else if ("relative".equals(value)) {
                    node.e1(YogaPositionType.RELATIVE);
                }
                break;
            // The keyword helpers below switch on value directly. They are safe from null only
            // because of the guard at the top of this method.
            case PROP_FLEX_DIRECTION:
                applyFlexDirection(node, value);
                break;
            case PROP_FLEX_WRAP:
                applyFlexWrap(node, value);
                break;
            case PROP_JUSTIFY_CONTENT:
                applyJustifyContent(node, value);
                break;
            case PROP_ALIGN_ITEMS:
                applyAlignItems(node, value);
                break;
            case PROP_ALIGN_CONTENT:
                applyAlignContent(node, value);
                break;
            case PROP_MARGIN:
                applyMarginShorthand(node, value);
                break;
            case PROP_MARGIN_LEFT:
                applyMarginEdge(node, YogaEdge.LEFT, value);
                break;
            case PROP_MARGIN_RIGHT:
                applyMarginEdge(node, YogaEdge.RIGHT, value);
                break;
            case PROP_MARGIN_TOP:
                applyMarginEdge(node, YogaEdge.TOP, value);
                break;
            case PROP_MARGIN_BOTTOM:
                applyMarginEdge(node, YogaEdge.BOTTOM, value);
                break;
            case PROP_PADDING:
                applyPaddingShorthand(node, value);
                break;
            case PROP_PADDING_LEFT:
                applyPaddingEdge(node, YogaEdge.LEFT, value);
                break;
            case PROP_PADDING_RIGHT:
                applyPaddingEdge(node, YogaEdge.RIGHT, value);
                break;
            case PROP_PADDING_TOP:
                applyPaddingEdge(node, YogaEdge.TOP, value);
                break;
            case PROP_PADDING_BOTTOM:
                applyPaddingEdge(node, YogaEdge.BOTTOM, value);
                break;
            // Uses the same %-versus-dimension split as width and height. resetStyleProperty and
            // the flex shorthand both reset basis with C0().
            case PROP_FLEX_BASIS:
                if (value.endsWith("%")) {
                    node.D0(CollectionUtils.parsePercent(value));
                } else {
                    node.B0(CollectionUtils.parseDimension(value));
                }
                break;
            case PROP_ALIGN_SELF:
                applyAlignSelf(node, value);
                break;
            case PROP_FLEX_SHRINK:
                node.H0(CollectionUtils.parseFloat(value));
                break;
            case PROP_FLEX_GROW:
                node.G0(CollectionUtils.parseFloat(value));
                break;
            case PROP_ASPECT_RATIO:
                // "1.5" sets a ratio of 1.5. "auto", "0" and negative numbers are skipped, so the
                // ratio already on the node is kept, not cleared. Clearing happens only in
                // resetStyleProperty.
                if (!"auto".equals(value) && CollectionUtils.parseFloat(value) > 0) {
                    node.t0(CollectionUtils.parseFloat(value));
                }
                break;
            case PROP_LEFT:
                applyPositionEdge(node, YogaEdge.LEFT, value);
                break;
            case PROP_RIGHT:
                applyPositionEdge(node, YogaEdge.RIGHT, value);
                break;
            case PROP_TOP:
                applyPositionEdge(node, YogaEdge.TOP, value);
                break;
            case PROP_BOTTOM:
                applyPositionEdge(node, YogaEdge.BOTTOM, value);
                break;
            case PROP_FLEX:
                // flex shorthand: grow from the value, shrink 1, basis auto
                node.G0(CollectionUtils.parseFloat(value));
                node.H0(1);
                node.C0();
                break;
        }

    }

    /**
     * Unlike applyStyleProperty, this takes no value. Each property goes back to one fixed state.
     * Names with no case are ignored, and a null node or empty name returns at once.
     */
    public static void resetStyleProperty(g node, String name) {
        if (node == null || TextUtils.isEmpty(name)) {
            return;
        }

        switch (name) {
            // Width and height are reset with their own no-argument calls, not by passing NaN to
            // the setters used when applying a value.
            case PROP_WIDTH:
                node.h1();
                break;
            case PROP_HEIGHT:
                node.J0();
                break;
            case PROP_MAX_WIDTH:
                // Min and max limits are cleared by passing Float.NaN to the same setter the
                // non-percent branch of applyStyleProperty uses. A limit that was set as a
                // percentage is reset through that same call.
                node.S0(Float.NaN);
                break;
            case PROP_MAX_HEIGHT:
                node.Q0(Float.NaN);
                break;
            case PROP_MIN_WIDTH:
                node.X0(Float.NaN);
                break;
            case PROP_MIN_HEIGHT:
                node.V0(Float.NaN);
                break;
            case PROP_POSITION:
                // These keyword defaults match the default branches of applyFlexDirection,
                // applyFlexWrap, applyJustifyContent, applyAlignItems and applyAlignContent.
                // Resetting one of them gives the same result as applying an unknown keyword.
                node.e1(YogaPositionType.RELATIVE);
                break;
            case PROP_FLEX_DIRECTION:
                node.F0(YogaFlexDirection.ROW);
                break;
            case PROP_FLEX_WRAP:
                node.j1(YogaWrap.NO_WRAP);
                break;
            case PROP_JUSTIFY_CONTENT:
                node.M0(YogaJustify.FLEX_START);
                break;
            case PROP_ALIGN_ITEMS:
                node.r0(YogaAlign.STRETCH);
                break;
            case PROP_ALIGN_CONTENT:
                node.q0(YogaAlign.FLEX_START);
                break;
            // The ALL edge is cleared here, together with the per-edge margins that a multi-value
            // shorthand writes (TOP/BOTTOM/LEFT/RIGHT individually).
            case PROP_MARGIN:
                node.N0(YogaEdge.ALL, Float.NaN);
                node.N0(YogaEdge.TOP, Float.NaN);
                node.N0(YogaEdge.BOTTOM, Float.NaN);
                node.N0(YogaEdge.LEFT, Float.NaN);
                node.N0(YogaEdge.RIGHT, Float.NaN);
                break;
            case PROP_MARGIN_LEFT:
                node.N0(YogaEdge.LEFT, Float.NaN);
                break;
            case PROP_MARGIN_RIGHT:
                node.N0(YogaEdge.RIGHT, Float.NaN);
                break;
            case PROP_MARGIN_TOP:
                node.N0(YogaEdge.TOP, Float.NaN);
                break;
            case PROP_MARGIN_BOTTOM:
                node.N0(YogaEdge.BOTTOM, Float.NaN);
                break;
            // As with margin, this clears the ALL edge and the individual edges written by a
            // two-to-four value padding shorthand.
            case PROP_PADDING:
                node.a1(YogaEdge.ALL, Float.NaN);
                node.a1(YogaEdge.TOP, Float.NaN);
                node.a1(YogaEdge.BOTTOM, Float.NaN);
                node.a1(YogaEdge.LEFT, Float.NaN);
                node.a1(YogaEdge.RIGHT, Float.NaN);
                break;
            case PROP_PADDING_LEFT:
                node.a1(YogaEdge.LEFT, Float.NaN);
                break;
            case PROP_PADDING_RIGHT:
                node.a1(YogaEdge.RIGHT, Float.NaN);
                break;
            case PROP_PADDING_TOP:
                node.a1(YogaEdge.TOP, Float.NaN);
                break;
            case PROP_PADDING_BOTTOM:
                node.a1(YogaEdge.BOTTOM, Float.NaN);
                break;
            case PROP_FLEX_BASIS:
                node.C0();
                break;
            case PROP_ALIGN_SELF:
                node.s0(YogaAlign.AUTO);
                break;
            case PROP_FLEX_SHRINK:
                // Shrink returns to 1 and grow to 0, the same pair the flex reset below writes.
                node.H0(1);
                break;
            case PROP_FLEX_GROW:
                node.G0(0);
                break;
            case PROP_ASPECT_RATIO:
                node.t0(Float.NaN);
                break;
            case PROP_LEFT:
                // Position edges are cleared through c1, the setter that applyPositionEdge uses
                // for non-percent values.
                node.c1(YogaEdge.LEFT, Float.NaN);
                break;
            case PROP_RIGHT:
                node.c1(YogaEdge.RIGHT, Float.NaN);
                break;
            case PROP_TOP:
                node.c1(YogaEdge.TOP, Float.NaN);
                break;
            case PROP_BOTTOM:
                node.c1(YogaEdge.BOTTOM, Float.NaN);
                break;
            case PROP_FLEX:
                // flex shorthand reset: grow 0, shrink 1, basis auto
                node.G0(0);
                node.H0(1);
                node.C0();
                break;
        }


    }

    /**
     * value must not be null, because a Java switch on a null String throws NullPointerException.
     * Matching is exact, so "Column" or "column " falls to the default ROW.
     */
    public static void applyFlexDirection(g node, String value) {
        switch (value) {
            case StyleValues.ROW:
                node.F0(YogaFlexDirection.ROW);
                break;
            case StyleValues.ROW_REVERSE:
                node.F0(YogaFlexDirection.ROW_REVERSE);
                break;
            case StyleValues.COLUMN:
                node.F0(YogaFlexDirection.COLUMN);
                break;
            case StyleValues.COLUMN_REVERSE:
                node.F0(YogaFlexDirection.COLUMN_REVERSE);
                break;
            default:
                node.F0(YogaFlexDirection.ROW);
                break;

        }
    }

    /**
     * Any string other than the three wrap keywords, "" included, gives NO_WRAP.
     */
    public static void applyFlexWrap(g node, String value) {
        switch (value) {
            case StyleValues.NOWRAP:
                node.j1(YogaWrap.NO_WRAP);
                break;
            case StyleValues.WRAP:
                node.j1(YogaWrap.WRAP);
                break;
            case StyleValues.WRAP_REVERSE:
                node.j1(YogaWrap.WRAP_REVERSE);
                break;
            default:
                node.j1(YogaWrap.NO_WRAP);
                break;

        }
    }

    /**
     * SPACE_EVENLY is accepted here but not by the align helpers. Unmatched values give
     * FLEX_START, the same value resetStyleProperty writes.
     */
    public static void applyJustifyContent(g node, String value) {
        switch (value) {
            case StyleValues.FLEX_START:
                node.M0(YogaJustify.FLEX_START);
                break;
            case StyleValues.FLEX_END:
                node.M0(YogaJustify.FLEX_END);
                break;
            case StyleValues.CENTER:
                node.M0(YogaJustify.CENTER);
                break;
            case StyleValues.SPACE_BETWEEN:
                node.M0(YogaJustify.SPACE_BETWEEN);
                break;
            case StyleValues.SPACE_AROUND:
                node.M0(YogaJustify.SPACE_AROUND);
                break;
            case StyleValues.SPACE_EVENLY:
                node.M0(YogaJustify.SPACE_EVENLY);
                break;
            default:
                node.M0(YogaJustify.FLEX_START);
                break;
        }
    }

    /**
     * Accepts eight keywords, including the line-distribution values space-between and
     * space-around. "space-evenly" is not matched and becomes STRETCH, as does any unknown value.
     */
    public static void applyAlignItems(g node, String value) {
        switch (value) {
            case StyleValues.FLEX_START:
                node.r0(YogaAlign.FLEX_START);
                break;
            case StyleValues.FLEX_END:
                node.r0(YogaAlign.FLEX_END);
                break;
            case StyleValues.BASELINE:
                node.r0(YogaAlign.BASELINE);
                break;
            case StyleValues.CENTER:
                node.r0(YogaAlign.CENTER);
                break;
            case StyleValues.STRETCH:
                node.r0(YogaAlign.STRETCH);
                break;
            case StyleValues.AUTO:
                node.r0(YogaAlign.AUTO);
                break;
            case StyleValues.SPACE_BETWEEN:
                node.r0(YogaAlign.SPACE_BETWEEN);
                break;
            case StyleValues.SPACE_AROUND:
                node.r0(YogaAlign.SPACE_AROUND);
                break;
            default:
                node.r0(YogaAlign.STRETCH);
                break;
        }
    }

    /**
     * Unlike applyAlignItems, there are no cases for space-between or space-around, so those
     * strings end up in the default branch.
     */
    public static void applyAlignSelf(g node, String value) {
        switch (value) {
            case StyleValues.FLEX_START:
                node.s0(YogaAlign.FLEX_START);
                break;
            case StyleValues.FLEX_END:
                node.s0(YogaAlign.FLEX_END);
                break;
            case StyleValues.BASELINE:
                node.s0(YogaAlign.BASELINE);
                break;
            case StyleValues.CENTER:
                node.s0(YogaAlign.CENTER);
                break;
            case StyleValues.AUTO:
                node.s0(YogaAlign.AUTO);
                break;
            // Every value not listed above ends up as STRETCH, including "stretch" and
            // unknown strings. "auto" maps to AUTO, the same value resetStyleProperty restores.
            default:
                node.s0(YogaAlign.STRETCH);
                break;
        }
    }

    /**
     * "baseline" and "space-evenly" are not matched here and fall back to FLEX_START, the same
     * value resetStyleProperty writes for align-content.
     */
    public static void applyAlignContent(g node, String value) {
        switch (value) {
            case StyleValues.FLEX_START:
                node.q0(YogaAlign.FLEX_START);
                break;
            case StyleValues.STRETCH:
                node.q0(YogaAlign.STRETCH);
                break;
            case StyleValues.FLEX_END:
                node.q0(YogaAlign.FLEX_END);
                break;
            case StyleValues.AUTO:
                node.q0(YogaAlign.AUTO);
                break;
            case StyleValues.SPACE_BETWEEN:
                node.q0(YogaAlign.SPACE_BETWEEN);
                break;
            case StyleValues.SPACE_AROUND:
                node.q0(YogaAlign.SPACE_AROUND);
                break;
            case StyleValues.CENTER:
                node.q0(YogaAlign.CENTER);
                break;
            default:
                node.q0(YogaAlign.FLEX_START);
                break;
        }
    }

    /**
     * Sets the named property of the node to the given percentage of the parent's
     * width or height, keeping the unit (percent or point) of the parent's value.
     */
    public static void applyPercentageOfParent(g node, float percent, String name) {
        // Returns without changes when there is no node or R() returns null. name must be
        // non-null, since it is switched on below. percent is on a 0-100 scale because each result
        // is divided by 100.
        if (node == null || node.R() == null) {
            return;
        }
        g parentNode = node.R();

        // Width, left, right, margin-left and margin-right read the value from Y(). Height, top,
        // bottom, margin-top and margin-bottom read it from x(). Names without a case, such as
        // padding or max-width, change nothing.
        switch (name) {
            case PROP_WIDTH:
                // Worked example: if Y() reports POINT with a_4 of 300 and percent is 50, then 300
                // * 50 / 100 = 150 goes to the point setter. If it reports PERCENT with a_4 of 80,
                // then 40 goes to the percent setter. Any other unit sets nothing.
                if (parentNode.Y().b == YogaUnit.PERCENT) {
                    node.i1(parentNode.Y().a_4 * percent / 100);
                } else if (parentNode.Y().b == YogaUnit.POINT) {
                    node.g1(parentNode.Y().a_4 * percent / 100);
                }
                break;
            case PROP_HEIGHT:
                if (parentNode.x().b == YogaUnit.PERCENT) {
                    node.K0(parentNode.x().a_4 * percent / 100);
                } else if (parentNode.x().b == YogaUnit.POINT) {
                    node.I0(parentNode.x().a_4 * percent / 100);
                }
                break;
            // The position and margin cases use the same arithmetic as width and height. PERCENT
            // results go to d1 or P0, and POINT results go to c1 or N0, the same pairs that
            // applyPositionEdge and applyMarginEdge use.
            case PROP_LEFT:
                if (parentNode.Y().b == YogaUnit.PERCENT) {
                    node.d1(YogaEdge.LEFT, parentNode.Y().a_4 * percent / 100);
                } else if (parentNode.Y().b == YogaUnit.POINT) {
                    node.c1(YogaEdge.LEFT, parentNode.Y().a_4 * percent / 100);
                }
                break;
            case PROP_RIGHT:
                if (parentNode.Y().b == YogaUnit.PERCENT) {
                    node.d1(YogaEdge.RIGHT, parentNode.Y().a_4 * percent / 100);
                } else if (parentNode.Y().b == YogaUnit.POINT) {
                    node.c1(YogaEdge.RIGHT, parentNode.Y().a_4 * percent / 100);
                }
                break;
            case PROP_TOP:
                if (parentNode.x().b == YogaUnit.PERCENT) {
                    node.d1(YogaEdge.TOP, parentNode.x().a_4 * percent / 100);
                } else if (parentNode.x().b == YogaUnit.POINT) {
                    node.c1(YogaEdge.TOP, parentNode.x().a_4 * percent / 100);
                }
                break;
            case PROP_BOTTOM:
                if (parentNode.x().b == YogaUnit.PERCENT) {
                    node.d1(YogaEdge.BOTTOM, parentNode.x().a_4 * percent / 100);
                } else if (parentNode.x().b == YogaUnit.POINT) {
                    node.c1(YogaEdge.BOTTOM, parentNode.x().a_4 * percent / 100);
                }
                break;
            case PROP_MARGIN_RIGHT:
                if (parentNode.Y().b == YogaUnit.PERCENT) {
                    node.P0(YogaEdge.RIGHT, parentNode.Y().a_4 * percent / 100);
                } else if (parentNode.Y().b == YogaUnit.POINT) {
                    node.N0(YogaEdge.RIGHT, parentNode.Y().a_4 * percent / 100);
                }
                break;
            case PROP_MARGIN_LEFT:
                if (parentNode.Y().b == YogaUnit.PERCENT) {
                    node.P0(YogaEdge.LEFT, parentNode.Y().a_4 * percent / 100);
                } else if (parentNode.Y().b == YogaUnit.POINT) {
                    node.N0(YogaEdge.LEFT, parentNode.Y().a_4 * percent / 100);
                }
                break;
            case PROP_MARGIN_TOP:
                if (parentNode.x().b == YogaUnit.PERCENT) {
                    node.P0(YogaEdge.TOP, parentNode.x().a_4 * percent / 100);
                } else if (parentNode.x().b == YogaUnit.POINT) {
                    node.N0(YogaEdge.TOP, parentNode.x().a_4 * percent / 100);
                }
                break;
            case PROP_MARGIN_BOTTOM:
                if (parentNode.x().b == YogaUnit.PERCENT) {
                    node.P0(YogaEdge.BOTTOM, parentNode.x().a_4 * percent / 100);
                } else if (parentNode.x().b == YogaUnit.POINT) {
                    node.N0(YogaEdge.BOTTOM, parentNode.x().a_4 * percent / 100);
                }
                break;
        }
    }


    /**
     * 支持四种写法：
     * margin: 0;
     * margin: 10px 20px;
     * margin: 5px 10px 15px;
     * margin: 5px 10px 15px 20px;
     **/
    public static void applyMarginShorthand(g node, String value) {
        // Each token chooses its own unit in applyMarginEdge, so "10% 20px" mixes a percent top
        // and bottom with point left and right. If splitValues returns zero tokens or more than
        // four, no margin is changed.
        ArrayList<String> marginValues = CollectionUtils.splitValues(value);
        if (marginValues.size() == 1) {
            // A single value writes only the ALL edge. Individual edges set by an earlier
            // multi-value shorthand or by margin-left and the like are not cleared here.
            applyMarginEdge(node, YogaEdge.ALL, marginValues.get(0));
        } else if (marginValues.size() == 2) {
            applyMarginEdge(node, YogaEdge.TOP, marginValues.get(0));
            applyMarginEdge(node, YogaEdge.BOTTOM, marginValues.get(0));
            applyMarginEdge(node, YogaEdge.LEFT, marginValues.get(1));
            applyMarginEdge(node, YogaEdge.RIGHT, marginValues.get(1));
        } else if (marginValues.size() == 3) {
            applyMarginEdge(node, YogaEdge.TOP, marginValues.get(0));
            applyMarginEdge(node, YogaEdge.LEFT, marginValues.get(1));
            applyMarginEdge(node, YogaEdge.RIGHT, marginValues.get(1));
            applyMarginEdge(node, YogaEdge.BOTTOM, marginValues.get(2));
        } else if (marginValues.size() == 4) {
            applyMarginEdge(node, YogaEdge.TOP, marginValues.get(0));
            applyMarginEdge(node, YogaEdge.RIGHT, marginValues.get(1));
            applyMarginEdge(node, YogaEdge.BOTTOM, marginValues.get(2));
            applyMarginEdge(node, YogaEdge.LEFT, marginValues.get(3));
        }

    }


    /**
     * 支持四种写法：
     * padding: 0;
     * padding: 10px 20px;
     * padding: 5px 10px 15px;
     * padding: 5px 10px 15px 20px;
     */
    public static void applyPaddingShorthand(g node, String value) {
        // Same token-count rules as applyMarginShorthand, but writes padding edges through
        // applyPaddingEdge. A single token sets only the ALL edge, and token counts outside one to
        // four change nothing.
        ArrayList<String> paddingValues = CollectionUtils.splitValues(value);
        if (paddingValues.size() == 1) {
            applyPaddingEdge(node, YogaEdge.ALL, paddingValues.get(0));
        } else if (paddingValues.size() == 2) {
            applyPaddingEdge(node, YogaEdge.TOP, paddingValues.get(0));
            applyPaddingEdge(node, YogaEdge.BOTTOM, paddingValues.get(0));
            applyPaddingEdge(node, YogaEdge.LEFT, paddingValues.get(1));
            applyPaddingEdge(node, YogaEdge.RIGHT, paddingValues.get(1));
        } else if (paddingValues.size() == 3) {
            applyPaddingEdge(node, YogaEdge.TOP, paddingValues.get(0));
            applyPaddingEdge(node, YogaEdge.LEFT, paddingValues.get(1));
            applyPaddingEdge(node, YogaEdge.RIGHT, paddingValues.get(1));
            applyPaddingEdge(node, YogaEdge.BOTTOM, paddingValues.get(2));
        } else if (paddingValues.size() == 4) {
            applyPaddingEdge(node, YogaEdge.TOP, paddingValues.get(0));
            applyPaddingEdge(node, YogaEdge.RIGHT, paddingValues.get(1));
            applyPaddingEdge(node, YogaEdge.BOTTOM, paddingValues.get(2));
            applyPaddingEdge(node, YogaEdge.LEFT, paddingValues.get(3));
        }
    }


    /**
     * style: {
     * width: 200,
     * marginLeft: 20
     * }
     */
    public static void applyMarginEdge(g node, YogaEdge edge, String value) {
        // value must be non-null, because endsWith is called on it directly. Besides
        // applyStyleProperty, it is also called with each token from applyMarginShorthand,
        // including with YogaEdge.ALL.
        if (value.endsWith("%")) {
            node.P0(edge, CollectionUtils.parsePercent(value));
        } else {
            node.N0(edge, CollectionUtils.parseDimension(value));
        }
    }


    /**
     * style: {
     * width: 200,
     * paddingLeft: 20
     * }
     */
    public static void applyPaddingEdge(g node, YogaEdge edge, String value) {
        // Same unit split as applyMarginEdge. resetStyleProperty clears padding through a1, the
        // non-percent setter, with NaN.
        if (value.endsWith("%")) {
            node.b1(edge, CollectionUtils.parsePercent(value));
        } else {
            node.a1(edge, CollectionUtils.parseDimension(value));
        }
    }

    /**
     * Handles the left, right, top and bottom properties. "10%" goes to d1 and any other value
     * goes to c1, the setter that resetStyleProperty also calls with NaN.
     */
    public static void applyPositionEdge(g node, YogaEdge edge, String value) {
        if (value.endsWith("%")) {
            node.d1(edge, CollectionUtils.parsePercent(value));
        } else {
            node.c1(edge, CollectionUtils.parseDimension(value));
        }
    }

    /**
     * Keyword spellings matched by the apply helpers with exact, case-sensitive switch cases.
     * Several constants, such as CENTER and FLEX_START, are shared by the justify and align
     * helpers, and each helper accepts its own subset.
     */
    public static class StyleValues {
        public static final String FLEX_START = "flex-start";
        public static final String CENTER = "center";
        public static final String FLEX_END = "flex-end";
        public static final String SPACE_BETWEEN = "space-between";
        public static final String SPACE_EVENLY = "space-evenly";
        public static final String AUTO = "auto";
        public static final String STRETCH = "stretch";
        public static final String SPACE_AROUND = "space-around";
        public static final String BASELINE = "baseline";
        public static final String ROW = "row";
        public static final String ROW_REVERSE = "row-reverse";
        public static final String COLUMN = "column";
        public static final String COLUMN_REVERSE = "column-reverse";
        public static final String NOWRAP = "nowrap";
        public static final String WRAP = "wrap";
        public static final String WRAP_REVERSE = "wrap-reverse";
    }
}
