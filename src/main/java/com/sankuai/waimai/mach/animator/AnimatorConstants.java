/*
 * Groups the string keys used by the animator code into nested holder classes: View property
 * names, transform function names, timing keywords, layout and style keys, transform-origin
 * keywords, and fill-mode, direction and repeat keywords. TransformOriginHelper maps
 * TransformFunctions names to AnimationProperties names, picks an interpolator by TimingFunctions
 * keyword, and matches transform-origin parts against PivotConstants. Only isTranslationProperty
 * holds logic; every other member is a constant.
 */
package com.sankuai.waimai.mach.animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动画相关常量定义
 * 集中管理动画属性名、函数名等常量
 */
public class AnimatorConstants {
    /**
     * Hook slot that PatchProxy checks before running a method body. Each of the nine nested
     * classes declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // ==================== 动画属性名 ====================
    public static class AnimationProperties {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Transform 相关属性
        public static final String TRANSLATION_X = "translationX";
        public static final String TRANSLATION_Y = "translationY";
        public static final String TRANSLATION_Z = "translationZ";
        public static final String ROTATION = "rotation";
        public static final String ROTATION_X = "rotationX";
        public static final String ROTATION_Y = "rotationY";
        /**
         * SCALE_X has the same text as TransformFunctions.SCALE_X_FUNCTION, so the function name
         * scaleX maps to an identical property name.
         */
        public static final String SCALE_X = "scaleX";
        public static final String SCALE_Y = "scaleY";
        
        // 透明度属性
        public static final String ALPHA = "alpha";

        // 背景颜色属性
        public static final String BACKGROUND_COLOR = "backgroundColor";

        /**
         * 判断是否是Translation相关属性
         */
        public static boolean isTranslationProperty(String propertyName) {
            // When a patch is registered in changeQuickRedirect, PatchProxy runs it in place of
            // the body below and returns its result.
            if (PatchProxy.isSupport(new Object[]{propertyName}, null, changeQuickRedirect, 1576098)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{propertyName}, null, changeQuickRedirect, 1576098);
            }
            // Calling equals on the constant makes a null propertyName return false instead of
            // throwing. Rotation, scale, alpha and any unknown name also return false.
            // TransformOriginHelper passes the result as a flag to CssValueParser when reading
            // values.
            return TRANSLATION_X.equals(propertyName) ||
                   TRANSLATION_Y.equals(propertyName) ||
                   TRANSLATION_Z.equals(propertyName);
        }
    }

    // ==================== Transform函数名 ====================
    public static class TransformFunctions {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Translate 函数
        public static final String TRANSLATE = "translate";
        public static final String TRANSLATE_X = "translateX";
        public static final String TRANSLATE_Y = "translateY";
        public static final String TRANSLATE_Z = "translateZ";
        
        // Rotate 函数
        public static final String ROTATE = "rotate";
        public static final String ROTATE_X = "rotateX";
        public static final String ROTATE_Y = "rotateY";
        public static final String ROTATE_Z = "rotateZ";
        
        // Scale 函数
        public static final String SCALE = "scale";
        public static final String SCALE_X_FUNCTION = "scaleX";
        public static final String SCALE_Y_FUNCTION = "scaleY";
    }

    // ==================== 时间函数 ====================
    public static class TimingFunctions {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * ease and ease-in-out share one interpolator in getInterpolator2. cubic-bezier has no
         * case there, so it falls through to linear.
         */
        public static final String LINEAR = "linear";
        public static final String EASE = "ease";
        public static final String EASE_IN = "ease-in";
        public static final String EASE_OUT = "ease-out";
        public static final String EASE_IN_OUT = "ease-in-out";
        public static final String CUBIC_BEZIER = "cubic-bezier";
    }

    // ==================== 布局属性字符串 ====================
    public static class LayoutProperties {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The edge and size keys are single words, while the margin keys are hyphenated CSS names.
         */
        public static final String LEFT_PROPERTY = "left";
        public static final String RIGHT_PROPERTY = "right";
        public static final String TOP_PROPERTY = "top";
        public static final String BOTTOM_PROPERTY = "bottom";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        
        // Margin 属性
        public static final String MARGIN_LEFT = "margin-left";
        public static final String MARGIN_RIGHT = "margin-right";
        public static final String MARGIN_TOP = "margin-top";
        public static final String MARGIN_BOTTOM = "margin-bottom";
    }

    // ==================== 样式属性字符串 ====================
    public static class StyleProperties {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Hyphenated CSS names. BACKGROUND_COLOR_STYLE is the hyphenated form of
         * AnimationProperties.BACKGROUND_COLOR.
         */
        public static final String TRANSFORM = "transform";
        public static final String OPACITY = "opacity";
        public static final String BACKGROUND_COLOR_STYLE = "background-color";
    }

    // ==================== Transform Origin 常量 ====================
    public static class PivotConstants {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * applyPivot checks LEFT, RIGHT and CENTER only for the X part, and TOP, BOTTOM and CENTER
         * only for the Y part. So "top" given as the X part is handed to parseFraction.
         */
        public static final String LEFT = "left";
        public static final String RIGHT = "right";

        public static final String CENTER = "center";
        public static final String TOP = "top";
        public static final String BOTTOM = "bottom";
    }

    // ==================== Fill Mode 常量 ====================
    public static class FillModeConstants {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String FORWARDS = "forwards";
        public static final String BACKWARDS = "backwards";
    }
    
    // ==================== Direction 常量 ====================
    public static class DirectionConstants {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final String REVERSE = "reverse";
        public static final String ALTERNATE = "alternate";
        public static final String ALTERNATE_REVERSE = "alternate-reverse";
    }

    // ==================== 重复相关常量 ====================
    public static class RepeatConstants {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Keyword for an unbounded repeat count, in place of a number.
         */
        public static final String INFINITE = "infinite";
    }
}
