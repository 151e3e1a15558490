/*
 * Hosts a Mach scroller node's children in a RecyclerView inside a Mach view, and relays scrolling
 * back to the script and the host. The three-argument constructor creates the RecyclerView once,
 * and bindConfig rebuilds everything else on each bind. That covers the layout manager, view
 * caching, the adapter data, the item decoration and the starting scroll offset. bindConfig also
 * registers a scroll listener that keeps displayList filled with the visible positions and tracks
 * currIndex. The listener forwards scroll, index and drag values to script methods, sends a local
 * broadcast on page selection and notifies an optional ScrollCallback.
 */
package com.sankuai.waimai.mach.component.scroller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.yoga.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.component.base.BaseMachView;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerAdapter;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerItemDecoration;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerLayoutManager;
import com.sankuai.waimai.mach.component.scroller.recyclerview.ScrollerRecyclerView;
import com.sankuai.waimai.mach.component.swiper.SwiperComponent;
import com.sankuai.waimai.mach.log.LogUtil2;
import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.parser.ActionHandler;
import com.sankuai.waimai.mach.utils.NodeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScrollerContainer extends BaseMachView {
    /**
     * Every method below first asks PatchProxy whether a redirect is registered under its number;
     * when one is, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ScrollerContainer";

    public static final String ORIENTATION_HORIZONTAL = "horizontal";

    /**
     * Intent extra key under which onPageSelected puts the selected child node.
     */
    public static final String NOTIFICATION_EXTRA = "notification";

    public static final int DEFAULT_CACHE_SIZE = 10;
    public static final int DEFAULT_PREFETCH_COUNT = 10;

    public ScrollerRecyclerView recyclerView;
    public ScrollerLayoutManager layoutManager;

    public ScrollerAdapter adapter;

    /**
     * Script handlers copied from the config on each bind; a null handler means that event is
     * simply not forwarded.
     */
    public ActionHandler indexEvent;
    public String broadcastAction;

    public ActionHandler scrollEvent;

    /**
     * Last index reported to onIndexChanged; starts at -1, so the first reported index, including
     * 0, always differs from it.
     */
    public int currIndex;

    /**
     * Positions from first to last visible, rebuilt in place on scroll and visibility changes;
     * callers of getDisplayList get this same live instance.
     */
    public List<Integer> displayList;
    public ScrollCallback scrollCallback;

    public ActionHandler dragEvent;

    /**
     * Host hook that receives every value passed to the listener's onScrolled, despite the method
     * name.
     */
    public interface ScrollCallback {

        void onPageChanged(int position);

    }

    /**
     * Delegates with a null attribute set; the PatchProxy check runs only after the full delegated
     * initialisation has finished.
     */
    public ScrollerContainer(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1877540)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1877540);
        }
    }

    /**
     * Before the first bind there is no adapter, so the count is 0 rather than a null dereference.
     */
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11225710)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11225710)).intValue();
        }
        ScrollerAdapter scrollerAdapter = this.adapter;
        return scrollerAdapter != null ? scrollerAdapter.getItemCount() : 0;
    }

    public ScrollerContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, -1);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3452100)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3452100);
        }
    }

    /**
     * Only this constructor does real setup, and the other two reach it via this(...), so every
     * instance starts with currIndex -1, an empty displayList and an attached RecyclerView.
     */
    public ScrollerContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10013259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10013259);
        } else {
            currIndex = -1;
            displayList = new ArrayList<>();
            initRecyclerView();
        }
    }

    /**
     * Builds the single RecyclerView that all binds reuse. Only its adapter and layout manager are
     * swapped later. Turning off child and padding clipping lets items draw past the view's
     * padding and bounds.
     */
    public final void initRecyclerView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8134298)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8134298);
            return;
        }
        this.recyclerView = new ScrollerRecyclerView(getContext());
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setClipChildren(false);
        addView(this.recyclerView);

    }

    /**
     * Walks up the node tree recursively and returns true as soon as any parent's component is a
     * SwiperComponent. The node's own component is not checked. Reaching the root's null parent
     * ends in false.
     */
    public final boolean hasSwiperAncestor(MachNode machNode) {
        Object[] objArr = {machNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4942845)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4942845)).booleanValue();
        }
        if (machNode == null) {
            return false;
        }
        if (machNode.getParent() == null || !(machNode.getParent().getComponent() instanceof SwiperComponent)) {
            return hasSwiperAncestor(machNode.getParent());
        }
        return true;
    }

    /**
     * Runs only when NodeUtils accepts the node and the config is non-null; otherwise the view
     * keeps its previous state. The first child is read unconditionally, so the node must have at
     * least one child.
     */
    public void bindConfig(ScrollerConfig scrollerConfig, g yogaNode, MachNode<ScrollerContainer> machNode) {
        Object[] objArr = {scrollerConfig, yogaNode, machNode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12978764)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12978764);
        } else if (NodeUtils.isValid(machNode) && scrollerConfig != null) {
            this.machNode = machNode;
            this.config = scrollerConfig;
            this.dragEvent = scrollerConfig.getDragEvent();
            this.scrollEvent = scrollerConfig.getScrollEvent();
            this.indexEvent = scrollerConfig.getIndexEvent();
            this.broadcastAction = scrollerConfig.getBroadcastAction();
            int spacing = ((ScrollerConfig) this.config).getSpacing();
            String orientation = ((ScrollerConfig) this.config).getOrientation();
            boolean isPagingEnabled = ((ScrollerConfig) this.config).isPagingEnabled();
            ((ScrollerConfig) this.config).isNestedScrolling();
            // Snapshot of the children for this bind; the adapter and the broadcast listener both
            // keep this copy.
            final ArrayList arrayList = new ArrayList(machNode.getChildren());
            g firstNode = ((MachNode) machNode.getChildren().get(0)).getYogaNode();
            g secondNode = machNode.getChildren().size() > 1 ? ((MachNode) machNode.getChildren().get(1)).getYogaNode() : null;
            boolean equals = "horizontal".equals(orientation);
            float f = 0.0f;
            // 以前两个子节点之间的距离作为间隔
            int itemGap;
            // Horizontal layouts scroll the starting offset along x and leave verticalOffset at 0.
            // Vertical layouts move spacing into verticalOffset and zero spacing, so exactly one
            // axis carries the offset.
            int verticalOffset;
            int layoutOrientation;
            if (equals) {
                // With a single child the gap falls back to f, which is 0. Example: second H()
                // 120, first H() 0 and F() 100 give a gap of 120 - (0 + 100) = 20.
                itemGap = (int) (secondNode != null ? secondNode.H() - (firstNode.H() + firstNode.F()) : f);
                verticalOffset = 0;
                layoutOrientation = 0;
            } else {
                float gap = secondNode != null ? secondNode.I() - (firstNode.I() + firstNode.B()) : f;
                verticalOffset = spacing;
                itemGap = (int) gap;
                spacing = 0;
                layoutOrientation = 1;
            }
            // A fresh layout manager with orientation 0 for horizontal and 1 otherwise is built on
            // every bind and replaces the previous one below.
            this.layoutManager = new ScrollerLayoutManager(new ScrollerLayoutManager.Builder(getContext()).setOrientation(layoutOrientation));
            this.layoutManager.setInitialPrefetchItemCount(10);
            this.recyclerView.setNestedScrollingEnabled(false);
            // Tells the RecyclerView whether some ancestor node sits in a swiper, so its gesture
            // handling can account for that.
            this.recyclerView.setParentHasSwiper(hasSwiperAncestor(machNode));
            this.recyclerView.setSupportVerticalGestureSliding(((ScrollerConfig) this.config).isVerticalGestureSliding());
            // Horizontal scrollers with 18 or more children keep no detached views, and the pool
            // for view type 0 holds none, so off-screen views are not reused. Example: 20
            // horizontal children give cache 0, while 20 vertical children or 17 horizontal ones
            // get a cache of 10.
            if (arrayList.size() < 18 || !"horizontal".equals(orientation)) {
                this.recyclerView.setItemViewCacheSize(10);
            } else {
                this.recyclerView.setItemViewCacheSize(0);
                this.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            }
            this.layoutManager.setScrollListener(new ScrollerLayoutManager.ScrollListener() {
                @Override
                public void onScrolled(int i) {
                    // Rebuilds the visible range inclusively: first 2 and last 4 give [2, 3, 4].
                    // If first exceeds last, the list stays empty.
                    if (ScrollerContainer.readDisplayList(ScrollerContainer.this) != null) {
                        ScrollerContainer.readDisplayList(ScrollerContainer.this).clear();
                        int findFirstVisibleItemPosition = ScrollerContainer.readLayoutManager(ScrollerContainer.this).findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = ScrollerContainer.readLayoutManager(ScrollerContainer.this).findLastVisibleItemPosition();
                        while (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
                            ScrollerContainer.readDisplayList(ScrollerContainer.this).add(findFirstVisibleItemPosition);
                            findFirstVisibleItemPosition++;
                        }
                    }
                    if (ScrollerContainer.readScrollEvent(ScrollerContainer.this) != null) {
                        MachHolder machHolder = ScrollerContainer.this.config;
                        if (machHolder != null && machHolder.getMach() != null) {
                            LinkedList linkedList = new LinkedList();
                            linkedList.add(Integer.valueOf(i));
                            // The scroll value is sent to the script method asynchronously as a
                            // one-element argument list.
                            ScrollerContainer.this.config.getMach().asyncCallJSMethod(ScrollerContainer.readScrollEvent(ScrollerContainer.this).getMethodName(), linkedList);
                        }
                    }
                    if (ScrollerContainer.readScrollCallback(ScrollerContainer.this) != null) {
                        ScrollerContainer.readScrollCallback(ScrollerContainer.this).onPageChanged(i);
                    }
                }

                @Override
                public void onIndexChanged(int i) {
                    // Script calls are 1-based: index 0 is sent as 1. Only a changed index is
                    // forwarded, but currIndex is written on every call.
                    if (ScrollerContainer.readCurrIndex(ScrollerContainer.this) != i && ScrollerContainer.readIndexEvent(ScrollerContainer.this) != null) {
                        MachHolder machHolder = ScrollerContainer.this.config;
                        if (machHolder != null && machHolder.getMach() != null) {
                            LinkedList linkedList = new LinkedList();
                            linkedList.add(Integer.valueOf(i + 1));
                            ScrollerContainer.this.config.getMach().asyncCallJSMethod(ScrollerContainer.readIndexEvent(ScrollerContainer.this).getMethodName(), linkedList);
                        }
                    }
                    ScrollerContainer.writeCurrIndex(ScrollerContainer.this, i);
                }

                @Override
                public void onVisibleItemsChanged() {
                    // Same inclusive range rebuild as onScrolled, with no script or callback
                    // notification.
                    if (ScrollerContainer.readDisplayList(ScrollerContainer.this) != null) {
                        ScrollerContainer.readDisplayList(ScrollerContainer.this).clear();
                        int findFirstVisibleItemPosition = ScrollerContainer.readLayoutManager(ScrollerContainer.this).findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = ScrollerContainer.readLayoutManager(ScrollerContainer.this).findLastVisibleItemPosition();
                        for (int i = findFirstVisibleItemPosition; i <= findLastVisibleItemPosition; i++) {
                            ScrollerContainer.readDisplayList(ScrollerContainer.this).add(i);
                        }
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    // Compares against currIndex, which onIndexChanged updates, and broadcasts
                    // only when the config's broadcast action is non-empty.
                    if (ScrollerContainer.readCurrIndex(ScrollerContainer.this) != i) {
                        MachHolder machHolder = ScrollerContainer.this.config;
                        if (machHolder != null && !TextUtils.isEmpty(((ScrollerConfig) machHolder).getBroadcastAction())) {
                            Intent intent = new Intent(((ScrollerConfig) ScrollerContainer.this.config).getBroadcastAction());
                            // The extra is the child node at the selected position, taken from
                            // this bind's snapshot, so a later bind's listener carries the newer
                            // list.
                            intent.putExtra(ScrollerContainer.NOTIFICATION_EXTRA, (Serializable) arrayList.get(i));
                            LocalBroadcastManager.getInstance(ScrollerContainer.this.getContext()).sendBroadcast(intent);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(int i) {
                    LogUtil2.logFormatted(ScrollerContainer.TAG, "curr Scroll status = " + i);
                }

                @Override
                public void onDragged(int i) {
                    // Forwards the drag value to the script drag method when a handler and a Mach
                    // instance are present.
                    if (ScrollerContainer.readDragEvent(ScrollerContainer.this) != null) {
                        MachHolder machHolder = ScrollerContainer.this.config;
                        if (machHolder != null && machHolder.getMach() != null) {
                            LinkedList linkedList = new LinkedList();
                            linkedList.add(Integer.valueOf(i));
                            ScrollerContainer.this.config.getMach().asyncCallJSMethod(ScrollerContainer.readDragEvent(ScrollerContainer.this).getMethodName(), linkedList);
                        }
                    }
                }
            });
            // The adapter is created once with the render engine; later binds only replace its
            // data list, so the RecyclerView keeps the same adapter.
            ScrollerAdapter scrollerAdapter = this.adapter;
            if (scrollerAdapter == null) {
                this.adapter = new ScrollerAdapter(arrayList, machNode.getMach().getRenderEngine());
                this.recyclerView.setAdapter(this.adapter);
            } else {
                scrollerAdapter.setData(arrayList);
            }
            // A new layout manager and a new item decoration are attached on every bind. Earlier
            // scroller decorations are removed first, so repeated binds do not stack them.
            this.recyclerView.setLayoutManager(this.layoutManager);
            // Mode 2 is View.OVER_SCROLL_NEVER, so no over-scroll glow or edge effect is shown.
            this.recyclerView.setOverScrollMode(2);
            this.recyclerView.setPagingEnabled(isPagingEnabled);
            // Iterates from the end, because removing at index d shifts only higher indices;
            // decorations of other types are left in place.
            for (int d = this.recyclerView.getItemDecorationCount() - 1; d >= 0; d--) {
                if (this.recyclerView.getItemDecorationAt(d) instanceof ScrollerItemDecoration) {
                    this.recyclerView.removeItemDecorationAt(d);
                }
            }
            // The decoration gets the bound yoga node and the gap derived from the first two
            // children.
            this.recyclerView.addItemDecoration(new ScrollerItemDecoration(yogaNode, itemGap));
            // A zero offset needs no synchronous layout; the posted scrollBy(0, 0) simply runs
            // after the pending layout pass.
            if (spacing == 0 && verticalOffset == 0) {
                final int scrollX = spacing;
                final int scrollY = verticalOffset;
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollerContainer.readRecyclerView(ScrollerContainer.this).scrollBy(scrollX, scrollY);
                    }
                });
            } else {
                // A non-zero offset needs the RecyclerView measured with EXACTLY specs at the
                // node's size and laid out first. Then scrollBy can apply immediately. Example:
                // horizontal spacing 30 scrolls by (30, 0); vertical spacing 30 scrolls by (0,
                // 30).
                this.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(machNode.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(machNode.getHeight(), 1073741824));
                this.recyclerView.layout(0, 0, machNode.getWidth(), machNode.getHeight());
                this.recyclerView.scrollBy(spacing, verticalOffset);
            }
        }
    }

    /**
     * Returns -1 until the layout manager first reports an index change.
     */
    public int getCurrIndex() {
        return this.currIndex;
    }

    public List<Integer> getDisplayList() {
        return this.displayList;
    }

    public void setScrollCallback(ScrollCallback scrollCallback2) {
        this.scrollCallback = scrollCallback2;
    }

    /**
     * Static accessors let the anonymous listener and the Runnable read and write this instance's
     * fields; writeCurrIndex returns the stored value.
     */
    public static int writeCurrIndex(ScrollerContainer scrollerContainer, int i) {
        scrollerContainer.currIndex = i;
        return i;
    }

    public static int readCurrIndex(ScrollerContainer scrollerContainer) {
        return scrollerContainer.currIndex;
    }

    public static ActionHandler readIndexEvent(ScrollerContainer scrollerContainer) {
        return scrollerContainer.indexEvent;
    }

    public static ActionHandler readDragEvent(ScrollerContainer scrollerContainer) {
        return scrollerContainer.dragEvent;
    }

    public static List readDisplayList(ScrollerContainer scrollerContainer) {
        return scrollerContainer.displayList;
    }

    public static ScrollerLayoutManager readLayoutManager(ScrollerContainer scrollerContainer) {
        return scrollerContainer.layoutManager;
    }

    public static ActionHandler readScrollEvent(ScrollerContainer scrollerContainer) {
        return scrollerContainer.scrollEvent;
    }

    public static ScrollCallback readScrollCallback(ScrollerContainer scrollerContainer) {
        return scrollerContainer.scrollCallback;
    }

    public static ScrollerRecyclerView readRecyclerView(ScrollerContainer scrollerContainer) {
        return scrollerContainer.recyclerView;
    }
}
