/*
 * Helpers for nested scrolling in React Native screens. They locate the scroll view a
 * nested-scroll parent should track, find the React root and the FragmentManager that owns a view,
 * and map a descendant's bounds into an ancestor's coordinates. They also supply a vertical-scroll
 * test for RecyclerView that treats items taking no layout space as absent. Rect mapping reuses
 * one Matrix and one RectF per thread through the ThreadLocal caches, and the scroll test builds
 * on getItemViewAt and hasVisibleSize. Apart from the caller-supplied Rect and Matrix, the methods
 * only read the view tree.
 */
package com.meituan.android.mrn.component.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollView;
import com.meituan.android.mrn.component.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 嵌套滚动工具类
 */
public final class NestedScrollUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 保留每个线程独立的缓存对象
    public static final ThreadLocal<Matrix> MATRIX_CACHE = new ThreadLocal<>();
    /**
     * Filled lazily by computeRectInParent; each thread gets its own instances, so concurrent
     * callers do not share them.
     */
    public static final ThreadLocal<RectF> RECT_CACHE = new ThreadLocal<>();

    /**
     * Matched as prefixes of the lower-cased react test id tag, e.g. a test id of
     * "NestedScroll.Target.list" lower-cases to a white-list match.
     */
    public static final String TARGET_TAG = "nestedscroll.target";
    public static final String BLACK_LIST_TAG = "nestedscroll.black";

    /**
     * 查找直系嵌套滚动子view，如果白名单优先，黑名单兜底，如果发现支持嵌套的滚动view，不再向下查找其子view
     *
     * @param view 根view
     * @return 支持嵌套滚动的子view
     */
    public static View findNestedScrollingChild(View view) {

        // When PatchProxy reports a redirect for this method, its result is returned and the body
        // is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 1525884)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 1525884);
        }
        // A missing or non-string tag becomes an empty id, which matches neither prefix.
        Object tag = view.getTag(R.id.react_test_id);
        String testId = (tag instanceof String) ?
                (((String) tag).toLowerCase()) : "";
        // 白名单优先
        if (testId.startsWith(TARGET_TAG)) {
            FLog.J("findNestedScrollingChild", "testId match white list return:" + testId);
            // A white-listed view is returned even if it cannot scroll, and its subtree is not
            // searched.
            return view;
        }
        // Only views with nested scrolling enabled are candidates; a disabled RecyclerView is
        // passed over, but its children are still searched.
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            // Only a nested-scrolling RecyclerView or ReactScrollView counts as a match. A black-listed one is
            // skipped, but its children are still searched.
            if (view instanceof RecyclerView || view instanceof ReactScrollView) {
                if (!testId.startsWith(BLACK_LIST_TAG)) {
                    return view;
                } else {
                    FLog.J("findNestedScrollingChild", "testId match black list continue:" + testId);
                    // 黑名单继续忽略向下查找
                }
            }
        }
        // The search is depth-first in child order: the first match in the first subtree that has
        // one wins, so an earlier sibling's subtree beats a later sibling even if the later match
        // is shallower.
        if (view instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) view;
            for (int i = 0, count = vg.getChildCount(); i < count; i++) {
                View result = findNestedScrollingChild(vg.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        // Null when neither this view nor any descendant matched.
        return null;
    }

    /**
     * 寻找祖先节点FragmentManager对应的Fragment
     *
     * @param fm FragmentManager
     * @param tag 起始view
     * @return 找到的Fragment，没有则为null
     */
    public static Fragment findParentFragment(FragmentManager fm, View tag) {

        if (PatchProxy.isSupport(new Object[]{fm, tag}, null, changeQuickRedirect, 16502545)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{fm, tag}, null, changeQuickRedirect, 16502545);
        }
        if (tag == null || fm == null) {
            return null;
        }
        // Starts from the view's parent, so a fragment found under the starting view's own id is
        // never returned.
        View next = tag;
        while (next.getParent() instanceof View) {
            View parent = (View) next.getParent();
            // Each ancestor's id is looked up in fm, and the nearest ancestor that yields a
            // fragment wins.
            Fragment fragment = fm.findFragmentById(parent.getId());
            if (fragment != null) {
                return fragment;
            }
            next = parent;
        }
        // Reached once getParent() no longer returns a View, at the top of the hierarchy or for a
        // detached view.
        return null;
    }

    /**
     * 查找rootView
     *
     * @param view view
     * @return rootView
     */
    public static ReactRootView findReactRootView(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 9345688)) {
            return (ReactRootView) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 9345688);
        }
        View next = view;
        // The starting view itself is checked first; the climb stops at the first ReactRootView or
        // at the top of the View chain.
        while (!(next instanceof ReactRootView) && next.getParent() instanceof View) {
            next = (View) next.getParent();
        }
        // Null when no ReactRootView encloses the view.
        return next instanceof ReactRootView ? (ReactRootView) next: null;
    }

    /**
     * 目标view相对parent的Rect
     *
     * @param parent rootView
     * @param descendant 目标view
     * @param out 输出的Rect
     */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        if (PatchProxy.isSupport(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 13470719)) {
            PatchProxy.accessDispatch(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 13470719);
        } else {
            // Starts from the descendant's own bounds in its local coordinates, (0, 0, width,
            // height), which computeRectInParent then maps into parent's coordinates in place.
            out.set(0, 0, descendant.getWidth(), descendant.getHeight());
            computeRectInParent(parent, descendant, out);
        }
    }

    /**
     * Chooses the FragmentManager a view belongs to: the activity's support manager, or the child
     * manager of the nearest ancestor fragment. Returns null for a null view or when the context
     * does not lead to a FragmentActivity.
     */
    public static FragmentManager getFragmentManager(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 57084)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 57084);
        }
        if (view == null) {
            return null;
        }
        FragmentManager fragmentManager = null;
        Context context = view.getContext();
        // A React view's context is asked for its current activity; that may be null or not a
        // FragmentActivity, and then the manager stays null.
        if (context instanceof ThemedReactContext) {
            Activity activity = ((ThemedReactContext) context).getCurrentActivity();
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            }
        } else if (context instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        if (fragmentManager == null ) {
            return null;
        }
        // Fragments nested in that fragment are registered in its child manager, so that manager
        // is the one returned.
        Fragment fragment = findParentFragment(fragmentManager, view);
        if (fragment != null) {
            return fragment.getChildFragmentManager();
        } else {
            return  fragmentManager;
        }
    }

    /**
     * 查找RecyclerView目标位置对应的View
     *
     * @param recyclerView RecyclerView
     * @param position 目标位置
     * @return 目标位置View
     */
    public static View getItemViewAt(RecyclerView recyclerView, int position) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, position}, null,
                changeQuickRedirect, 15156844)) {
            return (View) PatchProxy.accessDispatch(new Object[]{recyclerView, position}, null,
                    changeQuickRedirect, 15156844);
        } else if (recyclerView != null && position >= 0){
            // Only holders currently laid out are found; an off-screen or not yet bound position
            // gives null, which callers treat as undecidable.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            return holder != null ? holder.itemView : null;
        } else {
            return null;
        }
    }

    /**
     * True when a non-null, non-GONE view has positive height plus vertical margins, and INVISIBLE
     * views still count. Example: height 0 with topMargin 8 gives 8 > 0, so true; height 0 without
     * margins gives false.
     */
    public static boolean hasVisibleSize(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null,
                changeQuickRedirect, 2852046)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, null,
                    changeQuickRedirect, 2852046);
        } else {
            boolean visible = view != null && view.getVisibility() != View.GONE;
            if (visible) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                int topAndBottomMargin = 0;
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    topAndBottomMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin
                            + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
                }
                return view.getHeight() + topAndBottomMargin > 0;
            }
            return false;
        }

    }
    /**
     * Accumulates into m the transform from view's local coordinates to parent's. It recurses up
     * to the child just below parent first, then pre-multiplies on the way back down, so the
     * outermost translation ends up leftmost. Each intermediate ancestor's scroll is subtracted,
     * but parent's own scroll is not. If parent is not an ancestor, the recursion runs to the top
     * and maps into the topmost view's coordinates.
     */
    public static void computeMatrixToParent(ViewParent parent, View view, Matrix m) {
        if (PatchProxy.isSupport(new Object[]{parent, view, m}, null, changeQuickRedirect, 5320100)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, m}, null, changeQuickRedirect, 5320100);
        } else {
            ViewParent p = view.getParent();
            if (p instanceof View && p != parent) {
                View vp = (View) p;
                computeMatrixToParent(parent, vp, m);
                // Example: a descendant at (10,20) inside a child at (100,50) scrolled by 30 gives
                // m = T(100,50)·T(0,-30)·T(10,20), so local (0,0) maps to (110,40).
                m.preTranslate((float) (-vp.getScrollX()), (float) (-vp.getScrollY()));
            }

            m.preTranslate((float) view.getLeft(), (float) view.getTop());
            // A non-identity matrix comes from the view's scale, rotation or translation
            // properties. Pre-concatenating applies it in the view's local coordinates, before the
            // layout offset.
            if (!view.getMatrix().isIdentity()) {
                m.preConcat(view.getMatrix());
            }
        }
    }

    public static void computeRectInParent(ViewGroup parent, View descendant, Rect out) {
        if (PatchProxy.isSupport(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 3943956)) {
            PatchProxy.accessDispatch(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 3943956);
        } else {
            // The reset is needed because computeMatrixToParent only pre-multiplies into whatever
            // m already holds; a transform left from an earlier call would otherwise be composed
            // in.
            Matrix m = (Matrix) MATRIX_CACHE.get();
            if (m == null) {
                m = new Matrix();
                MATRIX_CACHE.set(m);
            } else {
                m.reset();
            }
            NestedScrollUtils.computeMatrixToParent(parent, descendant, m);
            // The RectF needs no reset because r.set(out) overwrites it.
            RectF r = (RectF) RECT_CACHE.get();
            if (r == null) {
                r = new RectF();
                RECT_CACHE.set(r);
            }
            r.set(out);
            // mapRect stores the axis-aligned bounds of the transformed rectangle, so a rotated
            // view yields its bounding box.
            m.mapRect(r);
            // Adding 0.5 before the int cast rounds non-negative edges to the nearest pixel, e.g.
            // 12.5 becomes 13 and 12.4 becomes 12.
            out.set((int) (r.left + 0.5F), (int) (r.top + 0.5F), (int) (r.right + 0.5F), (int) (r.bottom + 0.5F));
        }
    }

    /**
     * Works like View.canScrollVertically, where a negative direction asks about scrolling up.
     * With checkAllItems, a RecyclerView whose edge item sits flush against the padding is
     * reported as unable to scroll that way when every item before it (or after it) has zero size.
     * Any case the checks cannot settle falls back to the native answer.
     */
    public static boolean canScrollVerticallyCompat(final View scrollingCanditate, final int direction,
                                          final boolean checkAllItems) {
        if (PatchProxy.isSupport(new Object[]{scrollingCanditate, direction, new Byte(checkAllItems ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, 10333431)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{scrollingCanditate, direction, new Byte(checkAllItems ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, 10333431);
        } else if (scrollingCanditate == null){
            return false;
        } else if (!checkAllItems) {
            return scrollingCanditate.canScrollVertically(direction);
        } else if (scrollingCanditate instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollingCanditate;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // Holds the first visible position on the upward branch and the last visible one on
            // the downward branch. It stays -1 when the layout manager is neither linear nor
            // staggered, which leads to the native answer.
            int firstPosition = -1;
            if (direction < 0) {
                if (lm instanceof LinearLayoutManager) {
                    firstPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager){
                    StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
                    // For staggered grids only the first span's first visible position is used.
                    int[] firstPositions = new int[sglm.getSpanCount()];
                    sglm.findFirstVisibleItemPositions(firstPositions);
                    firstPosition = firstPositions[0];
                }
                // 第一个可见项就是第一项时按原生判断
                if (firstPosition <= 0) {
                    return scrollingCanditate.canScrollVertically(direction);
                }
                // The position is above 0 here, so at least one earlier item exists to examine.
                View firstVisibleItem = getItemViewAt(recyclerView, firstPosition);
                if (firstVisibleItem != null) {
                    int topFirst = firstVisibleItem.getTop();
                    int preGap = 0;
                    // 第一个可见项顶部超出可见区域，按原生判断
                    if (topFirst < 0) {
                        return scrollingCanditate.canScrollVertically(direction);
                    }
                    int padingTop = recyclerView.getPaddingTop();
                    ViewGroup.LayoutParams layoutParams = firstVisibleItem.getLayoutParams();
                    if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        return scrollingCanditate.canScrollVertically(direction);
                    }
                    // 扣除第一个可见项的上Margin
                    preGap += ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
                    // 扣除顶部内边距
                    preGap += padingTop;
                    // 第一个可见项未紧贴顶部，按原生判断
                    if (topFirst - preGap != 0) {
                        // Example: paddingTop 16 and topMargin 8 require topFirst to be exactly
                        // 24; any other top means space remains above the item, and the native
                        // check decides.
                        return scrollingCanditate.canScrollVertically(direction);
                    }
                    // 从第一个可见项向上找，直到找到有占据布局空间的项
                    // 如果直到0也没找到，证明已达顶部：没有可见项占据布局空间
                    for (int i = firstPosition - 1; i >= 0; i--) {
                        // Scans nearest-first and stops at the first unattached or sized item;
                        // only a run of zero-size items all the way down to position 0 reaches the
                        // false below.
                        View preItem = getItemViewAt(recyclerView, i);
                        if (preItem == null) {
                            // 前一个item为null，按原生判断
                            FLog.i("canScrollVertically", String.format("命中首个可见Item的前1个Item不占据布局空间但之前的Item获取为空case! firstVisiblePosition: %s, preIndex: %s", firstPosition, i));
                            return scrollingCanditate.canScrollVertically(direction);
                        } else if (hasVisibleSize(preItem)) {
                            // 判断前一个Item是否占有布局空间
                            FLog.i("canScrollVertically", String.format("命中首个可见Item的前1个Item不占据布局空间但之前的Item占据布局空间case! firstVisiblePosition: %s, preIndex: %s", firstPosition, i));
                            return scrollingCanditate.canScrollVertically(direction);
                        }
                    }
                    // 前面没有项占据布局空间，视作到达顶部
                    FLog.i("canScrollVertically", String.format("命中首个可见Item的前面所有Item不占据布局空间case! firstVisiblePosition: %s", firstPosition));
                    // Example: first visible position 3 with items 0 to 2 GONE or zero-height
                    // returns false, whatever the native check would say.
                    return false;
                } else {
                    // 第一个可见项的holder为空，按原生判断
                    return scrollingCanditate.canScrollVertically(direction);
                }
            } else {
                // This branch is also taken for direction 0, and here firstPosition receives the
                // last visible position.
                if (lm instanceof LinearLayoutManager) {
                    firstPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                } else if (lm instanceof StaggeredGridLayoutManager){
                    // 处理瀑布流布局
                    StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
                    int[] firstPositions = new int[sglm.getSpanCount()];
                    sglm.findLastVisibleItemPositions(firstPositions);
                    // 取最后一列
                    firstPosition = firstPositions[sglm.getSpanCount() - 1];
                }
                // There is nothing to scan when the last visible item is already the final adapter
                // item, or when no position was found, so the native check decides.
                if (firstPosition < 0 || firstPosition >= recyclerView.getAdapter().getItemCount() - 1) {
                    return scrollingCanditate.canScrollVertically(direction);
                }
                View lastVisibleItem = getItemViewAt(recyclerView, firstPosition);
                if (lastVisibleItem != null) {
                    // 获取最后可见项的bottom
                    int bottomLast = lastVisibleItem.getBottom();
                    // 最后可见项底部超出可见区域，按原生判断
                    int preGap = recyclerView.getHeight() - bottomLast;
                    if (preGap < 0) {
                        return scrollingCanditate.canScrollVertically(direction);
                    }
                    int padingBottom = recyclerView.getPaddingBottom();
                    ViewGroup.LayoutParams layoutParams = lastVisibleItem.getLayoutParams();
                    if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        return scrollingCanditate.canScrollVertically(direction);
                    }
                    // 如果最后一个元素有bottomMargin需要抵消
                    preGap -= ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
                    // 扣除底部内边距
                    preGap -= padingBottom;
                    // 最后可见项未紧贴底部，按原生判断
                    if (preGap != 0) {
                        // Example: height 1000, item bottom 980, bottomMargin 8 and paddingBottom
                        // 12 leave 1000 − 980 − 8 − 12 = 0, so the item is flush and the later
                        // items are scanned.
                        return scrollingCanditate.canScrollVertically(direction);
                    }
                    // 从最后可见项的下一index向下找，直到找到有占据布局空间的项
                    // 如果直到 adapter.getItemCount() - 1 也没找到，证明已达底部：没有可见项占据布局空间
                    for (int i = firstPosition + 1; i <= recyclerView.getAdapter().getItemCount() - 1; i++) {
                        // Scans forward from the next position to the final adapter item, with the
                        // same stop rules as the upward scan.
                        View preItem = getItemViewAt(recyclerView, i);
                        if (preItem == null) {
                            // 后一个item为null，按原生判断
                            FLog.i("canScrollVertically", String.format("命中最后可见Item的下1个Item不占据布局空间但之后的Item获取为空! lastVisiblePosition: %s, preIndex: %s", firstPosition, i));
                            return scrollingCanditate.canScrollVertically(direction);
                        } else if (hasVisibleSize(preItem)) {
                            // 判断后一个Item是否占有布局空间
                            FLog.i("canScrollVertically", String.format("命中最后可见Item的下1个Item不占据布局空间但之后的Item占据布局空间case! lastVisiblePosition: %s, preIndex: %s", firstPosition, i));
                            return scrollingCanditate.canScrollVertically(direction);
                        }
                    }
                    // 之后没有项占据布局空间，视作到达底部
                    FLog.i("canScrollVertically", String.format("命中最后可见Item的之后所有Item不占据布局空间case! lastVisiblePosition: %s", firstPosition));
                    // Reached only when every later item is attached and has no visible size.
                    return false;
                } else {
                    // 最后可见项的holder为空，按原生判断
                    return scrollingCanditate.canScrollVertically(direction);
                }
            }

        } else {
            // With checkAllItems true, views other than RecyclerView get the native answer.
            return scrollingCanditate.canScrollVertically(direction);
        }
    }
}
