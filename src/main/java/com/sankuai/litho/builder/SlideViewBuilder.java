/*
 * Builds a Litho SlideView that cycles through the visible children of a scroller node.
 * applyProperties sets the switch interval to delay plus animation time and builds one component
 * for each visible child. It then takes in and out animations from the layout controller, falling
 * back to AnimationUtils defaults, and wires a scroll listener that reports scroll start and end
 * as page events. The observable set through setObservable is handed to every child builder.
 * createBuilder, applyProperties and release each first let an installed Robust patch take the
 * call through PatchProxy.
 */
package com.sankuai.litho.builder;

import android.view.animation.Animation;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewnode.DataObservable;
import com.meituan.android.dynamiclayout.viewnode.ScrollerNode;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.AnimationUtils;
import com.sankuai.litho.OnScrollStateListener;
import com.sankuai.litho.Utils;
import com.sankuai.litho.component.SlideView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SlideViewBuilder extends DynamicBuilder<SlideView.Builder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Handed unchanged to every child builder created in applyProperties.
     */
    public DataObservable observable;

    public void setObservable(DataObservable dataObservable) {
        this.observable = dataObservable;
    }

    @Override
    public SlideView.Builder createBuilder(ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "36e348e85e9039baa9c99e22252789f0", 4611686018427387904L)) {
            return (SlideView.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "36e348e85e9039baa9c99e22252789f0");
        } else {
            return SlideView.create(context);
        }
    }

    @Override
    public void applyProperties(final ComponentContext context, SlideView.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "0e9d7f06bbafbf5bd38ba1837c81ac02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "0e9d7f06bbafbf5bd38ba1837c81ac02");
        } else {
            if (node instanceof ScrollerNode) {
                final ScrollerNode scrollerNode = (ScrollerNode) node;
                int delay = scrollerNode.getDelay();
                long animationDuration = scrollerNode.getAnimationDuration();
                // A negative duration falls back to 200 ms. The same value feeds both the interval
                // and the durations of any animations set below.
                if (animationDuration < 0L) {
                    animationDuration = 200L;
                }

                // The interval covers the pause plus the transition. For example, delay 3000 and
                // duration 200 give 3200, and the sum is cast to int.
                int interval = (int) (delay + animationDuration);
                builder.interval(interval).loopCount(scrollerNode.getLoopCount());

                //构建SlideView的子View
                List<Component> children = new ArrayList<>();
                for (int i = 0; i < scrollerNode.children.size(); i++) {
                    ViewTagData child = scrollerNode.children.get(i);
                    // Only children with visibility 0 get a component. The key is the original
                    // index plus 100, so skipped children leave gaps: if children 0 and 2 are
                    // visible, they get keys 100 and 102.
                    if (child.getVisibility() == 0) {
                        IBuilder childBuilder = Utils.createBuilder(child, layoutController, observable);
                        children.add(childBuilder.key(i + 100).createComponentAndRelease(context));
                    }
                }
                builder.components(children);

                // View events from the component are routed to the layout controller through a
                // delegating listener.
                DelegateViewEventListener delegateViewEventListener = DelegateViewEventListener.delegate(layoutController.getLayoutController());
                builder.viewEventListener(delegateViewEventListener);

                // The current item, the interrupted flag and the current loop count are read from
                // the node, which carries that state into the new component.
                builder.currentItem(scrollerNode.getCurrentItem())
                        .animationInterrupted(scrollerNode.isAnimationInterrupted())
                        .currentLoopCount(scrollerNode.getCurrentLoopCount());

                String animator = scrollerNode.getAnimator();
                // The layout controller may supply custom animations for this animator name, and
                // any it returns are given the computed duration.
                Animation inAnimation = this.layoutController.getLayoutController().getInAnimation(animator, scrollerNode);
                Animation outAnimation = this.layoutController.getLayoutController().getOutAnimation(animator, scrollerNode);
                if (inAnimation != null) {
                    inAnimation.setDuration(animationDuration);
                }
                if (outAnimation != null) {
                    outAnimation.setDuration(animationDuration);
                }
                // Defaults are used only when neither custom animation was supplied; if exactly
                // one was supplied, the other stays null.
                if (inAnimation == null && outAnimation == null) {
                    boolean slideEnable = scrollerNode.isSlideEnable();
                    inAnimation = AnimationUtils.inAnimation(animator, slideEnable, animationDuration);
                    outAnimation = AnimationUtils.outAnimation(animator, slideEnable, animationDuration);

                }
                // onScrolling is left empty, so progress in the middle of a scroll is never
                // reported; only start and end produce events.
                builder.onScrollStateListener(new OnScrollStateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public LayoutController layoutController;

                    {
                        // The instance initializer copies the node's layout controller when the
                        // listener is created, and sendScrollEvent sends its events through this
                        // copy.
                        layoutController = node.layoutController;
                    }

                    @Override
                    public void onScrolling(int slideStartOffset, int slideRange, int slideLength, int scrollTotalRange) {

                    }

                    @Override
                    public void onScrollStart(int slideStartOffset, int slideRange, int slideLength, int scrollTotalRange) {
                        //发送切时事件消息
                        try {
                            // The action name comes from the node. slideLength becomes slide_off
                            // and scrollTotalRange becomes slide_range in the event data.
                            sendScrollEvent(scrollerNode.getScrollStartAction(), slideLength, scrollTotalRange);
                        } catch (JSONException e) {
                            // A JSON failure is only logged; the scroll continues without sending
                            // an event.
                            LogUtils.logError("onScrollStart", e);
                        }
                    }

                    @Override
                    public void onScrollEnd(int slideStartOffset, int slideRange, int slideLength, int scrollTotalRange) {
                        //发送切时事件消息
                        try {
                            // Same path as scroll start, but uses the node's scroll-end action
                            // name.
                            sendScrollEvent(scrollerNode.getScrollEndAction(), slideLength, scrollTotalRange);
                        } catch (JSONException e) {
                            LogUtils.logError("onScrollEnd", e);
                        }
                    }

                    //发送切时事件消息
                    private void sendScrollEvent(String eventName, int slideLength, int slideRange) throws JSONException {
                        if (PatchProxy.isSupport(new Object[]{eventName, slideLength, slideRange}, this, changeQuickRedirect, false, "a6952c4ac568ec83fd7dd5e3ea46aba6", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{eventName, slideLength, slideRange}, this, changeQuickRedirect, false, "a6952c4ac568ec83fd7dd5e3ea46aba6");
                        } else {
                            // No event is sent when the node has no action for this scroll phase
                            // or when no layout controller was captured.
                            if (eventName != null && layoutController != null) {
                                // The event is page-scoped and uses the outer component context
                                // captured by this anonymous class.
                                ClickEvent2 clickEvent2 = new ClickEvent2(eventName, EventType2.PAGE, context);
                                JSONObject eventData = new JSONObject();
                                eventData.put("slide_off", slideLength);
                                eventData.put("slide_range", slideRange);
                                clickEvent2.setData(eventData);
                                layoutController.sendEvent(clickEvent2);
                            }
                        }
                    }
                });
                // The custom or default animations are applied last, after the listener.
                builder.inAnimation(inAnimation);
                builder.outAnimation(outAnimation);
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69cc75f6a8867021e03cf7286363339e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69cc75f6a8867021e03cf7286363339e");
        } else {
            // Returns this instance to its pool for reuse.
            BuilderPools.releaseSlideViewBuilder(this);
        }
    }
}
