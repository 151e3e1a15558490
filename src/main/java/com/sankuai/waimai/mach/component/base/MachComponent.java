/*
 * Provides the shared base for Mach components, each pairing a MachNode's props and styles with
 * one Android view. A view is built through createView or attachToParent, then attachView stores
 * it, applies accessibility settings from styles, starts CSS and transition animators, and
 * registers any hit-slop area with the parent component. bindNode sets the node and, on relayout,
 * copies the node's yoga layout, background, borders and expose data into MachLayoutParams before
 * refreshing state and reattaching. Subclasses supply buildView and onUpdate, and refreshState
 * calls onUpdate after clearing the parent's focus flag when this node has borders.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.g;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.animator.TransitionAnimator;
import com.sankuai.waimai.mach.animator.CssAnimator;
import com.sankuai.waimai.mach.component.FocusAwareComponent;
import com.sankuai.waimai.mach.expose.ExposeEvents;
import com.sankuai.waimai.mach.lifecycle.LifecycleAware;
import com.sankuai.waimai.mach.manager.cache.BundleResult;
import com.sankuai.waimai.mach.manager.monitor.MonitorManager;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.utils.NodeUtils;
import com.sankuai.waimai.mach.utils.NumberUtils;
import com.sankuai.waimai.mach.widget.MachLayoutParams;
import com.sankuai.waimai.machpro.view.ExpandedTouchDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the bound node, view and animators for one component. Its parse helpers turn blank or bad
 * text into 0, false or black rather than throwing.
 */
public abstract class MachComponent<V extends View> extends LifecycleAware implements MachComponentContract<V> {
    //点击区域孑属性名
    public static final String HIT_SLOP_KEY = "hit-slop";
    /**
     * Source of props and styles. It is set by bindNode or createView, and getProps, getStyles,
     * applyLayoutParams and setupAnimators read it.
     */
    public MachNode<V> node;
    public Mach mach;
    /**
     * 与当前Component绑定对应的View
     */
    public V view;
    /**
     * 动画执行器
     */
    public CssAnimator animator;
    /**
     * Transition animator tied to one view. setupAnimators reapplies it to that view or replaces
     * it when the view changes, and copyAnimators shares it.
     */
    public TransitionAnimator elementAnimator;
    /**
     * Created lazily by setHitSlop on the first child that asks for an expanded touch area, and it
     * wraps this component's own view as the parent.
     */
    public ExpandedTouchDelegate hitSlopHelper;


    //获取string型属性
    @Nullable
    public String getStringProp(@NonNull String key) {
        // Returns the value's toString(), so numbers or booleans in props come back as text. A
        // missing key or missing node gives null.
        if (getProps() != null && getProps().containsKey(key)) {
            return getProps().get(key).toString();
        }
        return null;
    }

    //获取props
    @Nullable
    public Map<String, Object> getProps() {
        // Null until a node is bound through bindNode or createView.
        if (node == null) {
            return null;
        }
        return node.getProps();
    }

    /**
     * Looks up the parent node's component and sets its focus flag to false only when it is a
     * FocusAwareComponent. A root node, or a parent of another type, leaves nothing changed.
     */
    public final void clearParentFlag() {

        FocusAwareComponent parentFocusAwareComponent = null;
        MachNode parentNode = getNode().getParent();
        MachComponent parentComponent = null;
        if (parentNode != null) {
            parentComponent = parentNode.getComponent();
        }

        if (parentComponent instanceof FocusAwareComponent) {
            parentFocusAwareComponent = (FocusAwareComponent) parentComponent;
        }

        if (parentFocusAwareComponent != null) {
            parentFocusAwareComponent.setFocusFlag(false);
        }
    }

    //复制
    public void copyAnimators(@NonNull MachComponent other) {
        // Both fields now point at the same animator objects as the other component.
        // setupAnimators later reuses them only if they are bound to the view being set up.
        this.animator = other.animator;
        this.elementAnimator = other.elementAnimator;
    }

    public void attachToParent(final ViewGroup parent) {
        // Checked before posting, so a null parent fails on the caller's thread rather than inside
        // the posted runnable.
        if (parent == null) {
            throw new NullPointerException("MachComponent.runOnUiThread ViewGroup is null.");
        }

        // Appended when the runnable runs, so views attached in a row keep their call order.
        // The view is built and added on the main thread. If buildView returns null nothing is
        // attached or added.
        Mach.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                V view = buildView(parent.getContext());
                if (view == null) {
                    return;
                }
                attachView(view);
                parent.addView(view);
            }
        });
    }

    /**
     * Blank input gives false. Otherwise Boolean.parseBoolean returns true only for "true" in any
     * letter case, so "yes" or "1" give false.
     */
    public boolean parseBool(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blank or unparsable text gives 0, so callers cannot tell "0" from bad input. The same holds
     * for parseFloat, parseInt and parseLong below.
     */
    public double parseDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public float parseFloat(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Text such as "1.5", or a value beyond int range such as "3000000000", fails Integer.parseInt
     * and yields 0.
     */
    public int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public long parseLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 可访问性
     */
    public final void applyAccessibility() {
        // Every exception inside is swallowed, so a bad style does not stop attachView from going
        // on to animators and hit slop.
        try {
            Map<String, Object> map = getStyles();
            if (map == null || map.isEmpty()) {
                return;
            }

            String accessibilityLabel = "";
            String accessibilityHint = "";
            String accessible = "";
            String importantForAccessibility = "";
            boolean applyContentDescription = false;

            // Only four keys are picked out here. The focus keys are read by name further down.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue().toString();

                switch (key) {
                    case "accessibility-label":
                        accessibilityLabel = value;
                        break;
                    case "accessibility-hint":
                        accessibilityHint = value;
                        break;
                    case "accessible":
                        accessible = value;
                        break;
                    case "important-for-accessibility":
                        importantForAccessibility = value;
                        break;
                }
            }

            // Label and hint are joined with a comma, so label "Pay" and hint "double tap" give
            // "Pay,double tap". Either one alone is used as is, and any non-empty result also
            // makes the view focusable.
            String contentDescriptionString = "";
            if (!TextUtils.isEmpty(accessibilityLabel)) {
                contentDescriptionString += accessibilityLabel;
                applyContentDescription = true;
            }
            if (!TextUtils.isEmpty(accessibilityHint)) {
                if (!"".equals(contentDescriptionString)) {
                    contentDescriptionString += "," + accessibilityHint;
                } else {
                    contentDescriptionString = accessibilityHint;
                }
                applyContentDescription = true;
            }
            if (!TextUtils.isEmpty(contentDescriptionString)) {
                view.setFocusable(true);
                view.setContentDescription(contentDescriptionString);
            }

            // An accessible value of "false" overrides the focusable set just above. A value of
            // "true" forces focus and also enables the ImageView delegate below, even without a
            // label or hint.
            if ("false".equals(accessible)) {
                view.setFocusable(false);
            } else if ("true".equals(accessible)) {
                applyContentDescription = true;
                view.setFocusable(true);
            }

            // Any other value, or an empty one, leaves the view's current importance as it is.
            if ("auto".equals(importantForAccessibility)) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else if ("yes".equals(importantForAccessibility)) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            } else if ("no".equals(importantForAccessibility)) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            } else if ("no-hide-descendants".equals(importantForAccessibility)) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }

            // For an ImageView with a description, the delegate blanks the class name in the
            // accessibility node info each time that info is built.
            if (applyContentDescription && view instanceof ImageView) {
                ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        if (host instanceof ImageView) {
                            info.setClassName("");
                        }
                    }
                });
            }

            // Auto focus is scheduled only when NodeUtils reports accessibility as enabled. The
            // settings above apply either way.
            if (!NodeUtils.isAccessibilityEnabled(view.getContext())) {
                return;
            }

            // set auto focus
            int interval = 100; // default
            // Only intervals above 100 ms replace the default: "50" keeps 100, "300" becomes 300,
            // and non-numeric text keeps 100.
            if (map.get("request-focus-interval") != null && !TextUtils.isEmpty(map.get("request-focus-interval").toString())) {
                try {
                    int tempInterval = Integer.parseInt(map.get("request-focus-interval").toString());
                    if (tempInterval > 100) {
                        interval = tempInterval;
                    }
                } catch (Exception ignored) {
                }
            }
            if (map.get("request-focus") != null && "true".equals(map.get("request-focus").toString())) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view is read again when the runnable fires, so focus is skipped if
                        // releaseView has cleared it during the delay.
                        if (getViewOf(MachComponent.this) != null) {
                            getViewOf(MachComponent.this).requestFocus();
                        }
                    }
                }, interval);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads hit-slop as one to four space-separated dimensions in CSS shorthand order. It hands
     * the extra touch area to the parent component, which applies it only when its own view is a
     * ViewGroup.
     */
    public final void applyHitSlop() {
        if (view == null) {
            return;
        }

        String hitSlop = getStyleString(HIT_SLOP_KEY);
        if (!TextUtils.isEmpty(hitSlop)) {
            try {
                MachNode parentNode = getNode().getParent();
                MachComponent parentComponent = null;
                if (parentNode != null) {
                    parentComponent = parentNode.getComponent();
                }

                String[] splits = hitSlop.split(" ");
                if (splits == null || splits.length == 0) {
                    return;
                }

                int leftExtra = 0;
                int topExtra = 0;
                int rightExtra = 0;
                int bottomExtra = 0;

                // One value expands all four sides, so "10" gives 10 on each side, as parsed by
                // NumberUtils.parseDimension.
                if (splits.length == 1) {
                    leftExtra = (int) NumberUtils.parseDimension(splits[0]);
                    topExtra = leftExtra;
                    rightExtra = leftExtra;
                    bottomExtra = leftExtra;
                } else if (splits.length == 2) {
                    topExtra = (int) NumberUtils.parseDimension(splits[0]);
                    leftExtra = (int) NumberUtils.parseDimension(splits[1]);
                    rightExtra = leftExtra;
                    bottomExtra = topExtra;
                } else if (splits.length == 3) {
                    topExtra = (int) NumberUtils.parseDimension(splits[0]);
                    leftExtra = (int) NumberUtils.parseDimension(splits[1]);
                    rightExtra = leftExtra;
                    bottomExtra = (int) NumberUtils.parseDimension(splits[2]);
                } else if (splits.length == 4) {
                    topExtra = (int) NumberUtils.parseDimension(splits[0]);
                    rightExtra = (int) NumberUtils.parseDimension(splits[1]);
                    bottomExtra = (int) NumberUtils.parseDimension(splits[2]);
                    leftExtra = (int) NumberUtils.parseDimension(splits[3]);
                }

                // With five or more values every extra stays 0 and the call is still made. A root
                // node, which has no parent, gets no hit slop.
                if (parentComponent != null) {
                    parentComponent.setHitSlop(view, leftExtra, topExtra, rightExtra, bottomExtra);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies the node's layout results and decorations into the view's MachLayoutParams and sets
     * them back on the view. Nothing happens unless the view already has MachLayoutParams and the
     * node has expose data, and node.setView is reached only in that case too.
     */
    public final void applyLayoutParams() {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // only support MachLayoutParams, and node.getExposeData() != null.
            if (layoutParams instanceof MachLayoutParams && node.getExposeData() != null) {
                ExposeEvents exposeData = node.getExposeData().getMachExpose();
                MachLayoutParams machParams = (MachLayoutParams) layoutParams;
                machParams.setNode(node);
                machParams.applyExposeData(exposeData);
                machParams.setMach(getMach());

                //set background
                machParams.setBackground(node.getBackground());
                //set corner
                machParams.setRadius(node.getBorderRadius(), node.getBorderTopLeftRadius(), node.getBorderTopRightRadius(), node.getBorderBottomLeftRadius(), node.getBorderBottomRightRadius());
                //set border
                if (node.getBorders() != null && node.getBorders().length > 2) {
                    // Applied only when the borders array holds more than two entries. Otherwise
                    // any decorations already on these params are left untouched.
                    machParams.setDecorations(node.getBorders());
                }
                //set elevation
                machParams.setElevation(node.getElevation());

                // Margins come from the node's layout position, and the size comes from the yoga
                // node's F() and B(). Each is truncated to int, so 10.7 becomes 10.
                g yogaNode = node.getYogaNode();
                machParams.leftMargin = (int) node.getLayoutLeft();
                machParams.topMargin = (int) node.getLayoutTop();
                machParams.width = (int) yogaNode.F();
                machParams.height = (int) yogaNode.B();

                machParams.setMachContext(this.mach.getLogReport());

                // Only views that are not ViewGroups get padding here, set on each edge to the sum
                // of the yoga node's E and z values for that edge.
                if (!(view instanceof ViewGroup)) {
                    view.setPadding(
                            (int) (yogaNode.E(YogaEdge.LEFT) + yogaNode.z(YogaEdge.LEFT)),
                            (int) (yogaNode.E(YogaEdge.TOP) + yogaNode.z(YogaEdge.TOP)),
                            (int) (yogaNode.E(YogaEdge.RIGHT) + yogaNode.z(YogaEdge.RIGHT)),
                            (int) (yogaNode.E(YogaEdge.BOTTOM) + yogaNode.z(YogaEdge.BOTTOM))
                    );
                }

                // Set only after every field is filled, so the view receives the finished params
                // in one call.
                view.setLayoutParams(machParams);
                node.setView(view);
            }
        }
    }

    /**
     * Without relayout only the state is refreshed, and the view keeps its params, animators and
     * hit slop. With relayout, layout params are applied first, then refreshState runs, then
     * attachView reruns accessibility, animators and hit slop on the view already stored.
     */
    @CallSuper
    @Override
    public void bindNode(MachNode<V> node, boolean relayout) {
        //1. 绑定node
        this.node = node;
        if (!relayout) {
            refreshState();
            return;
        }

        //2. 应用布局参数
        applyLayoutParams();
        //3. 刷新状态
        refreshState();
        //4. 绑定View
        attachView(view);
    }

    //设置点击触摸区域
    public final void setHitSlop(View childView, int left, int top, int right, int bottom) {
        // Only a ViewGroup view can host children's expanded areas, and other views ignore the
        // request. Each accepted call adds one area to the same helper.
        if (childView != null && view instanceof ViewGroup) {
            if (hitSlopHelper == null) {
                hitSlopHelper = new ExpandedTouchDelegate((ViewGroup) view);
            }
            hitSlopHelper.addTouchArea(childView, left, top, right, bottom);
        }
    }

    /**
     * The CssAnimator is reused if it is bound to this view, rebuilt from props otherwise, and
     * then started. The TransitionAnimator gets the new props if it is bound to this view, and is
     * recreated otherwise.
     */
    public final void setupAnimators(View view) {
        try {
            if (view == null || node == null) {
                return;
            }

            if (animator == null || !view.equals(animator.getView())) {
                animator = CssAnimator.create(view, node.getProps());
            }

            if (animator != null) {
                animator.start();
            }

            if (elementAnimator != null && view.equals(elementAnimator.getView())) {
                elementAnimator.applyTransition(view, node.getProps());
            } else {
                elementAnimator = TransitionAnimator.create(view, node.getProps());
            }

        } catch (Exception e) {
            // Errors are reported with the bundle's id and extra info when a bundle is available,
            // and otherwise under "unknown" with an empty map.
            BundleResult bundle = mach == null ? null : mach.getMachBundle();
            if (bundle == null) {
                new MonitorManager().animatorError("unknown", new HashMap<>(), e);
            } else {
                new MonitorManager().animatorError(bundle.getBundleId(), bundle.getExtraInfo(), e);
            }
        }
    }

    /**
     * Only a node with a non-null borders array clears the parent's focus flag.
     */
    public final void updateParentFlag() {
        if (getNode().getBorders() != null) {
            clearParentFlag();
        }
    }

    public final void refreshState() {
        updateParentFlag();
        onUpdate();
    }

    @CallSuper
    @Override
    public void attachView(V view) {
        // Stored first, because the accessibility and hit-slop steps below read the view field
        // rather than the argument.
        this.view = view;

        //可访问性
        applyAccessibility();
        //动画设置
        setupAnimators(view);
        //点击区域设置
        applyHitSlop();
    }

    //获取string类型style属性
    @Nullable
    public String getStyleString(@NonNull String key) {
        // Works like getStringProp but over styles: values come back through toString(), and a
        // missing key or node gives null.
        if (getStyles() != null && getStyles().containsKey(key)) {
            return getStyles().get(key).toString();
        }
        return null;
    }

    //获取style属性
    @Nullable
    public Map<String, Object> getStyles() {
        if (node == null) {
            return null;
        }
        return node.getStyles();
    }

    /**
     * Reads the field directly, so it returns null after releaseView.
     */
    public static View getViewOf(MachComponent component) {
        return component.view;
    }

    //获取MachNode
    public MachNode<V> getNode() {
        return node;
    }

    //获取yogaNode
    public g getYogaNode() {
        // Unlike getNode, this needs a bound node.
        return node.getYogaNode();
    }

    public boolean hasValue(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Called by refreshState after the parent focus flag is updated, on every bind with or without
     * relayout.
     */
    public abstract void onUpdate();

    public void onReady() {
    }

    /**
     * Text that Color.parseColor rejects, such as a misspelled color name, gives Color.BLACK
     * instead of throwing.
     */
    public int parseColor(String str) {
        try {
            return Color.parseColor(str);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    public void setMach(Mach mach) {
        this.mach = mach;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * Always true here. Subclasses can override it.
     */
    public boolean canAnimate() {
        return true;
    }

    /**
     * Destruction only drops the view reference, and the node, animators and hit-slop helper stay
     * set.
     */
    @Override
    public void onDestroy() {
        releaseView();
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public V createView(Context context, MachNode<V> node) {
        // The node is set before buildView runs, so buildView can read props and styles through
        // getProps and getStyles. The built view is returned but not stored; attachView stores it.
        this.node = node;
        return buildView(context);
    }

    /**
     * Drops only the view reference, so getViewOf and any pending focus runnable then see null.
     */
    public final void releaseView() {
        view = null;
    }

    /**
     * Called from attachToParent's posted runnable and from createView.
     */
    public abstract V buildView(Context context);

    public Mach getMach() {
        return mach;
    }
}
