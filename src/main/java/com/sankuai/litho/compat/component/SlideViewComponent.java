/*
 * Configures a Litho SlideView carousel from a node: timing, loop count, child pages, animations
 * and scroll listeners. applyProperties first builds each child node's Component2 and hands the
 * resulting Litho components to the builder. It then wires scroll events so that they are
 * forwarded as Bundles through componentCallback, which is checked for null on each event. The
 * three ObservableValue fields are given to every builder this instance configures. As a result,
 * the current page, the interruption flag and the loop count are shared across rebuilds of the
 * same component object.
 */
package com.sankuai.litho.compat.component;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.view.animation.Animation;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.utils.AttributeUtils;
import com.meituan.android.dynamiclayout.vdom.Component2;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.service.AnimationService;
import com.meituan.android.dynamiclayout.viewnode.ObservableValue;
import com.meituan.android.dynamiclayout.widget.ScrollEventListener;
import com.sankuai.litho.AnimationUtils;
import com.sankuai.litho.OnScrollStateListener;
import com.sankuai.litho.component.SlideView;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SlideViewComponent extends BaseComponent<SlideView.Builder> {
    /**
     * Fallback animation duration, also used when the attribute is negative.
     */
    public static final int DURATION_DEFAULT = 200;
    /**
     * Default pause between slides when the interval attribute is missing.
     */
    public static final int LOOP_INTERVAL_DEFAULT = 3000;
    public static final int LOOP_DEFAULT = -1;

    /**
     * Held on the component object rather than the builder, so the same observable survives new
     * builders; it starts at page 0.
     */
    public ObservableValue<Integer> currentItem = ObservableValue.of(0);
    public ObservableValue<Boolean> animationInterrupted = ObservableValue.of(false);
    public ObservableValue<Long> currentLoopCount = ObservableValue.of(0L);

    @Override
    public SlideView.Builder createBuilder(ComponentContext c, VNode vNode) {
        return SlideView.create(c);
    }

    @Override
    public void applyProperties(ComponentContext c, final SlideView.Builder builder, final VNode vNode, final PageContext pageContext) {
        // Values are parsed as floats and then truncated, so "2500.7" gives 2500.
        int interval = (int) AttributeUtils.parseFloat(vNode.getAttribute("interval"), LOOP_INTERVAL_DEFAULT);
        int duration = (int) AttributeUtils.parseFloat(vNode.getAttribute("animation-duration"), DURATION_DEFAULT);
        if (duration < 0) {
            duration = DURATION_DEFAULT;
        }
        // The builder interval includes the animation time: an interval of 3000 and a duration of
        // 200 give 3200 per step.
        builder.interval(interval + duration).loopCount((int) AttributeUtils.parseFloat(vNode.getAttribute("loop-count"), LOOP_DEFAULT));

        final List<Component> components = new ArrayList<>();
        // Children without a Component2 are skipped, so page indices count only the built
        // children.
        if (vNode.getChildren() != null) {
            for (int i = 0; i < vNode.getChildren().size(); ++i) {
                Component2 component = vNode.getChildren().get(i).getContent().getComponent();
                if (component != null) {
                    // build must run first, because getRealRenderNode is read right after it to
                    // obtain the Litho component.
                    component.build(c, pageContext);
                    components.add((Component) component.getRealRenderNode());
                }
            }
        }

        builder.components(components).viewEventListener(new ScrollEventListener() {
            @Override
            public void onScrollStateChanged(View scrollView, int scrollState) {
                if (componentCallback == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("callback_type", "callback_type_expose_scroll_state_changed");
                bundle.putInt("callback_expose_scroll_state_current", scrollState);
                // Passes code 4 with the state Bundle and the scrolling view.
                componentCallback.onCallback(4, bundle, scrollView);
            }

            @Override
            public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
                if (componentCallback == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("callback_type", "callback_type_expose_scroll_changed");
                bundle.putInt("callback_expose_scroll_l", l);
                bundle.putInt("callback_expose_scroll_t", t);
                bundle.putInt("callback_expose_scroll_old_l", oldl);
                bundle.putInt("callback_expose_scroll_old_t", oldt);
                // Passes code 2 with the current and previous offsets and the scrolling view.
                componentCallback.onCallback(2, bundle, scrollView);
            }
        }).currentItem(currentItem).animationInterrupted(animationInterrupted).currentLoopCount(currentLoopCount);

        String dire = vNode.getAttribute("direction");
        // Animations come from the page's AnimationService, keyed by the direction string; any
        // that are found get the same duration that was added to the loop step.
        Animation inAnimation = pageContext.getService(AnimationService.class).getInAnimation(dire);
        Animation outAnimation = pageContext.getService(AnimationService.class).getOutAnimation(dire);
        if (inAnimation != null) {
            inAnimation.setDuration(duration);
        }
        if (outAnimation != null) {
            outAnimation.setDuration(duration);
        }
        // 若未通过AnimationService获取到有效的Animation，则走旧逻辑（兼容“fade”属性）
        if (inAnimation == null && outAnimation == null) {
            // fade defaults to false and is only read when the service supplied neither animation.
            boolean withFadeEffect = AttributeUtils.parseBoolean(vNode.getAttribute("fade"), false);
            inAnimation = AnimationUtils.inAnimation(dire, withFadeEffect, duration);
            outAnimation = AnimationUtils.outAnimation(dire, withFadeEffect, duration);
        }

        builder.inAnimation(inAnimation).outAnimation(outAnimation).onScrollStateListener(new OnScrollStateListener() {
            @Override
            public void onScrollStart(int oldPosition, int newPosition, int positionOffset, int positionOffsetPixels) {
                // Start and end events forward the action name from slide-start-action or
                // slide-end-action, together with the page offsets.
                sendScrollEvent("callback_type_scroll_start", vNode.getAttribute("slide-start-action"), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onScrolling(int scrollState, int oldPosition, int ratio, int offset) {

            }

            @Override
            public void onScrollEnd(int oldPosition, int newPosition, int positionOffset, int positionOffsetPixels) {
                sendScrollEvent("callback_type_scroll_end", vNode.getAttribute("slide-end-action"), positionOffset, positionOffsetPixels);
            }

            private void sendScrollEvent(String type, String slideAction, int positionOffset,
                                         int positionOffsetPixels) {
                if (componentCallback == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("callback_type", type);
                bundle.putString("callback_scroll_action_name", slideAction);
                bundle.putInt("callback_scroll_page_off", positionOffset);
                bundle.putInt("callback_scroll_page_range", positionOffsetPixels);
                // No view is attached, and Integer.MIN_VALUE is passed as the code for these page
                // events.
                componentCallback.onCallback(Integer.MIN_VALUE, bundle, null);
            }

        });

    }
}
