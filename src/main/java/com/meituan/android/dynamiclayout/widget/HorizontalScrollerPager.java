/*
 * Implements a looping, auto-advancing horizontal pager on top of ViewPager. Children registered
 * through addChildView are kept in childViews, and refresh copies the VISIBLE ones into
 * visibleViews. The anonymous PagerAdapter serves visibleViews as pages, plus one trailing
 * LoopPlaceholderView that mirrors the first page when there are two or more. The page-change
 * listener tracks currentPosition, keeps an optional PageIndicator in step, snaps from the mirror
 * back to page 0 once scrolling settles, and reports scroll states to a weakly held
 * ViewEventListener. A posted Runnable advances one page after autoScrollDelay milliseconds; it is
 * rescheduled on idle, refresh and window attach, and cancelled on drag and detach.
 */
package com.meituan.android.dynamiclayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.android.dynamiclayout.utils.PagerLayoutHelper;
import com.meituan.android.dynamiclayout.viewnode.AutoScrollViewNode;
import com.meituan.android.dynamiclayout.viewnode.PagerViewNode;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A ViewPager whose layout and drawing pass through a PagerLayoutHelper. The helper and the
 * auto-scroll settings are configured from a view node by bindViewNode.
 */
@Deprecated
public class HorizontalScrollerPager extends ViewPager implements ChildViewHost, PagerViewContainer, ViewNodeBindable, LayoutAware {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class. Each anonymous inner
     * class declares its own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default delay in milliseconds. It equals the literal 3000 that both constructors assign to
     * autoScrollDelay.
     */
    public static final int defaultInterval = 3000;
    /**
     * The adapter installed by initPager. Its getCount and instantiateItem read visibleViews on
     * every call, so changing that list only shows after notifyDataSetChanged.
     */
    public PagerAdapter pagerAdapter;
    /**
     * Optional. While it is null, updateIndicator and notifyDataSetChanged skip indicator updates.
     */
    public PageIndicator indicator;
    public PagerLayoutHelper layoutHelper;
    /**
     * Children from childViews that were VISIBLE at the last refresh, in registration order.
     * updateVisibleViews replaces this list with a new one when it changes rather than editing it.
     */
    public ArrayList<View> visibleViews;
    /**
     * Every child passed to addChildView, in the order added and including hidden ones. It is the
     * source that updateVisibleViews filters.
     */
    public ArrayList<View> childViews;
    /**
     * The mirror of visibleViews.get(0), created lazily at the trailing adapter position.
     * notifyDataSetChanged discards it so the next build mirrors the current first page.
     */
    public LoopPlaceholderView loopView;
    public OnPageChangeListener pageChangeListener;
    /**
     * The last adapter position reported by onPageSelected. It equals visibleViews.size() while
     * the mirror page is selected.
     */
    public int currentPosition;
    /**
     * Created in initPager. Every scheduling and cancelling call passes this same instance, so
     * removeCallbacks can find a pending post.
     */
    public Runnable autoScrollTask;
    public boolean autoScrollEnabled;
    public int autoScrollDelay;
    /**
     * Held weakly, so the pager does not keep the listener reachable. It is null when no listener
     * is set.
     */
    public WeakReference<ViewEventListener> viewEventListener;

    public HorizontalScrollerPager(Context context) {
        super(context);
        // When PatchProxy.isSupport reports a redirect, all setup below is skipped and the call
        // goes to accessDispatch at the end. Every method in this class opens with the same guard.
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d859db60df2b57fbced5e05a29a93209", 4611686018427387904L)) {
            this.layoutHelper = new PagerLayoutHelper(this);
            // Adapter over visibleViews. It uses the views themselves as page keys, and adds or
            // removes them from the ViewPager as pages come and go.
            this.pagerAdapter = new PagerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getCount() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14d51feea5663bb0ca4c809703249f43", 4611686018427387904L)) {
                        int count = HorizontalScrollerPager.this.visibleViews.size();
                        // an extra trailing page mirrors the first one so scrolling can wrap around
                        return count > 1 ? count + 1 : count;
                    }
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14d51feea5663bb0ca4c809703249f43")).intValue();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "286ca1db647ab5b72042f9f9251dc8df", 4611686018427387904L)) {
                        return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "286ca1db647ab5b72042f9f9251dc8df");
                    }
                    // Worked example with 3 visible views: positions 0 to 2 return the real views,
                    // and position 3 returns the mirror of view 0. With a single view, size() > 1
                    // fails, so no mirror is ever built.
                    View obj = null;
                    if (position == HorizontalScrollerPager.this.visibleViews.size() && HorizontalScrollerPager.this.visibleViews.size() > 1) {
                        if (HorizontalScrollerPager.this.loopView == null) {
                            View firstEntity = HorizontalScrollerPager.this.visibleViews.get(0);
                            HorizontalScrollerPager.this.loopView = new LoopPlaceholderView(firstEntity.getContext(), firstEntity);
                        }
                        obj = HorizontalScrollerPager.this.loopView;
                    } else if (position >= 0 && position < HorizontalScrollerPager.this.visibleViews.size()) {
                        // Positions outside both cases yield null, and nothing is added to the
                        // container.
                        obj = HorizontalScrollerPager.this.visibleViews.get(position);
                    }
                    if (obj != null) {
                        container.addView(obj);
                    }
                    return obj;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "8ea8324c3cfbad4c92a39d6d4a6af572", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "8ea8324c3cfbad4c92a39d6d4a6af572");
                    } else if (object != null) {
                        // Views are only removed here, never discarded, so a page returns through
                        // instantiateItem when ViewPager needs it again.
                        container.removeView((View) object);
                    }
                }

                @Override
                public void setPrimaryItem(ViewGroup container, int position, Object object) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "17f8fc913857cfd4c01afe08aa46456e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "17f8fc913857cfd4c01afe08aa46456e");
                        return;
                    }
                    // Runs each time ViewPager reports the primary page. Once the base call
                    // finishes, Detachable views inside that page are detached.
                    super.setPrimaryItem(container, position, object);
                    if (object != null && (object instanceof View)) {
                        detachViews((View) object);
                    }
                }

                // Walks the view tree depth-first. For a ViewGroup only its children are examined.
                // A Detachable child is detached and not descended into, while a non-Detachable
                // group is searched recursively. A plain view is detached only if it is itself
                // Detachable.
                private void detachViews(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "929a7fcae5c382c0e4f1e6107653802c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "929a7fcae5c382c0e4f1e6107653802c");
                    } else if (view != null) {
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View childView = viewGroup.getChildAt(i);
                                if (childView instanceof Detachable) {
                                    ((Detachable) childView).detach();
                                } else if (childView instanceof ViewGroup) {
                                    detachViews((ViewGroup) childView);
                                }
                            }
                        } else if (view instanceof Detachable) {
                            ((Detachable) view).detach();
                        }
                    }
                }

                @Override
                public void notifyDataSetChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c775ea334b766f3429ce88fa7567654", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c775ea334b766f3429ce88fa7567654");
                        return;
                    }
                    // The old mirror is unparented and dropped before ViewPager rebuilds pages.
                    // Otherwise it could still show a first page that has since been removed or
                    // replaced.
                    if (HorizontalScrollerPager.this.loopView != null) {
                        ViewParent parent = HorizontalScrollerPager.this.loopView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(HorizontalScrollerPager.this.loopView);
                        }
                        HorizontalScrollerPager.this.loopView = null;
                    }
                    // Because getItemPosition returns POSITION_NONE, this makes ViewPager destroy
                    // and re-instantiate every page against the current visibleViews.
                    super.notifyDataSetChanged();
                    // Returns to the first real page after every data change. It is skipped when
                    // there are no pages to select.
                    if (!CollectionUtils.isEmpty(HorizontalScrollerPager.this.visibleViews)) {
                        HorizontalScrollerPager.this.setCurrentItem(0, false);
                    }
                    if (HorizontalScrollerPager.this.indicator != null) {
                        // The indicator counts real pages only, so the mirror is never shown as an
                        // extra dot.
                        HorizontalScrollerPager.this.indicator.setPageCount(HorizontalScrollerPager.this.visibleViews.size());
                    }
                }

                @Override
                public int getItemPosition(Object object) {
                    // -2 is PagerAdapter.POSITION_NONE. It makes every existing page count as
                    // stale on each data change.
                    return -2;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    if (PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, "f4a96018b7527786acc546fd306baef3", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, "f4a96018b7527786acc546fd306baef3")).booleanValue();
                    }
                    // Pages are the views themselves, so identity comparison is enough.
                    return view == object;
                }
            };
            // Links page changes to the indicator, the wrap-around jump, auto-scroll timing and
            // scroll-state reporting.
            this.pageChangeListener = new OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Last state from onPageScrollStateChanged: 0 idle, 1 dragging, 2 settling. It
                // starts idle.
                public int scrollState = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6b2fd23afb34f0058680eed24931fbd0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6b2fd23afb34f0058680eed24931fbd0");
                        return;
                    }
                    // This is recorded before updateIndicator and before the wrap check in
                    // onPageScrollStateChanged, both of which read currentPosition.
                    HorizontalScrollerPager.this.currentPosition = position;
                    HorizontalScrollerPager.this.updateIndicator();
                    // While a drag or settle is in progress, rescheduling is deferred to the idle
                    // callback below. This covers animated page changes, so the countdown starts
                    // only once motion stops.
                    if (this.scrollState == 0) {
                        HorizontalScrollerPager.this.scheduleAutoScroll();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "04594dc8010af54b66f58c2065784685", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "04594dc8010af54b66f58c2065784685");
                        return;
                    }
                    // Stored first, so an onPageSelected fired by the jump below already sees the
                    // new state.
                    this.scrollState = state;
                    // once settled on the trailing mirror page, jump back to the real first page
                    if (state == 0 && HorizontalScrollerPager.this.visibleViews.size() > 1 && HorizontalScrollerPager.this.currentPosition == HorizontalScrollerPager.this.visibleViews.size()) {
                        // Example with 3 pages: auto-scroll from 2 lands on 3, the mirror. Once
                        // idle, this non-animated jump selects 0, onPageSelected(0) runs and the
                        // indicator stays on page 0.
                        HorizontalScrollerPager.this.setCurrentItem(0, false);
                    }
                    if (state == 0) {
                        // Restarts the countdown after every settle. If onPageSelected already
                        // posted the task, scheduleAutoScroll removes that post first, so only one
                        // remains pending.
                        HorizontalScrollerPager.this.scheduleAutoScroll();
                    } else if (state == 1) {
                        // Dragging cancels the pending advance so the user's swipe is not
                        // overridden. Settling leaves whatever is already pending in place.
                        HorizontalScrollerPager.this.removeCallbacks(HorizontalScrollerPager.this.autoScrollTask);
                    }
                    // Forwards idle, dragging and settling to ScrollStateReporter. Any other value
                    // is not reported.
                    switch (state) {
                        case 0:
                            ScrollStateReporter.report(HorizontalScrollerPager.this.viewEventListener, HorizontalScrollerPager.this, 0);
                            return;
                        case 1:
                            ScrollStateReporter.report(HorizontalScrollerPager.this.viewEventListener, HorizontalScrollerPager.this, 1);
                            return;
                        case 2:
                            ScrollStateReporter.report(HorizontalScrollerPager.this.viewEventListener, HorizontalScrollerPager.this, 2);
                            return;
                        default:
                            return;
                    }
                }
            };
            // Auto-scroll starts enabled with a 3-second delay until bindViewNode supplies values
            // from an AutoScrollViewNode.
            this.autoScrollEnabled = true;
            this.autoScrollDelay = 3000;
            this.visibleViews = new ArrayList();
            this.childViews = new ArrayList();
            // Must come after the fields above. setAdapter makes ViewPager call getCount, which
            // reads visibleViews.size(), and the listener must be non-null when it is registered.
            initPager(context);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d859db60df2b57fbced5e05a29a93209");
    }

    /**
     * Performs the same setup as the single-argument constructor, with attrs passed through to
     * ViewPager.
     */
    public HorizontalScrollerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2a54450ec555af78e522046b3971a2fe", 4611686018427387904L)) {
            this.layoutHelper = new PagerLayoutHelper(this);
            // Same adapter behaviour as in the first constructor: real pages, a trailing mirror of
            // page 0, POSITION_NONE on change and a reset to page 0.
            this.pagerAdapter = new PagerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getCount() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14d51feea5663bb0ca4c809703249f43", 4611686018427387904L)) {
                        int count = HorizontalScrollerPager.this.visibleViews.size();
                        // an extra trailing page mirrors the first one so scrolling can wrap around
                        return count > 1 ? count + 1 : count;
                    }
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14d51feea5663bb0ca4c809703249f43")).intValue();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "286ca1db647ab5b72042f9f9251dc8df", 4611686018427387904L)) {
                        return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "286ca1db647ab5b72042f9f9251dc8df");
                    }
                    View obj = null;
                    // With 2 or more visible views, the position just past the last real page gets
                    // the shared mirror view.
                    if (position == HorizontalScrollerPager.this.visibleViews.size() && HorizontalScrollerPager.this.visibleViews.size() > 1) {
                        if (HorizontalScrollerPager.this.loopView == null) {
                            View firstEntity = HorizontalScrollerPager.this.visibleViews.get(0);
                            HorizontalScrollerPager.this.loopView = new LoopPlaceholderView(firstEntity.getContext(), firstEntity);
                        }
                        obj = HorizontalScrollerPager.this.loopView;
                    } else if (position >= 0 && position < HorizontalScrollerPager.this.visibleViews.size()) {
                        obj = HorizontalScrollerPager.this.visibleViews.get(position);
                    }
                    if (obj != null) {
                        container.addView(obj);
                    }
                    return obj;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "8ea8324c3cfbad4c92a39d6d4a6af572", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "8ea8324c3cfbad4c92a39d6d4a6af572");
                    } else if (object != null) {
                        container.removeView((View) object);
                    }
                }

                @Override
                public void setPrimaryItem(ViewGroup container, int position, Object object) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "17f8fc913857cfd4c01afe08aa46456e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "17f8fc913857cfd4c01afe08aa46456e");
                        return;
                    }
                    super.setPrimaryItem(container, position, object);
                    if (object != null && (object instanceof View)) {
                        detachViews((View) object);
                    }
                }

                private void detachViews(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "929a7fcae5c382c0e4f1e6107653802c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "929a7fcae5c382c0e4f1e6107653802c");
                    } else if (view != null) {
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View childView = viewGroup.getChildAt(i);
                                if (childView instanceof Detachable) {
                                    ((Detachable) childView).detach();
                                } else if (childView instanceof ViewGroup) {
                                    detachViews((ViewGroup) childView);
                                }
                            }
                        } else if (view instanceof Detachable) {
                            ((Detachable) view).detach();
                        }
                    }
                }

                @Override
                public void notifyDataSetChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c775ea334b766f3429ce88fa7567654", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c775ea334b766f3429ce88fa7567654");
                        return;
                    }
                    // Drops the mirror before rebuilding, for the same reason as in the first
                    // constructor.
                    if (HorizontalScrollerPager.this.loopView != null) {
                        ViewParent parent = HorizontalScrollerPager.this.loopView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(HorizontalScrollerPager.this.loopView);
                        }
                        HorizontalScrollerPager.this.loopView = null;
                    }
                    super.notifyDataSetChanged();
                    if (!CollectionUtils.isEmpty(HorizontalScrollerPager.this.visibleViews)) {
                        HorizontalScrollerPager.this.setCurrentItem(0, false);
                    }
                    if (HorizontalScrollerPager.this.indicator != null) {
                        HorizontalScrollerPager.this.indicator.setPageCount(HorizontalScrollerPager.this.visibleViews.size());
                    }
                }

                @Override
                public int getItemPosition(Object object) {
                    return -2;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    if (PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, "f4a96018b7527786acc546fd306baef3", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, "f4a96018b7527786acc546fd306baef3")).booleanValue();
                    }
                    return view == object;
                }
            };
            // Same listener behaviour as in the first constructor: it tracks the position, jumps
            // from the mirror to 0 when idle, and times auto-scroll around drags.
            this.pageChangeListener = new OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public int scrollState = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6b2fd23afb34f0058680eed24931fbd0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "6b2fd23afb34f0058680eed24931fbd0");
                        return;
                    }
                    HorizontalScrollerPager.this.currentPosition = position;
                    HorizontalScrollerPager.this.updateIndicator();
                    if (this.scrollState == 0) {
                        HorizontalScrollerPager.this.scheduleAutoScroll();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "04594dc8010af54b66f58c2065784685", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "04594dc8010af54b66f58c2065784685");
                        return;
                    }
                    this.scrollState = state;
                    // once settled on the trailing mirror page, jump back to the real first page
                    if (state == 0 && HorizontalScrollerPager.this.visibleViews.size() > 1 && HorizontalScrollerPager.this.currentPosition == HorizontalScrollerPager.this.visibleViews.size()) {
                        HorizontalScrollerPager.this.setCurrentItem(0, false);
                    }
                    if (state == 0) {
                        HorizontalScrollerPager.this.scheduleAutoScroll();
                    } else if (state == 1) {
                        // A user drag cancels the pending auto-advance.
                        HorizontalScrollerPager.this.removeCallbacks(HorizontalScrollerPager.this.autoScrollTask);
                    }
                    switch (state) {
                        case 0:
                            ScrollStateReporter.report(HorizontalScrollerPager.this.viewEventListener, HorizontalScrollerPager.this, 0);
                            return;
                        case 1:
                            ScrollStateReporter.report(HorizontalScrollerPager.this.viewEventListener, HorizontalScrollerPager.this, 1);
                            return;
                        case 2:
                            ScrollStateReporter.report(HorizontalScrollerPager.this.viewEventListener, HorizontalScrollerPager.this, 2);
                            return;
                        default:
                            return;
                    }
                }
            };
            this.autoScrollEnabled = true;
            this.autoScrollDelay = 3000;
            this.visibleViews = new ArrayList();
            this.childViews = new ArrayList();
            initPager(context);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2a54450ec555af78e522046b3971a2fe");
    }

    /**
     * Maps an adapter position to an indicator page. The mirror position, equal to
     * visibleViews.size(), is shown as page 0, and every other position passes through unchanged.
     * Example with 3 pages: position 3 shows page 0 and position 2 shows page 2.
     */
    private void updateIndicator() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d583f379fcb86d992606e976ab97395", 4611686018427387904L)) {
            if (this.indicator != null) {
                if (this.currentPosition == this.visibleViews.size()) {
                    this.indicator.setCurrentPage(0);
                } else {
                    this.indicator.setCurrentPage(this.currentPosition);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d583f379fcb86d992606e976ab97395");
        }
    }

    /**
     * Every child fills the pager in both dimensions, since -1 is MATCH_PARENT. The node arguments
     * are not consulted.
     */
    @Override
    public final ViewGroup.LayoutParams createLayoutParams(ViewNode node, ViewNode parent) {
        if (!PatchProxy.isSupport(new Object[]{node, parent}, this, changeQuickRedirect, false, "af2375f78cdf3137d3987970ca01cd9c", 4611686018427387904L)) {
            return new ViewGroup.LayoutParams(-1, -1);
        }
        return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{node, parent}, this, changeQuickRedirect, false, "af2375f78cdf3137d3987970ca01cd9c");
    }

    @Override
    public final void applyLayoutParams(ViewGroup.LayoutParams layout, ViewNode viewNode) {
    }

    /**
     * Installs the adapter and listener, then creates the auto-scroll task. It runs once, at the
     * end of each constructor.
     */
    private void initPager(Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "33973602bc2a9c18dcb41695e20d3bfe", 4611686018427387904L)) {
            setAdapter(this.pagerAdapter);
            addOnPageChangeListener(this.pageChangeListener);
            // Each run advances one page. Rescheduling happens through the listener's idle
            // callback, not in the task itself.
            this.autoScrollTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26a757f7573c428e45d03b7834c894de", 4611686018427387904L)) {
                        HorizontalScrollerPager.this.autoScrollToNext();
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26a757f7573c428e45d03b7834c894de");
                    }
                }
            };
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "33973602bc2a9c18dcb41695e20d3bfe");
    }

    /**
     * Only records the child. Nothing is shown until refresh rebuilds visibleViews and the
     * adapter.
     */
    @Override
    public final void addChildView(View child) {
        if (PatchProxy.isSupport(new Object[]{child}, this, changeQuickRedirect, false, "3ec46f69f53df43e1c5858c71c77faf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{child}, this, changeQuickRedirect, false, "3ec46f69f53df43e1c5858c71c77faf7");
            return;
        }
        this.childViews.add(child);
    }

    /**
     * Counts all registered children, including hidden ones.
     */
    @Override
    public int getChildViewCount() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3372d5515afc00ff0743c1d27b54b2d3", 4611686018427387904L)) {
            return this.childViews.size();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3372d5515afc00ff0743c1d27b54b2d3")).intValue();
    }

    /**
     * Counts pages from the last refresh, excluding the mirror.
     */
    public int getVisibleViewCount() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "338f9d416f43d8d73cf210010b67e6d9", 4611686018427387904L)) {
            return this.visibleViews.size();
        }
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "338f9d416f43d8d73cf210010b67e6d9")).intValue();
    }

    /**
     * Indexes the full registration list, not the visible pages. An index outside it throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final View getChildView(int index) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "74907b8c80411f31517e986a72201a7d", 4611686018427387904L)) {
            return (View) this.childViews.get(index);
        }
        return (View) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, "74907b8c80411f31517e986a72201a7d");
    }

    /**
     * The order matters. The list is rebuilt first, so that notifyDataSetChanged counts and
     * instantiates the new pages, resets to page 0 and resizes the indicator; only then is
     * auto-scroll restarted.
     */
    @Override
    public final void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f51acc5de099f31e692a96c6720a0e7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f51acc5de099f31e692a96c6720a0e7d");
            return;
        }
        updateVisibleViews();
        this.pagerAdapter.notifyDataSetChanged();
        // Keeping as many offscreen pages as there are real pages lets ViewPager hold every page
        // attached. ViewPager raises any value below 1, such as 0 for an empty list, to 1.
        setOffscreenPageLimit(this.visibleViews.size());
        scheduleAutoScroll();
    }

    /**
     * Rebuilds the VISIBLE subset of childViews and reports whether it differs from the current
     * visibleViews, either by element identity at any index or by length.
     */
    private boolean updateVisibleViews() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "810d422c172ce151d7356b953586cc27", 4611686018427387904L)) {
            // The candidate list is built in full; it becomes visibleViews only if a difference is
            // found.
            ArrayList arrayList = new ArrayList();
            int j = 0;
            boolean isVisibleViewsChanged = false;
            for (int i = 0; i < this.childViews.size(); i++) {
                View childView = (View) this.childViews.get(i);
                if (childView.getVisibility() == 0) {
                    arrayList.add(childView);
                    // j indexes the old list in step with the visible children found so far.
                    // Example: old [A, B] with A, B and C now visible. A and B match at 0 and 1,
                    // then C arrives at j = 2, which is beyond the old size, so the list has
                    // changed.
                    if (!isVisibleViewsChanged && (j >= this.visibleViews.size() || this.visibleViews.get(j) != childView)) {
                        isVisibleViewsChanged = true;
                    }
                    j++;
                }
            }
            // Catches shrinking that the loop cannot see. Example: old [A, B] and only A still
            // visible gives no mismatch inside the loop, but sizes 1 and 2 differ.
            if (!isVisibleViewsChanged && arrayList.size() != this.visibleViews.size()) {
                isVisibleViewsChanged = true;
            }
            if (isVisibleViewsChanged) {
                this.visibleViews = arrayList;
            }
            return isVisibleViewsChanged;
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "810d422c172ce151d7356b953586cc27")).booleanValue();
    }

    /**
     * Posts a single advance after autoScrollDelay milliseconds. Nothing is posted when
     * auto-scroll is off, the delay is zero or negative, or there are fewer than 2 pages.
     */
    private void scheduleAutoScroll() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd002580b28ccb410f53b082e2d0dc57", 4611686018427387904L)) {
            if (this.autoScrollEnabled && this.autoScrollDelay > 0 && this.visibleViews.size() > 1) {
                // Removing before posting keeps at most one pending advance, however many callers
                // schedule in a row.
                removeCallbacks(this.autoScrollTask);
                postDelayed(this.autoScrollTask, this.autoScrollDelay);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd002580b28ccb410f53b082e2d0dc57");
        }
    }

    /**
     * viewNode must be a PagerViewNode, or the cast throws ClassCastException. Auto-scroll values
     * are taken only from an AutoScrollViewNode; other nodes keep the current settings.
     */
    @Override
    public final void bindViewNode(ViewNode viewNode) {
        if (!PatchProxy.isSupport(new Object[]{viewNode}, this, changeQuickRedirect, false, "e8a04ef7ac04551c866631008ff8edaf", 4611686018427387904L)) {
            this.layoutHelper.bind(getContext(), (PagerViewNode) viewNode);
            if (viewNode instanceof AutoScrollViewNode) {
                AutoScrollViewNode autoScrollViewNode = (AutoScrollViewNode) viewNode;
                // The new settings are not applied to a post that is already pending. They take
                // effect the next time scheduleAutoScroll runs.
                this.autoScrollEnabled = autoScrollViewNode.isAutoScrollEnabled();
                this.autoScrollDelay = autoScrollViewNode.getAutoScrollDelay();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{viewNode}, this, changeQuickRedirect, false, "e8a04ef7ac04551c866631008ff8edaf");
    }

    private void autoScrollToNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b595d80a8cb23ceb9c34e3d1ba3a178e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b595d80a8cb23ceb9c34e3d1ba3a178e");
        } else if (this.autoScrollEnabled && this.pagerAdapter != null && this.pagerAdapter.getCount() > 1) {
            // The modulo wraps back to 0 when the mirror would be passed. Example with 3 real
            // pages: count is 4, so 2 goes to 3, the mirror, with animation, and the listener then
            // snaps to 0.
            setCurrentItem((this.currentPosition + 1) % this.pagerAdapter.getCount(), true);
        }
    }

    /**
     * Re-posts the advance that onDetachedFromWindow cancelled, after requesting a new layout.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66ab4697d5ef393baa933b7c50eefe7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66ab4697d5ef393baa933b7c50eefe7c");
            return;
        }
        super.onAttachedToWindow();
        requestLayout();
        scheduleAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91f045c1c0d11639ea12e35b339f9857", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91f045c1c0d11639ea12e35b339f9857");
            return;
        }
        super.onDetachedFromWindow();
        // Cancels the pending advance so it does not run while the pager is off screen.
        removeCallbacks(this.autoScrollTask);
    }

    /**
     * indicator2 must be non-null, since it is used directly. It is given the real page count and
     * then synced to the current page.
     */
    public void setIndicator(PageIndicator indicator2) {
        if (PatchProxy.isSupport(new Object[]{indicator2}, this, changeQuickRedirect, false, "ea6fcc2373934d8a9c9dab2f08bea270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{indicator2}, this, changeQuickRedirect, false, "ea6fcc2373934d8a9c9dab2f08bea270");
            return;
        }
        this.indicator = indicator2;
        indicator2.setPageCount(this.visibleViews.size());
        updateIndicator();
    }

    /**
     * Passing null clears the listener, and scroll states then reach ScrollStateReporter with a
     * null reference.
     */
    @Override
    public void setViewEventListener(ViewEventListener viewEventListener2) {
        if (PatchProxy.isSupport(new Object[]{viewEventListener2}, this, changeQuickRedirect, false, "fd631d6b2e480b528d4b5d59c8b79769", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewEventListener2}, this, changeQuickRedirect, false, "fd631d6b2e480b528d4b5d59c8b79769");
        } else if (viewEventListener2 == null) {
            this.viewEventListener = null;
        } else {
            this.viewEventListener = new WeakReference<>(viewEventListener2);
        }
    }

    /**
     * ViewPager positions its pages first, then layoutHelper receives the same bounds.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "391299a2c5d12a7b1cf43d4692b9c0d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, "391299a2c5d12a7b1cf43d4692b9c0d7");
            return;
        }
        super.onLayout(changed, l, t, r, b);
        this.layoutHelper.layout(changed, l, t, r, b);
    }

    /**
     * Instead of drawing the pages directly, this passes the canvas and current scroll offsets to
     * layoutHelper. Pages are drawn only when drawContent is called.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "95f546c27ee5d978881995d94e6016ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "95f546c27ee5d978881995d94e6016ef");
            return;
        }
        this.layoutHelper.draw(canvas, getScrollX(), getScrollY());
    }

    /**
     * The only path to ViewPager's own dispatchDraw, because the override above does not call it.
     */
    @Override
    public final void drawContent(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "fcc47b4bb2601ef8d373ddc08c4d9db1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "fcc47b4bb2601ef8d373ddc08c4d9db1");
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
