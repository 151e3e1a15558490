/*
 * Holds CSS property names as compile-time string constants, plus a nested class of animation and
 * transition names and camelCase keys. Because they are constants, other code can use them as
 * switch labels. StyleResetHelper.resetStyleProperty does this and maps each name to a reset
 * action. Within one switch every label must have a distinct value, so two constants that share a
 * string cannot both appear in the same switch.
 */
package com.sankuai.waimai.machpro.util;

public class CssPropertyNames {
    public static final String TRANSFORM = "transform";
    public static final String FILTER = "filter";

    public static final String PERSPECTIVE = "perspective";
    public static final String TRANSFORM_ORIGIN = "transform-origin";
    public static final String BACKGROUND_COLOR = "background-color";
    public static final String BACKGROUND = "background";
    public static final String BACKGROUND_IMAGE = "background-image";
    public static final String BACKGROUND_SIZE = "background-size";
    public static final String BACKGROUND_POSITION = "background-position";
    /**
     * "linear-gradient" is a CSS function written inside a background value, not a property name.
     * StyleResetHelper has no case for it, nor for FILTER, PERSPECTIVE, BACKGROUND_SIZE or
     * BACKGROUND_POSITION, so passing any of these there changes nothing.
     */
    public static final String LINEAR_GRADIENT = "linear-gradient";
    public static final String BORDER_RADIUS = "border-radius";

    /**
     * StyleResetHelper resets each corner radius on its own and touches only that corner's two
     * slots of the radii array.
     */
    public static final String BORDER_TOP_LEFT_RADIUS = "border-top-left-radius";
    public static final String BORDER_BOTTOM_LEFT_RADIUS = "border-bottom-left-radius";
    public static final String BORDER_TOP_RIGHT_RADIUS = "border-top-right-radius";
    public static final String BORDER_BOTTOM_RIGHT_RADIUS = "border-bottom-right-radius";
    /**
     * Every border name from here to the end of this group leads StyleResetHelper to clear all
     * borders. This holds whether the name is a shorthand, one side or one attribute, and not just
     * for the named part.
     */
    public static final String BORDER = "border";
    public static final String BORDER_WIDTH = "border-width";
    public static final String BORDER_STYLE = "border-style";
    public static final String BORDER_COLOR = "border-color";
    public static final String BORDER_LEFT = "border-left";
    public static final String BORDER_LEFT_WIDTH = "border-left-width";
    public static final String BORDER_LEFT_COLOR = "border-left-color";
    public static final String BORDER_LEFT_STYLE = "border-left-style";
    public static final String BORDER_RIGHT = "border-right";
    public static final String BORDER_RIGHT_WIDTH = "border-right-width";
    public static final String BORDER_RIGHT_COLOR = "border-right-color";
    public static final String BORDER_RIGHT_STYLE = "border-right-style";
    public static final String BORDER_TOP = "border-top";
    public static final String BORDER_TOP_COLOR = "border-top-color";
    public static final String BORDER_BOTTOM = "border-bottom";
    public static final String BORDER_BOTTOM_WIDTH = "border-bottom-width";
    public static final String BORDER_BOTTOM_COLOR = "border-bottom-color";
    public static final String BORDER_TOP_WIDTH = "border-top-width";
    public static final String BORDER_BOTTOM_STYLE = "border-bottom-style";
    public static final String BORDER_TOP_STYLE = "border-top-style";

    public static final String OPACITY = "opacity";
    public static final String VISIBILITY = "visibility";
    public static final String DISPLAY = "display";
    public static final String BOX_SHADOW = "box-shadow";

    /**
     * Mixes two kinds of names: hyphenated CSS names such as "animation-duration", and camelCase
     * keys such as "duration" that differ from the CSS spelling. TRANSFORM and TRANSFORM_ORIGIN
     * repeat the outer class's values, so either reference yields the same string.
     */
    public static class AnimationPropertyNames {
        public static final String ANIMATION_NAME = "animation-name";
        public static final String ANIMATION_DURATION = "animation-duration";
        public static final String ANIMATION_DIRECTION = "animation-direction";
        public static final String ANIMATION_DELAY = "animation-delay";
        public static final String ANIMATION_ITERATION_COUNT = "animation-iteration-count";
        public static final String ANIMATION_FILL_MODE = "animation-fill-mode";
        public static final String TRANSFORM_ORIGIN = "transform-origin";
        public static final String ANIMATION_TIMING_FUNCTION = "animation-timing-function";
        /**
         * The trailing space is part of the value, so text compared against this prefix must have
         * a space between the at-rule and the animation name.
         */
        public static final String KEYFRAMES_PREFIX = "@keyframes ";
        /**
         * "from" and "to" are the CSS keyframe selectors that stand for 0% and 100%.
         */
        public static final String FROM = "from";
        public static final String TO = "to";
        public static final String TRANSFORM = "transform";

        /**
         * From here on, apart from "transition" itself, the values are camelCase keys rather than
         * CSS property names.
         */
        public static final String TRANSITION = "transition";
        public static final String DURATION_KEY = "duration";
        public static final String DELAY_KEY = "delay";
        public static final String ITERATION_COUNT_KEY = "iterationCount";
        public static final String FILL_MODE_KEY = "fillMode";
        public static final String TRANSFORM_ORIGIN_KEY = "transformOrigin";
        public static final String TIMING_FUNCTION_KEY = "timingFunction";
        public static final String PLAY_STATE_KEY = "playState";
        public static final String DIRECTION_KEY = "direction";
        public static final String KEY_FRAMES_KEY = "keyFrames";
        public static final String PROPERTY_NAME_KEY = "propertyName";
    }
}
