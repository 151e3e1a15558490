/*
 * Builds and runs an Android animation for one view from CSS-style animation properties. The
 * constructor reads duration, delay, fill mode, transform origin, timing function, iteration count
 * and direction, then turns the named keyframes map into animators that play together in one
 * AnimatorSet. Opacity, background color and transform values become keyframes on one
 * ObjectAnimator that targets the view. Margin, position and size properties each get a
 * LayoutAnimator that rewrites one field of the view's FrameLayout.LayoutParams on every frame.
 * Fields filled during construction are read later by applyRepeat and start, and most methods
 * first hand the call to PatchProxy.accessDispatch when PatchProxy.isSupport reports a redirect.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Built only through the constructor (or create), which must finish parsing before start is
 * called; start then applies direction and fill-mode behavior to the prepared AnimatorSet.
 */
public class CssAnimator extends TransformOriginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns every child animator; its duration, start delay and interpolator are set here and apply
     * to all children.
     */
    public AnimatorSet animatorSet;

    /**
     * ValueAnimator repeat mode from animation-direction: REVERSE for "alternate" and
     * "alternate-reverse", RESTART for other values; applyRepeat copies it to each child.
     */
    public int repeatMode;
    /**
     * Extra runs after the first one, derived from animation-iteration-count;
     * ValueAnimator.INFINITE for "infinite", 0 when the key is absent.
     */
    public int repeatCount;
    /**
     * Set by parseDirection for "reverse" and "alternate-reverse"; start reads it to decide
     * whether the set runs with the wrapped interpolator.
     */
    public boolean alternate = false;
    /**
     * Raw animation-fill-mode text; only "backwards" changes behavior, in start.
     */
    public String fillMode;
    /**
     * The timing-function interpolator wrapped in ReverseInterpolator, prepared in
     * applyTimingFunction and used by start only when alternate is true.
     */
    public TimeInterpolator wrappedInterpolator;

    public static final String KEY_ANIMATION = "animation";
    public static final String KEY_ANIMATION_DURATION = "animation-duration";
    public static final String KEY_ANIMATION_DELAY = "animation-delay";
    public static final String KEY_ITERATION_COUNT = "animation-iteration-count";
    public static final String KEY_FILL_MODE = "animation-fill-mode";
    public static final String KEY_TRANSFORM_ORIGIN = "transform-origin";
    public static final String KEY_TIMING_FUNCTION = "animation-timing-function";
    public static final String KEY_DIRECTION = "animation-direction";

    public static final String KEYFRAMES_PREFIX = "@keyframes-";

    public static final String FROM = "from";
    public static final String TO = "to";

    /**
     * @param view       View
     * @param properties Map<String, Object>
     */
    public CssAnimator(View view, Map<String, Object> properties) {
        if (PatchProxy.isSupport(new Object[]{view, properties}, this, changeQuickRedirect, 15147492)) {
            PatchProxy.accessDispatch(new Object[]{view, properties}, this, changeQuickRedirect, 15147492);
            return;
        }

        // The view is stored first because createAnimators, createLayoutKeyframe and the animators
        // below all read it through getView.
        setView(view);
        animatorSet = new AnimatorSet();

        animatorSet.setTarget(view);

        // 设置动画时长
        if (properties.containsKey(KEY_ANIMATION_DURATION)) {
            long duration = CssValueParser.parseDuration(properties.get(KEY_ANIMATION_DURATION).toString());
            animatorSet.setDuration(duration);
        } else {
            // Without animation-duration every child runs for 350 ms, since the set's duration
            // overrides each child's own.
            animatorSet.setDuration(350);
        }

        // 设置动画开始时间
        if (properties.containsKey(KEY_ANIMATION_DELAY)) {
            long delay = CssValueParser.parseDuration(properties.get(KEY_ANIMATION_DELAY).toString());
            animatorSet.setStartDelay(delay);
        }

        if (properties.containsKey(KEY_FILL_MODE)) {
            fillMode = properties.get(KEY_FILL_MODE).toString();
        }

        // 设置transform轴心
        if (properties.containsKey(KEY_TRANSFORM_ORIGIN)) {
            // Only stored here; start calls updatePivot before the animation begins.
            transformOrigin = CssValueParser.splitValues(properties.get(KEY_TRANSFORM_ORIGIN).toString());
        }

        // 设置 timing function
        if (properties.containsKey(KEY_TIMING_FUNCTION)) {
            // Sets the plain interpolator now; start may swap in the wrapped one later if the
            // direction turns out to be reversed.
            applyTimingFunction(properties.get(KEY_TIMING_FUNCTION).toString());
        }

        // 设置执行次数
        if (properties.containsKey(KEY_ITERATION_COUNT)) {
            String iterations = properties.get(KEY_ITERATION_COUNT).toString();
            if ("infinite".equals(iterations)) {
                repeatCount = ValueAnimator.INFINITE;
            } else {
                // Fractional counts are truncated, then one run is subtracted: "3" gives
                // repeatCount 2, "2.7" gives 1, and "0" or a negative value gives 0, meaning a
                // single run.
                int count = (int) Float.parseFloat(iterations);
                repeatCount = count > 0 ? count - 1 : 0; // 重复次数比 CSS 中的执行次数少一次
            }
        }

        // 设置 alternate
        if (properties.containsKey(KEY_DIRECTION)) {
            repeatMode = parseDirection(properties.get(KEY_DIRECTION).toString());
        }

        // Must come after the iteration count and direction are parsed, because applyRepeat reads
        // repeatCount and repeatMode while the child animators are built.
        ArrayList<Animator> animators = createAnimators(properties);
        // A null list (no keyframes entry) or an empty list leaves the set without children.
        if (animators != null && animators.size() > 0) {
            animatorSet.playTogether(animators);
        }
    }

    /**
     * @param view       View
     * @param properties Map<String, Object>
     * @return Animator
     */
    public static CssAnimator create(View view, Map<String, Object> properties) {
        if (PatchProxy.isSupport(new Object[]{view, properties}, null, changeQuickRedirect, 13941626)) {
            return (CssAnimator) PatchProxy.accessDispatch(new Object[]{view, properties}, null, changeQuickRedirect, 13941626);
        }

        if (!properties.containsKey(KEY_ANIMATION)) {
            return null;
        }

        return new CssAnimator(view, properties);
    }

    /**
     * Walks every keyframe offset and every property in it, sorting keyframes into two maps keyed
     * by target name: view properties for one ObjectAnimator and layout properties for
     * LayoutAnimators. Returns null when the keyframes entry is missing.
     */
    public final ArrayList<Animator> createAnimators(Map<String, Object> properties) {
        if (PatchProxy.isSupport(new Object[]{properties}, this, changeQuickRedirect, 15252517)) {
            return (ArrayList<Animator>) PatchProxy.accessDispatch(new Object[]{properties}, this, changeQuickRedirect, 15252517);
        }

        String name = KEYFRAMES_PREFIX + properties.get(KEY_ANIMATION).toString();
        if (!properties.containsKey(name)) {
            return null;
        }

        /**
         * Map structure: {
         *     propertyName: [list of keyframe...],
         *     ...
         * }
         */
        // SDK Property 对应的KeyFrame集合
        Map<String, ArrayList<Keyframe>> mapOfObjectKeyframes = new HashMap<>();
        // 布局属性对应的KeyFrame集合
        Map<String, ArrayList<Keyframe>> mapOfPropertyKeyframes = new HashMap<>();

        // Keyframes entry shape: offset key ("from", "to" or a fraction string) mapped to that
        // frame's property names and values.
        Map<String, Map<String, Object>> keyframes = (Map<String, Map<String, Object>>) properties.get(name);
        for (Map.Entry<String, Map<String, Object>> keyframe : keyframes.entrySet()) {
            String offsetKey = keyframe.getKey();
            // 当前关键帧的进度
            float fraction = parseOffset(offsetKey);
            // 当前关键帧的属性值集合
            Map<String, Object> propertiesMap = keyframe.getValue();
            for (Map.Entry<String, Object> property : propertiesMap.entrySet()) {
                String propertyName = property.getKey();
                String propertyValue = property.getValue().toString();

                switch (propertyName) {
                    case "opacity":
                        // CSS opacity drives the view's alpha property, so opacity 0.5 becomes an
                        // alpha float keyframe of 0.5 at this fraction.
                        addKeyframe("alpha", Keyframe.ofFloat(fraction, Float.parseFloat(propertyValue)), mapOfObjectKeyframes);
                        break;
                    case "background-color":
                        // This is an int keyframe for the parsed ARGB color. createObjectAnimator
                        // gives it an ArgbEvaluator, so each color channel is interpolated.
                        addKeyframe("backgroundColor", Keyframe.ofInt(fraction, Color.parseColor(propertyValue)), mapOfObjectKeyframes);
                        break;
                    case "transform":
                        // One transform string can yield several view properties, each getting its
                        // own float keyframe list under the name parseAnimatedValues returns.
                        Map<String, Float> values = parseAnimatedValues(propertyValue);
                        for (Map.Entry<String, Float> value : values.entrySet()) {
                            addKeyframe(value.getKey(), Keyframe.ofFloat(fraction, value.getValue()), mapOfObjectKeyframes);
                        }
                        break;
                    default:
                        // Any other name is treated as a layout property; the parsed value is
                        // truncated to int pixels, and unknown names get a null keyframe that
                        // addKeyframe drops.
                        addKeyframe(propertyName, createLayoutKeyframe(propertyName, fraction, (int) CssValueParser.parseFloat(propertyValue)), mapOfPropertyKeyframes);
                }
            }
        }

        ArrayList<Animator> animators = new ArrayList<>();
        // All view-property keyframe lists share this single ObjectAnimator; it is null when no
        // list has two frames.
        ObjectAnimator animator = createObjectAnimator(mapOfObjectKeyframes);
        if (animator != null) {
            animators.add(animator);
        }

        ArrayList<Animator> layoutAnimators = createPropertyAnimators(mapOfPropertyKeyframes);
        animators.addAll(layoutAnimators);

        return animators;
    }

    // Create a layout params keyframe
    public final Keyframe createLayoutKeyframe(String propertyName, float fraction, int value) {
        if (PatchProxy.isSupport(new Object[]{propertyName, fraction, value}, this, changeQuickRedirect, 15852043)) {
            return (Keyframe) PatchProxy.accessDispatch(new Object[]{propertyName, fraction, value}, this, changeQuickRedirect, 15852043);
        }

        Keyframe keyframe = null;

        // A copy is needed because each keyframe must hold its own params object; sharing the
        // view's instance would make every frame hold the same values.
        FrameLayout.LayoutParams params = copyLayoutParams(getView().getLayoutParams());
        switch (propertyName) {
            case "left":
            case "margin-left":
                params.leftMargin = value;
                keyframe = Keyframe.ofObject(fraction, params);
                break;
            case "top":
            case "margin-top":
                params.topMargin = value;
                keyframe = Keyframe.ofObject(fraction, params);
                break;
            case "right":
            case "margin-right":
                params.rightMargin = value;
                keyframe = Keyframe.ofObject(fraction, params);
                break;
            case "bottom":
            case "margin-bottom":
                params.bottomMargin = value;
                keyframe = Keyframe.ofObject(fraction, params);
                break;
            case "width":
                params.width = value;
                keyframe = Keyframe.ofObject(fraction, params);
                break;
            case "height":
                params.height = value;
                keyframe = Keyframe.ofObject(fraction, params);
                break;
        }

        return keyframe;
    }

    public final float parseOffset(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 9440374)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 9440374);
        }

        // "from" maps to 0 and "to" to 1; any other key is handed to CssValueParser.parseFraction.
        return FROM.equals(key) ? 0f : (
                TO.equals(key) ? 1f : CssValueParser.parseFraction(key)
        );
    }

    /**
     * Groups keyframes by target name, creating the list on first use; null keyframes are ignored
     * so unsupported layout names add nothing.
     */
    public final void addKeyframe(String name, Keyframe keyframe, Map<String, ArrayList<Keyframe>> keyframesMap) {
        if (PatchProxy.isSupport(new Object[]{name, keyframe, keyframesMap}, this, changeQuickRedirect, 15517516)) {
            PatchProxy.accessDispatch(new Object[]{name, keyframe, keyframesMap}, this, changeQuickRedirect, 15517516);
            return;
        }

        if (keyframe == null) {
            return;
        }

        ArrayList<Keyframe> keyframes = keyframesMap.get(name);
        if (keyframes == null) {
            keyframes = new ArrayList<>();
            keyframesMap.put(name, keyframes);
        }

        keyframes.add(keyframe);
    }

    /**
     * Turns each name's keyframe list into one PropertyValuesHolder and combines them into a
     * single ObjectAnimator on the view, with repeat settings applied. Returns null when no list
     * has at least two frames.
     */
    public final ObjectAnimator createObjectAnimator(Map<String, ArrayList<Keyframe>> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 4167764)) {
            return (ObjectAnimator) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 4167764);
        }

        ArrayList<PropertyValuesHolder> holders = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Keyframe>> entry : map.entrySet()) {
            ArrayList<Keyframe> keyframesList = entry.getValue();
            int size = keyframesList.size();
            // 小于两帧不做动画
            if (size < 2) {
                continue;
            }

            Keyframe[] keyframes = new Keyframe[size];
            keyframesList.toArray(keyframes);
            PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(entry.getKey(), keyframes);
            // Color keyframes hold packed ARGB ints, which need ArgbEvaluator; the default int
            // evaluator would interpolate the packed value as one number.
            if ("backgroundColor".equals(entry.getKey())) {
                holder.setEvaluator(new ArgbEvaluator());
            }
            holders.add(holder);
        }

        if (holders.size() > 0) {
            PropertyValuesHolder[] array = new PropertyValuesHolder[holders.size()];
            holders.toArray(array);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(getView(), array);

            applyRepeat(animator);

            return animator;
        }

        return null;
    }

    /**
     * Builds one LayoutAnimator per layout property with at least two frames; the result is never
     * null, only possibly empty.
     */
    public final ArrayList<Animator> createPropertyAnimators(Map<String, ArrayList<Keyframe>> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 15552722)) {
            return (ArrayList<Animator>) PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 15552722);
        }

        ArrayList<Animator> animators = new ArrayList<>();

        for (Map.Entry<String, ArrayList<Keyframe>> entry : map.entrySet()) {
            ArrayList<Keyframe> keyframesList = entry.getValue();
            int size = keyframesList.size();
            // 小于两帧不做动画
            if (size < 2) {
                continue;
            }

            Keyframe[] keyframes = new Keyframe[size];
            keyframesList.toArray(keyframes);

            // The property name is left empty because LayoutAnimator applies values itself in its
            // update listener rather than calling a setter by name.
            PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe("", keyframes);
            LayoutAnimator animator = LayoutAnimator.create(getView(), entry.getKey(), holder);
            applyRepeat(animator);
            animators.add(animator);
        }

        return animators;
    }

    /**
     * 设置 TimingFunction
     */
    public final void applyTimingFunction(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 10321520)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 10321520);
            return;
        }

        // Both forms are kept: the plain one is active now, the wrapped one waits for start to
        // decide based on alternate.
        TimeInterpolator interpolator = getInterpolator2(value);
        wrappedInterpolator = new ReverseInterpolator(interpolator);
        animatorSet.setInterpolator(interpolator);
    }

    public final int parseDirection(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 7370026)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 7370026);
        }

        // Unlisted values such as "normal" keep RESTART and leave alternate false.
        int direction = ValueAnimator.RESTART;
        switch (value) {
            case "alternate-reverse":
                // Falls through to "alternate" so "alternate-reverse" gets both REVERSE mode and
                // the alternate flag.
                alternate = true;
            case "alternate":
                direction = ValueAnimator.REVERSE;
                break;
            case "reverse":
                // "reverse" keeps RESTART mode; only the alternate flag changes, so start swaps in
                // the wrapped interpolator.
                alternate = true;
                break;
            default:
                break;
        }

        return direction;
    }

    public final void applyRepeat(ValueAnimator animator) {
        if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, 2949862)) {
            PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, 2949862);
            return;
        }

        // A count of 0 means a single run, so repeat settings are skipped; ValueAnimator.INFINITE
        // is nonzero and gets applied.
        if (repeatCount != 0) {
            animator.setRepeatMode(repeatMode);
            animator.setRepeatCount(repeatCount);
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9724744)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9724744);
            return;
        }

        // Runs before the set starts so pivot changes are in place for the first frame.
        updatePivot();

        // For "reverse" and "alternate-reverse" the ReverseInterpolator built in
        // applyTimingFunction replaces the plain one. If no timing function was given, the
        // default interpolator is wrapped here instead.
        if (alternate) {
            // Without an animation-timing-function, wrappedInterpolator is still null here, so the
            // EASE interpolator is wrapped instead.
            if (wrappedInterpolator == null) {
                wrappedInterpolator = new ReverseInterpolator(getInterpolator2(AnimatorConstants.TimingFunctions.EASE));
            }
            animatorSet.setInterpolator(wrappedInterpolator);
        }

        // Only "backwards" installs the end listener; "forwards", "both" and an absent fill mode
        // leave the set untouched when it ends.
        if ("backwards".equals(fillMode)) {
            addRestartListener();
        }

        animatorSet.start();
    }

    /**
     * After the set ends once, replays it at once with a reversed interpolator, zero duration and
     * zero delay. Listeners are removed before the restart so the replay's own end does not
     * trigger another restart.
     */
    public final void addRestartListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5262575)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5262575);
            return;
        }

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Wraps whatever interpolator the set has at that moment, including an already
                // wrapped one when alternate was true.
                animatorSet.setInterpolator(new ReverseInterpolator(animatorSet.getInterpolator()));
                animatorSet.setDuration(0);
                animatorSet.setStartDelay(0);
                animatorSet.removeAllListeners();
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * ValueAnimator whose animated values are whole FrameLayout.LayoutParams objects; on every
     * frame it copies one field, chosen by propertyName, into the view's live layout params.
     */
    public static class LayoutAnimator extends ValueAnimator {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String propertyName;
        public View view;

        public LayoutAnimator(View view, String name) {
            if (PatchProxy.isSupport(new Object[]{view, name}, this, changeQuickRedirect, 6285956)) {
                PatchProxy.accessDispatch(new Object[]{view, name}, this, changeQuickRedirect, 6285956);
                return;
            }

            propertyName = name;
            this.view = view;
        }

        /**
         * Order matters: values are set before setupAnimator installs the custom evaluator and the
         * listener that applies each frame.
         */
        public static LayoutAnimator create(View view, String name, PropertyValuesHolder holder) {
            if (PatchProxy.isSupport(new Object[]{view, name, holder}, null, changeQuickRedirect, 14216362)) {
                return (LayoutAnimator) PatchProxy.accessDispatch(new Object[]{view, name, holder}, null, changeQuickRedirect, 14216362);
            }

            LayoutAnimator animator = new LayoutAnimator(view, name);
            animator.setValues(holder);
            animator.setupAnimator();

            return animator;
        }

        public void setupAnimator() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6307420)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6307420);
                return;
            }

            // Object keyframes hold LayoutParams, which ValueAnimator cannot interpolate without
            // this evaluator.
            setEvaluator(new LayoutParamsEvaluator());

            addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is a fresh object from LayoutParamsEvaluator each frame,
                    // so only its single named field is read.
                    applyLayoutParams((FrameLayout.LayoutParams) animation.getAnimatedValue());
                }
            });
        }

        /**
         * Requires the view's current layout params to be FrameLayout.LayoutParams, or the cast
         * fails. Only the field named by propertyName changes; the others are left as the view
         * currently has them.
         */
        public void applyLayoutParams(FrameLayout.LayoutParams value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 7957032)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 7957032);
                return;
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            switch (propertyName) {
                case "left":
                case "margin-left":
                    layoutParams.leftMargin = value.leftMargin;
                    break;
                case "top":
                case "margin-top":
                    layoutParams.topMargin = value.topMargin;
                    break;
                case "right":
                case "margin-right":
                    layoutParams.rightMargin = value.rightMargin;
                    break;
                case "bottom":
                case "margin-bottom":
                    layoutParams.bottomMargin = value.bottomMargin;
                    break;
                case "width":
                    layoutParams.width = value.width;
                    break;
                case "height":
                    layoutParams.height = value.height;
                    break;
            }

            // Reassigning the same, modified params object makes the view request a new layout so
            // the change shows.
            view.setLayoutParams(layoutParams);
        }

        /**
         * Interpolates width, height and all four margins linearly between two keyframe params,
         * returning a new object each time.
         */
        public static class LayoutParamsEvaluator implements TypeEvaluator<FrameLayout.LayoutParams> {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public FrameLayout.LayoutParams evaluate(float fraction, FrameLayout.LayoutParams startValue, FrameLayout.LayoutParams endValue) {
                if (PatchProxy.isSupport(new Object[]{fraction, startValue, endValue}, this, changeQuickRedirect, 8535107)) {
                    return (FrameLayout.LayoutParams) PatchProxy.accessDispatch(new Object[]{fraction, startValue, endValue}, this, changeQuickRedirect, 8535107);
                }

                FrameLayout.LayoutParams evaluated = new FrameLayout.LayoutParams(
                        interpolate(fraction, startValue.width, endValue.width),
                        interpolate(fraction, startValue.height, endValue.height)
                );

                // Every field is interpolated even though applyLayoutParams later reads only one
                // of them.
                evaluated.leftMargin = interpolate(fraction, startValue.leftMargin, endValue.leftMargin);
                evaluated.topMargin = interpolate(fraction, startValue.topMargin, endValue.topMargin);
                evaluated.rightMargin = interpolate(fraction, startValue.rightMargin, endValue.rightMargin);
                evaluated.bottomMargin = interpolate(fraction, startValue.bottomMargin, endValue.bottomMargin);

                return evaluated;
            }

            public final int interpolate(float fraction, int startValue, int endValue) {
                if (PatchProxy.isSupport(new Object[]{fraction, startValue, endValue}, this, changeQuickRedirect, 16693001)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[]{fraction, startValue, endValue}, this, changeQuickRedirect, 16693001);
                }

                // Truncates toward zero: fraction 0.5 from 10 to 30 gives 20, fraction 0.3 from 0
                // to 5 gives 1 (1.5 truncated), and fraction 0.3 from 5 to 0 gives 3 (3.5
                // truncated).
                return (int) (startValue + fraction * (endValue - startValue));
            }
        }
    }
}
