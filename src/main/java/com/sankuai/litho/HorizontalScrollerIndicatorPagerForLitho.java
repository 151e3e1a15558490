/*
 * Wraps a horizontal pager and a page indicator in one FrameLayout, so the layout engine can treat
 * it as a single child container. Child views, components, layout params, accessibility and paging
 * settings are passed on to the pager. Scroll callbacks from the pager become events: they go to a
 * ScrollEventHandler if one is set, and otherwise to a LayoutController held only through a weak
 * reference. The reference must be set before onMount, which registers three listeners that start,
 * stop and reset auto looping; onUnmount removes them and clears the pager. The indicator's view
 * is attached once, in allChildInflated, after the pager has received its children.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.litho.Component;
import com.facebook.litho.LithoView;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.LayoutEventListener;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.viewnode.ViewNodeValue;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.android.dynamiclayout.widget.ChildInflateListener;
import com.meituan.android.dynamiclayout.widget.ChildViewContainer;
import com.meituan.android.dynamiclayout.widget.IndicatorView;
import com.meituan.android.dynamiclayout.widget.ViewEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.compat.support.ScrollEventHandler;
import com.sankuai.litho.snapshot.SnapshotCanvas;
import com.sankuai.litho.utils.AccessibilityUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ChildViewContainer methods here all hand off to the pager, so children added through this
 * view become pager pages rather than direct FrameLayout children.
 */
public class HorizontalScrollerIndicatorPagerForLitho extends FrameLayout implements ChildViewContainer, ChildInflateListener {

    public static final String TAG = "HorizontalScrollerIndicatorPagerForLitho";
    /**
     * Static field read by every PatchProxy.isSupport guard below; when a guard returns true, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Within this class it is assigned only in init, so it is non-null after construction unless
     * outside code clears this public field; the null checks are the only handling for that case.
     */
    public HorizontalScrollerPagerForLitho viewpager;
    /**
     * Created in init but not added to the layout there; its view is attached in allChildInflated.
     */
    public IndicatorView indicator;
    public Context context;
    /**
     * Stays null until allChildInflated attaches the indicator's view; once set, it stops that
     * view from being added a second time.
     */
    public View indicatorLayout;
    /**
     * Held weakly so this view does not keep the controller alive; each use calls get() and drops
     * the work when the referent is null.
     */
    public WeakReference<LayoutController> layoutControllerWr;
    /**
     * When non-null, scroll start, doing and end callbacks go only to this handler; the
     * end-view-inset callback ignores it and always targets the controller.
     */
    public ScrollEventHandler scrollEventHandler;

    /**
     * Both constructors run the same init, so the pager, the indicator and the scroll listener
     * exist whichever constructor the inflater picks.
     */
    public HorizontalScrollerIndicatorPagerForLitho(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollerIndicatorPagerForLitho(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setContentDescription(final CharSequence contentDescription) {
        // Unlike most setters here, the description is not stored on this view, so assistive
        // technology reads it from the pager.
        if (PatchProxy.isSupport(new Object[]{contentDescription}, this, changeQuickRedirect, false, "62ed1764c31ace45ef22e43a3311a1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{contentDescription}, this, changeQuickRedirect, false, "62ed1764c31ace45ef22e43a3311a1bd");
            return;
        }
        // 只转交给 viewpager，不调用 super
        if (viewpager != null) {
            viewpager.setContentDescription(contentDescription);
        }
    }

    // 同步 focusable 到 viewpager
    @Override
    public void setFocusable(boolean focusable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focusable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b6d8e746c4437c20b802fc855436720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focusable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7b6d8e746c4437c20b802fc855436720");
            return;
        }
        // super runs first so isFocusable() already reflects the new value; the pager then copies
        // the value this view actually holds.
        super.setFocusable(focusable);
        if (viewpager != null) {
            viewpager.setFocusable(isFocusable());
        }
    }

    private void init(Context context) {
        // Applied before any child is added, so the accessibility setup is in place before the
        // pager exists.
        AccessibilityUtils.makeCustomViewLikeComponentHost(this);
        this.context = context;
        viewpager = new HorizontalScrollerPagerForLitho(context);
        indicator = new IndicatorView(context);
        // The pager is the first child, and the indicator view added later is drawn on top of it
        // by FrameLayout's child order.
        addView(viewpager);
        // Each callback reads the action field when it fires, not when the listener is created, so
        // setScroll*Action calls made after construction still take effect.
        viewpager.setOnScrollListener(new OnScrollStateListener2() {
            @Override
            public void onScrollStart(int scrollOffset, int scrollRange, int offset, int offsetRange) {
                try {
                    // A JSONException from building the payload is logged here, so it never
                    // reaches the pager's scroll handling.
                    sendScrollEvent("callback_type_scroll_start", scrollStartAction, scrollOffset, scrollRange, offset, offsetRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrolling(int scrollOffset, int scrollRange, int offset, int offsetRange) {
                try {
                    sendScrollEvent("callback_type_scroll_doing", scrollOnAction, scrollOffset, scrollRange, offset, offsetRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrollEnd(int scrollOffset, int scrollRange, int offset, int offsetRange) {
                try {
                    sendScrollEvent("callback_type_scroll_end", scrollEndAction, scrollOffset, scrollRange, offset, offsetRange);
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onEndViewInset(int scrollOffset, int scrollRange, int offset, int offsetRange) {
                if (PatchProxy.isSupport(new Object[]{scrollOffset, scrollRange, offset, offsetRange}, this, changeQuickRedirect, false, "697ff872d5a2a1d2bc3c56f0df9dd6d7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{scrollOffset, scrollRange, offset, offsetRange}, this, changeQuickRedirect, false, "697ff872d5a2a1d2bc3c56f0df9dd6d7");
                    return;
                }
                try {
                    // This event has a fixed name and MODULE type, whereas sendScrollEvent uses
                    // the configured action with PAGE type.
                    ClickEvent2 clickEvent2 = new ClickEvent2("end_view_inset_action", EventType2.MODULE, context);
                    // The payload keys match those in sendScrollEvent, so receivers can read both
                    // event kinds the same way.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("scroll_off", scrollOffset);
                    jsonObject.put("scroll_range", scrollRange);
                    jsonObject.put("page_off", offset);
                    jsonObject.put("page_range", offsetRange);
                    clickEvent2.setData(jsonObject);
                    // If no reference was set, or the controller has been collected, the event is
                    // built and then dropped without a log.
                    LayoutController layoutController = layoutControllerWr != null ? layoutControllerWr.get() : null;
                    if (layoutController != null) {
                        layoutController.sendEvent(clickEvent2);
                    }
                } catch (JSONException e) {
                    LogUtils.logError(TAG, e, "Failed to send scroll event");
                }
            }
        });
    }

    private void sendScrollEvent(String callbackType, String action, int scrollOffset, int scrollRange, int offset, int offsetRange)
        throws JSONException {
        if (PatchProxy.isSupport(new Object[]{callbackType, action, scrollOffset, scrollRange, offset, offsetRange}, this, changeQuickRedirect, false, "3563f9dbbd33a5c15a344280e0ea9d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callbackType, action, scrollOffset, scrollRange, offset, offsetRange}, this, changeQuickRedirect, false, "3563f9dbbd33a5c15a344280e0ea9d03");
            return;
        }
        // The handler takes priority: it also receives the callback type string, and no
        // ClickEvent2 is built.
        if (scrollEventHandler != null) {
            scrollEventHandler.onHandleScrollEvent(callbackType, action, scrollOffset, scrollRange, offset, offsetRange);
            return;
        }

        // The action fields start as empty strings, not null, so only an explicit null from a
        // setter stops the event here.
        if (action == null) {
            return;
        }

        // Example: with scrollOffset 300, scrollRange 1200, offset 1 and offsetRange 4, the data
        // is {"scroll_off":300,"scroll_range":1200,"page_off":1,"page_range":4} under the
        // configured action name.
        ClickEvent2 clickEvent2 = new ClickEvent2(action, EventType2.PAGE, context);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("scroll_off", scrollOffset);
        jsonObject.put("scroll_range", scrollRange);
        jsonObject.put("page_off", offset);
        jsonObject.put("page_range", offsetRange);
        clickEvent2.setData(jsonObject);
        LayoutController layoutController = layoutControllerWr != null ? layoutControllerWr.get() : null;
        if (layoutController != null) {
            layoutController.sendEvent(clickEvent2);
        }

    }

    // 返回ViewPager自己的layoutparams
    @Override
    public ViewGroup.LayoutParams createLayoutParams(ViewTagData parent, ViewTagData child) {
        // Returns null when there is no pager, so callers must handle a missing params object.
        if (viewpager != null) {
            return viewpager.createLayoutParams(parent, child);
        }
        return null;
    }

    // 升级下layoutparams
    @Override
    public void updateLayoutParams(ViewGroup.LayoutParams layoutParams, ViewTagData data) {
        if (PatchProxy.isSupport(new Object[]{layoutParams, data}, this, changeQuickRedirect, false, "118d60824666c9ece0f9e2b90dce5442", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams, data}, this, changeQuickRedirect, false, "118d60824666c9ece0f9e2b90dce5442");
            return;
        }
        if (viewpager != null) {
            // The pager adjusts the params itself; this view keeps no layout state for children.
            viewpager.updateLayoutParams(layoutParams, data);
        }
    }

    /**
     * Children passed here go to the pager, never to this FrameLayout.
     */
    @Deprecated
    @Override
    public void addChildView(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "fdc772c606518854cd82844c2a586299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "fdc772c606518854cd82844c2a586299");
            return;
        }
        // 交给ViewPager来处理即可
        if (viewpager != null) {
            viewpager.addChildView(child);
        }
    }

    /**
     * Litho components take the same route into the pager as views.
     */
    public void addComponent(Component component) {
        if (viewpager != null) {
            viewpager.addComponent(component);
        }
    }

    @Override
    public int getChildViewCount() {
        // Reports 0 with no pager, so an absent pager looks like an empty container.
        if (viewpager != null) {
            return viewpager.getChildViewCount();
        } else {
            return 0;
        }
    }

    @Override
    public View getChildViewAt(int index) {
        if (viewpager != null) {
            // The index refers to the pager's children, not to this FrameLayout's own children.
            return viewpager.getChildViewAt(index);
        }
        return null;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // On a SnapshotCanvas only the pager is drawn, so the indicator overlay is left out of the
        // snapshot; any other canvas draws every child through super.
        if (canvas instanceof SnapshotCanvas && viewpager != null) {
            // SnapshotCanvas 下直接绘制 viewpager
            viewpager.draw(canvas);

        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void allChildInflated() {
        // The pager finishes its child setup before the indicator is attached, so the indicator is
        // added only after the pages exist.
        if (viewpager != null) {
            viewpager.allChildInflated();
        }

        // If getView() is still null at this point, nothing is attached and a later call tries
        // again; a non-null indicatorLayout makes any later call a no-op.
        if (indicator != null && indicator.getView() != null && indicatorLayout == null) {
            indicatorLayout = indicator.getView();
            addView(indicatorLayout);
            // Passing the indicator to the pager lets it drive the indicator as pages change.
            viewpager.setIndicator(indicator);
        }
    }

    public void clear() {
        // onUnmount also calls this on the pager, after the controller listeners are removed.
        if (viewpager != null) {
            viewpager.clear();
        }
    }

    public List<LithoView> getChildren() {
        // The guard's result is cast straight to List<LithoView>.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bfd05ac63fdd465cfe4a31a6475303da", 4611686018427387904L)) {
            return (List<LithoView>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bfd05ac63fdd465cfe4a31a6475303da");
        }
        // Returns null rather than an empty list when there is no pager.
        if (viewpager == null) {
            return null;
        }
        return viewpager.getChildren();
    }

    public void setIndicatorVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "12a76c56f4ffeec4a01cd8fa7bba11b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "12a76c56f4ffeec4a01cd8fa7bba11b5");
            return;
        }
        // Visibility is set on the indicator object itself, whether or not its view has been
        // attached yet.
        indicator.setVisible(visible);
    }

    public void setIndicatorColor(int activeColor, int inActiveColor) {
        if (PatchProxy.isSupport(new Object[]{activeColor, inActiveColor}, this, changeQuickRedirect, false, "e388be9aff1a8d624c6e62cdb16f3430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activeColor, inActiveColor}, this, changeQuickRedirect, false, "e388be9aff1a8d624c6e62cdb16f3430");
            return;
        }
        // The first argument is the active color and the second the inactive color, passed on in
        // that order.
        indicator.setColors(activeColor, inActiveColor);
    }

    public void setAutoLoop(boolean autoLoop) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "625a6a1c5640cda978f7bc6d7b4a7094", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoLoop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "625a6a1c5640cda978f7bc6d7b4a7094");
            return;
        }
        if (viewpager != null) {
            // Only the flag is stored in the pager; the event listeners below start and stop
            // looping separately.
            viewpager.setAutoLoop(autoLoop);
        }
    }

    /**
     * 设置起始位置
     */
    public void setStartPosition(ViewNodeValue<Integer> startTypeValue) {
        if (viewpager != null) {
            // The wrapped value is handed over as is; this view does not read it.
            viewpager.setStartPosition(startTypeValue);
        }
    }

    /**
     * 设置页面切换时长
     *
     */
    public void setLoopTime(int time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "a4c55da2f5bfdb0bbb191c5a306bd016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "a4c55da2f5bfdb0bbb191c5a306bd016");
            return;
        }
        if (viewpager != null) {
            // The value goes to the pager unchanged; this view neither scales nor checks it.
            viewpager.setLoopTime(time);
        }
    }

    @Override
    public void setViewEventListener(ViewEventListener viewEventListener) {
        if (viewpager != null) {
            // The listener is set on the pager only, so view events come from the pages, not from
            // this wrapper.
            viewpager.setViewEventListener(viewEventListener);
        }
    }

    // 保存 LayoutController 的弱引用，用于发送事件和注册滚动事件监听
    @Deprecated
    public void setLayoutControllerWr(LayoutController layoutControllerWr) {
        if (PatchProxy.isSupport(new Object[]{layoutControllerWr}, this, changeQuickRedirect, false, "ea845cf5c1f0a346d006649d1279bed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutControllerWr}, this, changeQuickRedirect, false, "ea845cf5c1f0a346d006649d1279bed4");
            return;
        }
        // Each call makes a new weak reference; a null argument yields one whose get() is null,
        // which every user here treats as no controller. Call this before onMount, or the
        // listeners are not registered.
        this.layoutControllerWr = new WeakReference<>(layoutControllerWr);
    }


    public void setScrollEventHandler(ScrollEventHandler handler) {
        // Replaces any previous handler; passing null sends scroll events to the controller path
        // again.
        this.scrollEventHandler = handler;
    }

    /**
     * Read on every scroll callback, so changes apply to the next event.
     */
    public String scrollStartAction = "";
    public String scrollOnAction = "";
    public String scrollEndAction = "";

    public void setScrollStartAction(String action) {
        // Setting null here turns off controller events for scroll start, unless a
        // ScrollEventHandler is set.
        scrollStartAction = action;
    }

    public void setScrollOnAction(String action) {
        scrollOnAction = action;
    }

    public void setScrollEndAction(String action) {
        scrollEndAction = action;
    }

    public void setIsRefreshReturn(Boolean flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "5c611d0592f5c4c379e6006d657ee6f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "5c611d0592f5c4c379e6006d657ee6f5");
            return;
        }
        if (viewpager != null) {
            // The boxed Boolean goes to the pager as is, null included.
            viewpager.setRefreshReturn(flag);
        }
    }

    public void setCircle(boolean circle) {
        if (viewpager != null) {
            // Forwarded without being stored here; the pager decides what circular paging means
            // for its pages.
            viewpager.setCircle(circle);
        }
    }

    public void setPreload(boolean preload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "51a4f148589f773cfb5628d7faad1383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(preload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "51a4f148589f773cfb5628d7faad1383");
            return;
        }
        if (viewpager != null) {
            // Only forwarded; this view keeps no copy of the flag.
            viewpager.setPreload(preload);
        }
    }

    public void setBounces(boolean bounces) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bounces ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "107503ea7a8dd209ee4534d88bbd47e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bounces ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "107503ea7a8dd209ee4534d88bbd47e8");
            return;
        }
        if (viewpager != null) {
            // setAlwaysBounces below forwards to a different pager setter, so the two flags stay
            // separate.
            viewpager.setBounces(bounces);
        }
    }

    public void setAlwaysBounces(boolean bounces) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bounces ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6da1111df254b6d8a0021564b8e1ae4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bounces ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6da1111df254b6d8a0021564b8e1ae4d");
            return;
        }
        if (viewpager != null) {
            viewpager.setAlwaysBounces(bounces);
        }
    }

    /**
     * 设置 viewpager 两侧保留的 page 数量
     */
    public void setOffscreenPageLimit(int limit) {
        if (viewpager != null) {
            // The log is written only when a pager exists to receive the limit.
            LogUtils.log(TAG, "setOffscreenPageLimit limit=%d", limit);
            viewpager.setOffscreenPageLimit(limit);
        }
    }

    public void setGesture(boolean gestureFlag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(gestureFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f15fb24cdfda138c19c32f58c36bf48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(gestureFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6f15fb24cdfda138c19c32f58c36bf48");
            return;
        }
        if (viewpager != null) {
            // As with the offscreen limit, the value is logged only when it reaches the pager.
            LogUtils.log(TAG, "setGesture gestureFlag=%b", gestureFlag);
            viewpager.setGesture(gestureFlag);
        }
    }



    /**
     * A field, so the same instance is added in onMount and removed in onUnmount;
     * super.handleEvent runs before looping starts.
     */
    public LayoutEventListener startScrollEventListener = new LayoutEventListener("scroll-start",
            EventType2.MODULE, null) {
        @Override
        public void handleEvent(ClickEvent2 event, LayoutController layoutController) {
            super.handleEvent(event, layoutController);
            // scroller开始自动滚动
            if (viewpager != null) {
                viewpager.startLoopManual();
            }
        }
    };

    /**
     * Matches "scroll-stop" MODULE events; after the base handling it stops the pager's automatic
     * looping.
     */
    public LayoutEventListener stopScrollEventListener = new LayoutEventListener("scroll-stop",
            EventType2.MODULE, null) {
        @Override
        public void handleEvent(ClickEvent2 event, LayoutController layoutController) {
            super.handleEvent(event, layoutController);
            // scroller停止自动滚动
            if (viewpager != null) {
                viewpager.stopLoopManual();
            }
        }
    };

    /**
     * Matches "scroll-reset" MODULE events and asks the pager to reset its loop after the base
     * handling.
     */
    public LayoutEventListener resetScrollEventListener = new LayoutEventListener("scroll-reset",
            EventType2.MODULE, null) {
        @Override
        public void handleEvent(ClickEvent2 event, LayoutController layoutController) {
            super.handleEvent(event, layoutController);
            // scroller重置自动滚动
            if (viewpager != null) {
                viewpager.resetLoopManual();
            }
        }
    };


    public void onMount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9993efb5b3eb832b02ed5c1fa4ba4f96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9993efb5b3eb832b02ed5c1fa4ba4f96");
            return;
        }
        // Without a reference from setLayoutControllerWr, no listener is registered.
        if (layoutControllerWr == null) {
            return;
        }
        LayoutController layoutController = layoutControllerWr.get();

        // All three listeners are added together, so the controller's start, stop and reset events
        // only reach a mounted view.
        if (layoutControllerWr != null && layoutControllerWr.get() != null) {
            layoutController.addEventListener(startScrollEventListener);
            layoutController.addEventListener(stopScrollEventListener);
            layoutController.addEventListener(resetScrollEventListener);
        }
    }



    public void onUnmount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "384eca382d500f3c7efcb56ad747accb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "384eca382d500f3c7efcb56ad747accb");
            return;
        }
        // Returning here also skips the viewpager.clear() below, so the pager is cleared only when
        // a controller reference was set.
        if (layoutControllerWr == null) {
            return;
        }
        LayoutController layoutController = layoutControllerWr.get();

        // Removes the same field instances added in onMount; if the controller has been collected,
        // none is removed.
        if (layoutControllerWr != null && layoutControllerWr.get() != null) {
            layoutController.removeEventListener(startScrollEventListener);
            layoutController.removeEventListener(stopScrollEventListener);
            layoutController.removeEventListener(resetScrollEventListener);
        }

        // Runs after the listeners are removed, so no controller event can restart looping on a
        // pager being cleared.
        if (viewpager != null) {
            viewpager.clear();
        }

    }
}
