/*
 * Drives CSS-style transitions on one Android View. The constructor snapshots the current value of
 * each listed transition property into currentValues, and for transform it applies the parsed
 * values at once. Later, applyTransition compares each snapshot with the new state and builds
 * animators from old to new. For opacity and background the new state is read from the view; for
 * transform it is read from the target props. The animators are played together with the duration,
 * delay and timing function from the props. Each pass stores the new values as the snapshot, so
 * the next call animates from there.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Transition animator.
 * <p>支持transition功能.
 */
public class TransitionAnimator extends TransformOriginHelper {

    public static final String TRANSITION = "transition";

    public static final String TRANSITION_PROPERTY = "transition-property";

    public static final String TRANSITION_DELAY = "transition-delay";

    public static final String TRANSITION_TIMING_FUNCTION = "transition-timing-function";

    public static final String TRANSITION_DURATION = "transition-duration";

    /**
     * Keyed by transition property name. The value is a Map<String, Float> for transform, an
     * Integer color for background-color, a Float alpha for opacity, and a copy of the layout
     * params for any other name.
     */
    public Map<String, Object> currentValues;

    /**
     * Zero-duration animator built by keepTransform. Once it is non-null, later keepTransform
     * calls do nothing.
     */
    public ObjectAnimator animator;

    /**
     * Returns null when neither transition key is present, so callers must check before use.
     */
    public static TransitionAnimator create(View view, Map<String, Object> props) {
        // 有指定过渡属性时才返回
        if (props.containsKey(TRANSITION_PROPERTY) || props.containsKey(TRANSITION)) {
            return new TransitionAnimator(view, props);
        }
        return null;
    }

    public TransitionAnimator(View view, Map<String, Object> props) {
        setView(view);
        currentValues = new HashMap<>();
        // 设置变换的基准点
        if (props.containsKey("transform-origin")) {
            // The origin string is split into tokens, e.g. "50% 0" gives ["50%", "0"].
            transformOrigin = CssValueParser.splitValues(props.get("transform-origin").toString());
        }
        // 记录当前的初始值
        recordInitialValues(props);
    }

    /**
     * 获取动效属性
     *
     * @param props prop map
     *
     * @return transition属性列表
     */
    public final String[] getTransitionProperties(Map<String, Object> props) {
        // transition-property wins over transition; the value is split on whitespace, so each
        // token is taken as a property name.
        if (props.containsKey(TRANSITION_PROPERTY)) {
            return CssValueParser.splitValues(props.get(TRANSITION_PROPERTY).toString());
        } else {
            return CssValueParser.splitValues(props.get(TRANSITION).toString());
        }
    }

    /**
     * 首次执行时，记录从空到当前的变化
     *
     * @param props props
     */
    public final void recordInitialValues(Map<String, Object> props) {
        // A name listed twice writes the same key again, so only one snapshot per name is kept.
        for (String name : getTransitionProperties(props)) {
            switch (name) {
                case "transform":
                    // 此时直接用现值
                    Map<String, Float> value = parseAnimatedValues(props.get(name));
                    currentValues.put("transform", value);
                    keepTransform(value);
                    break;
                case "background-color":
                    // A background is recorded only when it is a ColorDrawable. Without an entry,
                    // createAnimators never sees background-color and that property does not
                    // transition.
                    Drawable background = getView().getBackground();
                    if (background != null && background instanceof ColorDrawable) {
                        currentValues.put(name, ((ColorDrawable) background).getColor());
                    }
                    break;
                case "opacity":
                    currentValues.put(name, getView().getAlpha());
                    break;
                // 目前Layout相关属性暂不支持
                default:
                    currentValues.put(name, copyLayoutParams(getView().getLayoutParams()));
                    break;
            }
        }
    }

    /**
     * Applies the parsed transform values immediately by running a 0 ms animator on the view. An
     * empty map leaves animator null, so a later call may still apply values.
     */
    public final void keepTransform(Map<String, Float> values) {
        if (animator != null) {
            return;
        }
        ArrayList<PropertyValuesHolder> valuesHolders = new ArrayList<>();
        for (Map.Entry<String, Float> entry : values.entrySet()) {
            valuesHolders.add(PropertyValuesHolder.ofFloat(entry.getKey(), entry.getValue()));
        }
        if (valuesHolders.size() <= 0) {
            return;
        }
        animator = new ObjectAnimator();
        animator.setDuration(0);
        // Auto-cancel stops another running ObjectAnimator on the same target with the same
        // properties when this one starts.
        animator.setAutoCancel(true);
        animator.setValues(valuesHolders.toArray(new PropertyValuesHolder[valuesHolders.size()]));
        animator.setTarget(getView());
        updatePivot();
        animator.start();
    }

    /**
     * Only names present in both the stored and the target transform are animated. Example: stored
     * {rotation: 0, scaleX: 1} and target {rotation: 90} give one holder, rotation 0→90. The
     * stored map then becomes {rotation: 90}, so scaleX drops out of later comparisons.
     */
    public final ArrayList<PropertyValuesHolder> createTransformAnimators(Map<String, Object> targetProps) {
        ArrayList<PropertyValuesHolder> holders = new ArrayList<>();
        Map<String, Float> initialValues = (Map<String, Float>) currentValues.get("transform");
        Map<String, Float> finalValues = parseAnimatedValues(targetProps.get("transform"));
        for (String name : initialValues.keySet()) {
            if (!finalValues.containsKey(name)) {
                continue;
            }
            float initialValue = initialValues.get(name);
            float finalValue = finalValues.get(name);
            if (initialValue != finalValue) {
                holders.add(PropertyValuesHolder.ofFloat(name, initialValue, finalValue));
            }
        }
        // 保存现值
        currentValues.put("transform", finalValues);
        return holders;
    }

    /**
     * Produces no animators and only refreshes the stored layout params through the live map
     * entry.
     */
    public final ArrayList<Animator> buildDefaultAnimators(View view, Map.Entry<String, Object> entry) {
        ArrayList<Animator> animators = new ArrayList<>();
        // 布局属性暂不做过渡动画，只记录当前布局参数
        entry.setValue(copyLayoutParams(view.getLayoutParams()));
        return animators;
    }

    /**
     * 创建Transition Animators.
     *
     * @param view  target
     * @param props styles props
     *
     * @return animators
     */
    @SuppressWarnings("unchecked")
    public final ArrayList<Animator> createAnimators(View view, Map<String, Object> props) {
        // An empty snapshot gives null, which playAnimators treats as nothing to play.
        if (currentValues.size() == 0) {
            return null;
        }
        ArrayList<PropertyValuesHolder> holders = new ArrayList<>();
        ArrayList<Animator> animators = new ArrayList<>();
        for (Map.Entry<String, Object> entry : currentValues.entrySet()) {
            String name = entry.getKey();
            switch (name) {
                case "opacity":
                    // The view already holds the new alpha, and the entry holds the old one.
                    // Example: stored 0.2 and view 1.0 set the view back to 0.2, animate 0.2→1.0,
                    // and store 1.0.
                    float opacity = (float) entry.getValue();
                    float targetOpacity = view.getAlpha();
                    if (opacity != targetOpacity) {
                        entry.setValue(targetOpacity);
                        view.setAlpha(opacity);
                        holders.add(PropertyValuesHolder.ofFloat("alpha", opacity, targetOpacity));
                    }
                    break;
                case "background-color":
                    Drawable background = view.getBackground();
                    if (!(background instanceof ColorDrawable)) {
                        break;
                    }
                    // The stored value was put as an Integer color in recordInitialValues, so this
                    // unboxing cast matches it.
                    int color = (int) entry.getValue();
                    int targetColor = ((ColorDrawable) view.getBackground()).getColor();
                    if (color != targetColor) {
                        // The old color is put back on the view first, so the animation starts
                        // from it rather than jumping.
                        view.setBackgroundColor(color);
                        entry.setValue(targetColor);
                        // ArgbEvaluator blends each channel separately; plain int interpolation
                        // would mix the channels into wrong colors.
                        holders.add(PropertyValuesHolder.ofObject("backgroundColor", new ArgbEvaluator(), color, targetColor));
                    }
                    break;
                case "transform":
                    // Transform targets come from props, not from the view's current state.
                    holders.addAll(createTransformAnimators(props));
                    break;
                default:
                    animators.addAll(buildDefaultAnimators(view, entry));
                    break;
            }
        }
        // Runs once after the loop, so all gathered holders share a single animator.
        if (holders.size() > 0) {
            animators.add(ObjectAnimator.ofPropertyValuesHolder(view, holders.toArray(new PropertyValuesHolder[holders.size()])));
        }
        return animators;
    }

    public final void playAnimators(Map<String, Object> props, ArrayList<Animator> animators) {
        if (animators == null || animators.isEmpty()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // 设置时间
        if (props.containsKey(TRANSITION_DURATION)) {
            // parseDuration turns "300ms" into 300 and "0.5s" into 500, and a value without a unit
            // into 1000.
            long duration = CssValueParser.parseDuration(props.get(TRANSITION_DURATION).toString());
            set.setDuration(duration);
        }

        if (props.containsKey(TRANSITION_DELAY)) {
            // The delay uses the same parser, so a delay without a unit becomes 1000 ms.
            long delay = CssValueParser.parseDuration(props.get(TRANSITION_DELAY).toString());
            set.setStartDelay(delay);
        }
        // 设定渐进曲线
        if (props.containsKey(TRANSITION_TIMING_FUNCTION)) {
            set.setInterpolator(getInterpolator2(props.get(TRANSITION_TIMING_FUNCTION).toString()));
        }
        // All animators start at once and share the set's duration, delay and interpolator.
        set.playTogether(animators);
        set.start();
    }

    public void applyTransition(View view, Map<String, Object> props) {
        // Calls for any view other than the one bound at construction are ignored, compared by
        // identity.
        if (getView() != view) {
            return;
        }
        // The pivot is updated before the animators are built and started.
        updatePivot();
        playAnimators(props, createAnimators(view, props));
    }

}
