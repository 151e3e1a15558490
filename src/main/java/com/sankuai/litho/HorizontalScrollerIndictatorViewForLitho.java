/*
 * Wraps a horizontal scroller of Litho content in a FrameLayout and adds an optional line
 * indicator, scroll-event reporting, a bounce-back action for a trailing inset view, and a
 * snap-to-item mode. The scroller's start, scrolling and end callbacks go through sendScrollEvent
 * to a ScrollEventHandler or, failing that, to a weakly held LayoutController. A scroll end also
 * runs the bounce-back check. Touch ACTION_UP events arm the inset action and, for a view tagged
 * "parent", set up snapping once, which later end-of-scroll directions use. mount() resets all of
 * this cached state, so each new tree is rescanned.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.litho.ComponentTree;
import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.OnHorizontalScrollListener;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.widget.IndicatorCallbacks;
import com.meituan.android.dynamiclayout.widget.IndictatorView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.litho.compat.support.ScrollEventHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horizontal scroller with indicator.
 */
public class HorizontalScrollerIndictatorViewForLitho extends FrameLayout implements IndicatorCallbacks.Callback {
    public static final String TAG = "HorizontalScrollerIndictatorViewForLitho";

    /**
     * When PatchProxy.isSupport returns true for a method, the method returns accessDispatch's
     * result instead of running its own body. The same guard opens most methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only scrolling child. It is created in init and is non-null afterwards, though several
     * methods still check it.
     */
    public HorizontalScrollerViewForLitho scrollerView;

    /**
     * Created hidden with the "line" type. It is only added to the layout by addIndicatorView.
     */
    public IndictatorView indicator;

    /**
     * Set once by addIndicatorView. Because it is non-null afterwards, later calls do not add a
     * second indicator.
     */
    public View indicatorLayout;

    /**
     * Weak, so this view never keeps the controller alive. Only setLayoutControllerWr assigns it,
     * and a cleared reference means controller events are skipped.
     */
    public WeakReference<LayoutController> layoutControllerWr;

    /**
     * Taken from the LayoutController in setLayoutControllerWr. It is told about every scroll
     * state change, whichever event path is used.
     */
    public OnHorizontalScrollListener onHorizontalScrollListener;

    /**
     * When set, it receives every scroll event, and the LayoutController path is skipped entirely.
     */
    public ScrollEventHandler scrollEventHandler;

    public Context context;

    /**
     * Action names put into the events sent for scroll start, scrolling and scroll end when no
     * ScrollEventHandler is set.
     */
    public String scrollStartAction = "";
    public String scrollOnAction = "";
    public String scrollEndAction = "";

    /**
     * Cached trailing inset view found by findInsetView. It is cleared on every mount so that the
     * new content is searched again.
     */
    public HorizontalInsetEndViewForLitho insetView;

    /**
     * Enables the bounce-back path. Without it, isBounceActionNeeded is false and the inset view
     * is never searched for.
     */
    public boolean bounces = false;
    /**
     * Set on finger-up once the inset is revealed far enough. It is consumed by
     * handleBounceBackAction, which sends the inset event once.
     */
    public boolean insetActionTrigger = false;

    // 一个子元素滚动到中间代表一次滚动
    public static final String DEFAULT_SCROLL_BASE_LINE = "center";

    // 一滑一卡默认动画时间
    public static final int DEFAULT_SCROLL_ANIMATION_DURATION = 500;

    // 一滑一卡默认左右边距
    public static final int DEFAULT_SCROLL_MARGIN = 0;

    // 子view tag
    public static final String SCROLL_CHILD_TAG = "child";

    // 父view tag
    public static final String SCROLL_PARENT_TAG = "parent";

    // 是否初始化一滑一卡
    public boolean isScrollTransformInit = false;

    // 是否开启一滑一卡
    public boolean isScrollTransformOpen = false;

    // 一滑一卡子元素view
    public ArrayList<View> scrollTransformItemViewList = new ArrayList<>();

    // 当前滚动到最右边标记
    public boolean isScrollTransformRightEdge = false;

    // 当前滚动索引
    public int scrollTransformCurIndex;

    // 一滑一卡基准线目前只支持中心
    public String scrollTransformBaseLine = DEFAULT_SCROLL_BASE_LINE;

    // 一滑一卡边缘滚动距离
    public int scrollTransformContainerMargin = DEFAULT_SCROLL_MARGIN;

    // 一滑一卡item之间的间距
    public int scrollTransformItemMargin = DEFAULT_SCROLL_MARGIN;


    public HorizontalScrollerIndictatorViewForLitho(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollerIndictatorViewForLitho(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the child views and wires the scroller's three scroll callbacks to sendScrollEvent. A
     * JSONException there is only logged, so a failed event never interrupts scrolling.
     */
    private void init(final Context context) {
        this.context = context;
        scrollerView = new HorizontalScrollerViewForLitho(context);
        addView(scrollerView);
        indicator = new IndictatorView(context);
        indicator.setVisible(false);
        indicator.setType("line");
        indicator.setCallback(this);
        // Each callback passes a fixed type string that switchAction later maps to 0, 1 or 2 for
        // the listener.
        scrollerView.setOnScrollListener(new OnScrollStateListener() {
            @Override
            public void onScrollStart(int offset, int range, int viewWidth, int viewHeight) {
                try {
                    sendScrollEvent("callback_type_scroll_start",
                            scrollStartAction, offset, range);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrolling(int offset, int range, int viewWidth, int viewHeight) {
                try {
                    sendScrollEvent("callback_type_scroll_doing",
                            scrollOnAction, offset, range);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e, "Failed to send scroll event");
                }
            }

            @Override
            public void onScrollEnd(int offset, int range, int viewWidth, int viewHeight) {
                try {
                    sendScrollEvent("callback_type_scroll_end",
                            scrollEndAction, offset, range);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e, "Failed to send scroll event");
                }
                // Runs after the end event is sent, so listeners see the scroll end before any
                // bounce-back scroll begins.
                handleBounceBackAction();
            }
        });
    }

    /**
     * Always notifies the horizontal scroll listener first. It then prefers the
     * ScrollEventHandler, passing zeros for its last two arguments. Otherwise it builds a PAGE
     * ClickEvent2 with the offset and range in its JSON data, as long as the action is non-null.
     */
    private void sendScrollEvent(String type, String action, int offset, int range) throws JSONException {
        if (onHorizontalScrollListener != null) {
            onHorizontalScrollListener.onScrollStateChanged(scrollerView, switchAction(type));
        }
        if (scrollEventHandler != null) {
            scrollEventHandler.onHandleScrollEvent(type, action, offset, range, 0, 0);
        } else if (action != null) {
            ClickEvent2 event = new ClickEvent2(action, EventType2.PAGE, this.context);
            JSONObject data = new JSONObject();
            data.put("scroll_off", offset);
            data.put("scroll_range", range);
            event.setData(data);

            // layoutControllerWr is only set through setLayoutControllerWr. If that method was
            // never called, the event is dropped whenever no ScrollEventHandler is present.
            LayoutController c = layoutControllerWr != null ? layoutControllerWr.get() : null;
            if (c != null) {
                c.handleEvent(event);
            }
        }
    }

    /**
     * Maps the callback type strings to listener states: start to 0, doing to 1, end to 2. Any
     * other string gives -1.
     */
    private int switchAction(String type) {
        if (PatchProxy.isSupport(new Object[]{type }, this, changeQuickRedirect, false, "f75c700831ab3f1755e07e7d09d8b3a2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{type }, this, changeQuickRedirect, false, "f75c700831ab3f1755e07e7d09d8b3a2");
        }
        switch (type) {
            case "callback_type_scroll_start":
                return 0;
            case "callback_type_scroll_doing":
                return 1;
            case "callback_type_scroll_end":
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Mounts the component tree with the given scroll position, then clears inset and snap state.
     * The next touch and scroll end therefore re-detect them against the new content.
     */
    public void mount(ComponentTree tree, int scrollOffset, int scrollRange) {
        if (scrollerView != null) {
            scrollerView.mount(tree, scrollOffset, scrollRange);
        }
        resetScrollStatus();
    }

    public void unmount() {
        if (scrollerView != null) {
            scrollerView.unMount();
        }
    }

    public HorizontalScrollerViewForLitho getScrollerView() {
        return this.scrollerView;
    }

    public void setIndicatorVisible(boolean visible) {
        if (indicator != null)
            indicator.setVisible(visible);
    }


    /**
     * 设置滚动条的颜色
     * @param color
     * @param backColor
     */
    public void setColor(int color, int backColor) {
        if (PatchProxy.isSupport(new Object[]{color, backColor }, this, changeQuickRedirect, false, "f780be885139c41feba6c7e5f8f0927a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color, backColor }, this, changeQuickRedirect, false, "f780be885139c41feba6c7e5f8f0927a");
            return;
        }
        if (indicator != null)
            indicator.setColor(color, backColor);
    }

    /**
     * 设置支持空白区域的点击
     *
     * @param support
     */
    public void setSupportBlankAreaClick(boolean support) {
        if (PatchProxy.isSupport(new Object[]{support }, this, changeQuickRedirect, false, "eef1f45cadd8411ccd8147c5479fbc66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{support }, this, changeQuickRedirect, false, "eef1f45cadd8411ccd8147c5479fbc66");
            return;
        }
        if (scrollerView != null) {
            scrollerView.setSupportBlankAreaClick(support);
        }
    }

    public void setBounces(boolean bounces) {
        this.bounces = bounces;
    }

    public void setScrollTransformItemMargin(int scrollTransformItemMargin) {
        this.scrollTransformItemMargin = scrollTransformItemMargin;
    }

    public void setScrollTransformContainerMargin(int scrollTransformContainerMargin) {
        this.scrollTransformContainerMargin = scrollTransformContainerMargin;
    }

    public void setScrollTransformBaseLine(String scrollTransformBaseLine) {
        this.scrollTransformBaseLine = scrollTransformBaseLine;
    }

    public void setIndicatorWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{width }, this, changeQuickRedirect, false, "191d3ca802592daca28a300ae17836e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width }, this, changeQuickRedirect, false, "191d3ca802592daca28a300ae17836e3");
            return;
        }
        if (indicator != null)
            indicator.setWidth(width);
    }

    public void setIndicatorHeight(float height) {
        if (PatchProxy.isSupport(new Object[]{height }, this, changeQuickRedirect, false, "ef177cb5af577c7afc1379ac1dc3641c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{height }, this, changeQuickRedirect, false, "ef177cb5af577c7afc1379ac1dc3641c");
            return;
        }
        if (indicator != null)
            indicator.setHeight(height);
    }

    public void setIndicatorRatio(float ratio) {
        if (PatchProxy.isSupport(new Object[]{ratio }, this, changeQuickRedirect, false, "f91e413bac721a6ab10fba610edff06a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ratio }, this, changeQuickRedirect, false, "f91e413bac721a6ab10fba610edff06a");
            return;
        }
        if (indicator != null)
            indicator.setRatio(ratio);
    }

    public void setIndicatorMarginBottom(float marginBottom) {
        if (PatchProxy.isSupport(new Object[]{marginBottom }, this, changeQuickRedirect, false, "e2168de15a4f310abd499e7ddb48b832", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{marginBottom }, this, changeQuickRedirect, false, "e2168de15a4f310abd499e7ddb48b832");
            return;
        }
        if (indicator != null)
            indicator.setMarginBottom(marginBottom);
    }

    /**
     * Initialises the indicator's view and hands the indicator to the scroller. It adds the view
     * after the scroller, so in the FrameLayout it is drawn above the scrolled content.
     */
    public void addIndicatorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b7d1f29643b776ab3667ef1408562ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b7d1f29643b776ab3667ef1408562ff");
            return;
        }
        // Guards against adding the indicator twice. Repeated calls after the first do nothing.
        if (indicator != null && indicatorLayout == null) {
            indicator.initView();
            indicatorLayout = indicator.getView();
            scrollerView.setIndicator(indicator);
            addView(indicatorLayout);
        }
    }

    /**
     * Scrollable distance used by the indicator and by snapping. For example, content 1000 px wide
     * in a 360 px view with no padding gives 640. The result is negative when the content is
     * narrower than the view.
     */
    @Override
    public int getHorizontalScrollRange() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17dc8b607851a278059e1ed4524ae106", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17dc8b607851a278059e1ed4524ae106");
        }
        if (scrollerView != null) {
            return scrollerView.getContentWidth() - getWidth() + getPaddingLeft() + getPaddingRight();
        }
        return 0;
    }

    @Override
    public int getHorizontalScrollWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7347ec91f7aa314737739a7151eaea14", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7347ec91f7aa314737739a7151eaea14");
        }
        if (scrollerView != null) {
            return scrollerView.getWidth();
        }
        return 0;
    }

    @Override
    public int getHorizontalScrollHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59cbe7a6f0136ad48c87c29d274bb3a7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59cbe7a6f0136ad48c87c29d274bb3a7");
        }
        if (scrollerView != null) {
            return scrollerView.getHeight();
        }
        return 0;
    }

    /**
     * Stores the controller weakly and copies its horizontal scroll listener both here and into
     * the scroller. A null controller clears the reference but leaves any earlier listener in
     * place.
     */
    @Deprecated
    public void setLayoutControllerWr(LayoutController l) {
        layoutControllerWr = new WeakReference<>(l);
        if (l != null) {
            onHorizontalScrollListener = l.getOnHorizontalScrollListener();
            if (scrollerView != null && onHorizontalScrollListener != null) {
                scrollerView.setOnHorizontalScrollListener(onHorizontalScrollListener);
            }
        }
    }

    public void setScrollEventHandler(ScrollEventHandler handler) {
        this.scrollEventHandler = handler;
    }

    public void setScrollStartAction(String scrollStartAction) {
        this.scrollStartAction = scrollStartAction;
    }

    public void setScrollOnAction(String scrollOnAction) {
        this.scrollOnAction = scrollOnAction;
    }

    public void setScrollEndAction(String scrollEndAction) {
        this.scrollEndAction = scrollEndAction;
    }

    /**
     * Only watches touches and never consumes them, since the event is always passed on to the
     * FrameLayout. On ACTION_UP it arms the inset action and sets up snap mode once per mount.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // isBounceActionNeeded runs first because it finds and caches insetView, which
        // hasScrolledToInsetOffset needs.
        if (isBounceActionNeeded()
                && event.getAction() == MotionEvent.ACTION_UP
                && hasScrolledToInsetOffset()) {
            insetActionTrigger = true;
        }

        // 初始化一滑一卡
        if (SCROLL_PARENT_TAG.equals(this.getTag()) && !isScrollTransformInit && event.getAction() == MotionEvent.ACTION_UP) {
            // isScrollTransformInit becomes true inside this call, so snap setup and the listener
            // registration below happen at most once until resetScrollStatus.
            initScrollTransform();
            // The end-direction listener is only registered when snapping opened and at least one
            // tagged item exists. Otherwise scroll ends never run the snap logic.
            if (isScrollTransformOpen && !CollectionUtils.isEmpty(scrollTransformItemViewList)) {
                scrollerView.setOnScrollEndDirectionListener(new HorizontalScrollerViewForLitho.OnScrollEndDirectionListener() {
                    @Override
                    public void onScrollEndDirection(boolean isLeft, boolean isEnd) {
                        if (PatchProxy.isSupport(new Object[]{isLeft, isEnd}, this, changeQuickRedirect, false, "06ceec957f2dc81c71066ce8d0456026", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{isLeft, isEnd}, this, changeQuickRedirect, false, "06ceec957f2dc81c71066ce8d0456026");
                            return;
                        }
                        // 一滑一卡
                        handleScrollTransform(getHorizontalScrollRange(), isLeft, isEnd);
                    }
                });
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True when the inset's on-screen visible width reaches its offset, or its measured width when
     * the offset is 0 or less. For example, offset 0, measured 80 and 80 px visible gives true,
     * while 60 px visible gives false.
     */
    private boolean hasScrolledToInsetOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f85b675aec84383f257f84c3b801815d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f85b675aec84383f257f84c3b801815d");
        }
        if (scrollerView == null || insetView == null) return false;
        Rect rect = new Rect();
        boolean visible = insetView.getGlobalVisibleRect(rect);
        if (visible) {
            return (rect.right - rect.left >= (insetView.getOffset() > 0 ? insetView.getOffset() : insetView.getMeasuredWidth()));
        }
        return false;
    }

    /**
     * Lazily finds the inset view the first time bounces is on and caches it. It stays false while
     * no inset view exists.
     */
    private boolean isBounceActionNeeded(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c0d5003ca0605db5db99529a4e1e456", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c0d5003ca0605db5db99529a4e1e456");
        }
        if(!bounces) return false;
        if (insetView == null) {
            insetView = findInsetView();
        }
        return  (insetView != null);
    }


    /**
     * While the inset is visible, smoothly scrolls back so it is hidden. The inset event fires
     * only on a later scroll end where the trigger is armed and the inset is no longer visible.
     */
    private void handleBounceBackAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56e46bb17aa33a33be7cf3ac5e9ef5ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56e46bb17aa33a33be7cf3ac5e9ef5ba");
            return;
        }
        if (isBounceActionNeeded() && scrollerView != null) {
            // Offset at which the inset sits just past the right edge. For example, content 1200,
            // scroller 360 and inset 80 give 760.
            int maxOffset = scrollerView.getContentWidth() - scrollerView.getWidth() - insetView.getMeasuredWidth();
            Rect rect = new Rect();
            boolean visible = insetView.getGlobalVisibleRect(rect);
            if (visible) {
                scrollerView.smoothScrollTo(maxOffset, 0);
            }
            if (insetActionTrigger && !visible) {
                insetActionTrigger = false;
                sendInsetActionEvent();
            }
        }
    }

    /**
     * Looks only at the last child of the scroller's first child. If that container is empty,
     * getChildAt(-1) returns null, and so does this method.
     */
    private HorizontalInsetEndViewForLitho findInsetView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d18b6ea0fc786a963d4aa74c31b4da46", 4611686018427387904L)) {
            return (HorizontalInsetEndViewForLitho) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d18b6ea0fc786a963d4aa74c31b4da46");
        }
        if (scrollerView == null || !(scrollerView.getChildAt(0) instanceof ViewGroup)) return null;
        int childCount = ((ViewGroup) scrollerView.getChildAt(0)).getChildCount();
        View insetView = ((ViewGroup) scrollerView.getChildAt(0)).getChildAt(childCount - 1);
        if (insetView instanceof HorizontalInsetEndViewForLitho) {
            return (HorizontalInsetEndViewForLitho) insetView;
        }
        return null;
    }

    /**
     * Sends the inset's MODULE event with the controller's event context. It does nothing when the
     * controller was never set or has been collected.
     */
    private void sendInsetActionEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e188c3b558b1dfc12d054dcec52d791", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e188c3b558b1dfc12d054dcec52d791");
            return;
        }
        if (insetView != null && layoutControllerWr != null) {
            LayoutController c = layoutControllerWr.get();
            if (c == null) {
                return;
            }
            insetView.sendEvent(EventType2.MODULE, c.getEventContext());

        }
    }


    /**
     * 获取中Item列表
     *
     * @param parentView 父View
     * @return Item列表
     */
    public ArrayList<View> getScrollTransformItemList(ViewGroup parentView) {
        // Breadth-first search of the view tree for ViewGroups tagged "child", returned in that
        // order. The parent itself is included if tagged. Matching groups are still searched
        // below, and plain Views are never collected because only ViewGroups are queued. A null or
        // childless parent yields an empty list.
        if (PatchProxy.isSupport(new Object[]{parentView }, this, changeQuickRedirect, false, "334b684a047bb443abd80b4cacbce324", 4611686018427387904L)) {
            return (ArrayList<View>) PatchProxy.accessDispatch(new Object[]{parentView }, this, changeQuickRedirect, false, "334b684a047bb443abd80b4cacbce324");
        }
        ArrayList<View> itemList = new ArrayList<>();
        if (parentView == null || parentView.getChildCount() == 0) {
            return itemList;
        }

        Queue<ViewGroup> queue = new LinkedList<>();
        queue.add(parentView);
        while (!queue.isEmpty()) {
            ViewGroup curView = queue.poll();
            String tagStr = "";
            if (curView.getTag() instanceof String) {
                tagStr = (String) curView.getTag();
            }

            if (DebugConfig.isDebug()) {
                LogUtils.debug(TAG, "start findItemWidth tagStr " + tagStr + " curView " + curView.toString());
            }

            // 找到当前子元素
            if (SCROLL_CHILD_TAG.equals(tagStr)) {
                itemList.add(curView);
            }

            // 继续遍历子元素
            for (int i = 0; i < curView.getChildCount(); i++) {
                if (curView.getChildAt(i) instanceof ViewGroup) {
                    queue.add((ViewGroup) curView.getChildAt(i));
                }
            }
        }
        return itemList;
    }


    /**
     * 初始化一滑一卡逻辑
     */
    private void initScrollTransform() {
        // Collects the tagged items and turns snapping on only when this view is tagged "parent",
        // at least one item was found and the baseline is "center". The result is then pushed into
        // the scroller.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55d5836672db020bb9bebc6f7b2af926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55d5836672db020bb9bebc6f7b2af926");
            return;
        }
        isScrollTransformInit = true;
        scrollTransformItemViewList = getScrollTransformItemList(this);
        boolean isFindParentTag = SCROLL_PARENT_TAG.equals(this.getTag());
        boolean isFindChildTag = !CollectionUtils.isEmpty(scrollTransformItemViewList);
        // A null or empty baseline falls back to "center", so only an explicit other value
        // disables snapping.
        if (TextUtils.isEmpty(scrollTransformBaseLine)) {
            scrollTransformBaseLine = DEFAULT_SCROLL_BASE_LINE;
        }

        if (isFindParentTag && isFindChildTag && DEFAULT_SCROLL_BASE_LINE.equals(scrollTransformBaseLine)) {
            isScrollTransformOpen = true;
        }

        if (DebugConfig.isDebug()) {
            LogUtils.debug(TAG, (isScrollTransformOpen ? "一滑一卡开启" : "一滑一卡未开启")
                    + " isFindParentTag " + isFindParentTag
                    + " isFindChildTag " + isFindChildTag
                    + " itemViewList size " + scrollTransformItemViewList.size()
                    + " baseline " + scrollTransformBaseLine
                    + " containerMargin" + scrollTransformContainerMargin
                    + " itemMargin " + scrollTransformItemMargin);
        }
        scrollerView.setScrollTransformOpen(isScrollTransformOpen);
    }

    /**
     * 滚动到下一个
     */
    private void handleScrollTransform(int maxScrollLength, boolean isLeft, boolean isEnd) {
        // Finds the item at the current scroll position and then snaps left or right by one item,
        // using the handlers below.
        if (PatchProxy.isSupport(new Object[]{maxScrollLength, isLeft, isEnd }, this, changeQuickRedirect, false, "2544c8a3ae5651d776751d373244c952", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maxScrollLength, isLeft, isEnd }, this, changeQuickRedirect, false, "2544c8a3ae5651d776751d373244c952");
            return;
        }

        // Every item must have a positive width, because the item width is used as a divisor
        // below.
        if (!isScrollTransformOpen || !isScrollTransformItemViewListValid()) {
            return;
        }

        // 边缘滚动补偿
        int curScrollX = scrollerView.getScrollX() - scrollTransformContainerMargin;
        // Walks item widths plus item margins from the left until less than one item width of
        // scroll remains. Example: widths 300, item margin 20, container margin 0 and scrollX 450
        // give one step, leaving curScrollX 130 and index 1.
        scrollTransformCurIndex = 0;
        int curItemViewWidth = scrollTransformItemViewList.get(scrollTransformCurIndex).getWidth();
        while ((curScrollX / curItemViewWidth) > 0 && scrollTransformCurIndex < scrollTransformItemViewList.size()) {
            curItemViewWidth = scrollTransformItemViewList.get(scrollTransformCurIndex).getWidth();
            curScrollX -= (curItemViewWidth + scrollTransformItemMargin);
            scrollTransformCurIndex++;
        }

        // Moving left when the range cannot hold index+1 items only records the right edge and
        // skips snapping. With range 900, index 1 and width 300, 900/600 is 1, so snapping goes
        // ahead.
        if ((maxScrollLength / ((scrollTransformCurIndex + 1) * curItemViewWidth)) <= 0 && isLeft) {
            isScrollTransformRightEdge = true;
            return;
        }

        // Continuing the example: edge 130, leftEdgeDistance 170 to reach the next item, and
        // rightEdgeDistance -150 back to the current one. The margin subtracted is the container
        // margin only at index 0.
        int curEdgeDistance = curScrollX % curItemViewWidth;
        int leftEdgeDistance = curItemViewWidth - curEdgeDistance;
        int rightEdgeDistance = -curEdgeDistance - (scrollTransformCurIndex == 0 ? scrollTransformContainerMargin : scrollTransformItemMargin);

        // 计算偏移距离
        if (isLeft) {
            handleLeftDirectionScroll(curItemViewWidth, curEdgeDistance, leftEdgeDistance, rightEdgeDistance, isEnd);
        } else {
            handleRightDirectionScroll(curItemViewWidth, curEdgeDistance, leftEdgeDistance, rightEdgeDistance, isEnd);
        }
        if (DebugConfig.isDebug()) {
            LogUtils.debug(TAG, "scrollTransform curLeftView Index %s curLeftView %s scrollView %s", scrollTransformCurIndex, scrollTransformItemViewList.get(scrollTransformCurIndex).toString(), scrollerView.toString());
        }
    }

    /**
     * 处理左滑一卡
     *
     * @param curItemViewWidth 当前焦点item宽度
     * @param curEdgeDistance  距离最左边距离
     * @param leftEdgeDistance 距离最右边距离
     * @param rightEdgeScroll  距离最右边滚动距离
     * @param isEnd            是否是滚动结束
     */
    private void handleLeftDirectionScroll(int curItemViewWidth, int curEdgeDistance, int leftEdgeDistance, int rightEdgeScroll, boolean isEnd) {
        if (PatchProxy.isSupport(new Object[]{curItemViewWidth, curEdgeDistance, leftEdgeDistance, rightEdgeScroll, isEnd }, this, changeQuickRedirect, false, "00ad11149ed659f9ceaec5194df641e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{curItemViewWidth, curEdgeDistance, leftEdgeDistance, rightEdgeScroll, isEnd }, this, changeQuickRedirect, false, "00ad11149ed659f9ceaec5194df641e5");
            return;
        }
        // Example: width 300 and edge 130 leave 170, which is at least 150, so a finished left
        // scroll moves back by -150. A smaller remainder, or a scroll that is still moving,
        // advances by leftEdgeDistance.
        if ((curItemViewWidth - curEdgeDistance) >= (curItemViewWidth / 2) && isEnd) {
            // 小于一半 且 手指抬起时 回滚到之前一格
            scrollerView.smoothScrollByAnimator(rightEdgeScroll, DEFAULT_SCROLL_ANIMATION_DURATION);
        } else {
            // 小于一半 且 正在滚动时 滚动到左边下一格
            // 大于一半 && 手指抬起 滚动到下一个
            scrollerView.smoothScrollByAnimator(leftEdgeDistance, DEFAULT_SCROLL_ANIMATION_DURATION);
            // Advances the index to match the item now being scrolled to.
            scrollTransformCurIndex++;
        }
    }

    /**
     * 处理右滑一卡
     *
     * @param curItemViewWidth 当前焦点item宽度
     * @param curEdgeDistance  距离最左边距离
     * @param leftEdgeDistance 距离最右边距离
     * @param rightEdgeScroll  距离最右边滚动距离
     * @param isEnd            是否是滚动结束
     */
    private void handleRightDirectionScroll(int curItemViewWidth, int curEdgeDistance, int leftEdgeDistance, int rightEdgeScroll, boolean isEnd) {
        if (PatchProxy.isSupport(new Object[]{curItemViewWidth, curEdgeDistance, leftEdgeDistance, rightEdgeScroll, isEnd }, this, changeQuickRedirect, false, "ceb7758a18c9c0e8dc7a27ddf52bb081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{curItemViewWidth, curEdgeDistance, leftEdgeDistance, rightEdgeScroll, isEnd }, this, changeQuickRedirect, false, "ceb7758a18c9c0e8dc7a27ddf52bb081");
            return;
        }
        // 小于一半 && 手指抬起时 滚动到之前一格
        // 小于一半 && 正在滚动时 滚动到左边下一格
        // 如果正好滚到一个整数 顺滑滚动到右边下一格
        // 大于一半 && 手指抬起 滚动到下一个
        boolean onceScroll = !((curItemViewWidth - curEdgeDistance) <= (curItemViewWidth / 2) && isEnd);
        if (onceScroll) {
            // The right-edge flag comes from an earlier left move that hit the range limit. With
            // less than half an item remaining, it moves forward once and clears the flag;
            // otherwise it goes back by rightEdgeScroll.
            if (isScrollTransformRightEdge && (curItemViewWidth - curEdgeDistance) < (curItemViewWidth / 2)) {
                scrollerView.smoothScrollByAnimator(leftEdgeDistance, DEFAULT_SCROLL_ANIMATION_DURATION);
                isScrollTransformRightEdge = false;
                scrollTransformCurIndex++;
            } else {
                scrollerView.smoothScrollByAnimator(rightEdgeScroll, DEFAULT_SCROLL_ANIMATION_DURATION);
            }
        } else {
            scrollerView.smoothScrollByAnimator(leftEdgeDistance, DEFAULT_SCROLL_ANIMATION_DURATION);
            scrollTransformCurIndex++;
        }
    }

    /**
     * False for an empty list or when any item has not been laid out to a positive width.
     */
    private boolean isScrollTransformItemViewListValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed4e095a8b9d440266efe6a53c38b1d3", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed4e095a8b9d440266efe6a53c38b1d3");
        }
        if (CollectionUtils.isEmpty(scrollTransformItemViewList)) {
            return false;
        }

        for (View view : scrollTransformItemViewList) {
            if (view.getWidth() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the bounce, inset and snap state. Setting isScrollTransformInit false lets the next
     * ACTION_UP rescan the items and register the listener again.
     */
    private void resetScrollStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9c607207e1dbb9fd5f486b4287b0f4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9c607207e1dbb9fd5f486b4287b0f4f");
            return;
        }
        insetActionTrigger = false;
        // Dropping the cached inset makes isBounceActionNeeded search the newly mounted content
        // again.
        insetView = null;
        isScrollTransformInit = false;
        isScrollTransformOpen = false;
        isScrollTransformRightEdge = false;
        if(scrollTransformItemViewList != null){
            scrollTransformItemViewList.clear();
        }
    }
}
