/*
 * Groups the animation module's string keywords into nested holder classes by topic: timing
 * functions, fill modes, playback directions, the iteration count keyword, animatable property
 * keys, CSS property names, separators, transform function names, a percent marker, layout
 * properties and positions. Every value is a compile-time String constant, so any comparison
 * against them is exact, including case and hyphens. Apart from the static ChangeQuickRedirect
 * fields, no class here holds any state.
 */
package com.sankuai.waimai.machpro.animator;

import com.meituan.robust.ChangeQuickRedirect;

public class AnimationConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class TimingFunctions {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * These values spell the CSS timing keywords with hyphens; cubicBezier holds only the
         * function name and carries no control-point arguments.
         */
        public static final String linear = "linear";
        public static final String ease = "ease";
        public static final String easeIn = "ease-in";
        public static final String easeOut = "ease-out";
        public static final String easeInOut = "ease-in-out";
        public static final String cubicBezier = "cubic-bezier";
    }

    public static class FillModes {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Fill mode keywords follow CSS spelling; there is no constant for a "none" mode.
         */
        public static final String forwards = "forwards";
        public static final String backwards = "backwards";
        public static final String both = "both";
    }

    public static class PlaybackDirections {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only alternateReverse is hyphenated, so its Java name and string value differ in form.
         */
        public static final String normal = "normal";
        public static final String reverse = "reverse";
        public static final String alternate = "alternate";
        public static final String alternateReverse = "alternate-reverse";
    }

    public static class IterationCount {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Only the endless keyword is defined here; finite iteration counts have no constant.
         */
        public static final String infinite = "infinite";
    }

    public static class AnimatedProperties {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 缩放与平移属性
        public static final String scale = "scale";
        /**
         * These are camelCase property keys such as translationX, spelled differently from the
         * transform function names in TransformFunctions such as translateX.
         */
        public static final String scaleX = "scaleX";
        public static final String scaleY = "scaleY";
        public static final String translationX = "translationX";
        public static final String translationY = "translationY";

        // Z轴平移与旋转属性
        public static final String translationZ = "translationZ";
        public static final String rotation = "rotation";
        public static final String rotationX = "rotationX";       // X轴旋转
        public static final String rotationY = "rotationY";       // Y轴旋转
        public static final String rotationZ = "rotationZ";       // Z轴旋转

        // 视觉属性
        public static final String alpha = "alpha";
        /**
         * This value is identical to CssProperties.backgroundColor, so a string equal to
         * "backgroundColor" matches both constants.
         */
        public static final String backgroundColor = "backgroundColor";
    }

    public static class CssProperties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String transform = "transform";
        public static final String opacity = "opacity";
        /**
         * Both camelCase and hyphenated spellings of the background colour property are kept, so a
         * check that accepts either form must test both constants.
         */
        public static final String backgroundColor = "backgroundColor";
        public static final String backgroundColorCss = "background-color";
    }

    public static class SeparatorConstants {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each separator is a one-character String rather than a char.
         */
        public static final String percent = "%";
        public static final String hash = "#";
        public static final String comma = ",";
        public static final String space = " ";
    }

    public static class TransformFunctions {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 缩放与平移
        public static final String scale = "scale";
        public static final String scaleX = "scaleX";
        public static final String scaleY = "scaleY";
        /**
         * The plain translate name sits beside its per-axis forms, so it does not equal translateX
         * or translateY.
         */
        public static final String translate = "translate";
        public static final String translateX = "translateX";
        public static final String translateY = "translateY";

        // Z轴平移与旋转
        public static final String translateZ = "translateZ";
        public static final String rotate = "rotate";
        public static final String rotateX = "rotateX";            // X轴旋转
        public static final String rotateY = "rotateY";            // Y轴旋转
        public static final String rotateZ = "rotateZ";            // Z轴旋转
    }

    public static class PercentMode {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Unlike the lower-case values elsewhere, this one starts with a capital letter.
         */
        public static final String withPercent = "WithPercent";
    }

    /**
     * 布局属性常量类
     */
    public static class LayoutProperties {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 布局属性 - 位置
        public static final String left = "left";
        public static final String top = "top";
        public static final String right = "right";
        public static final String bottom = "bottom";

        // 布局属性 - 尺寸
        public static final String width = "width";
        public static final String height = "height";

        // 布局属性 - 外边距
        public static final String marginLeft = "marginLeft";
        public static final String marginTop = "marginTop";
        public static final String marginRight = "marginRight";
        public static final String marginBottom = "marginBottom";

        // CSS格式外边距属性
        public static final String marginLeftCss = "margin-left";
        public static final String marginTopCss = "margin-top";
        public static final String marginRightCss = "margin-right";
        public static final String marginBottomCss = "margin-bottom";
    }

    public static class Positions {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The four edge values equal the matching LayoutProperties strings; center has no
         * counterpart there.
         */
        public static final String left = "left";
        public static final String top = "top";
        public static final String right = "right";
        public static final String bottom = "bottom";
        public static final String center = "center";
    }
}
