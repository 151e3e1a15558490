/*
 * Linear layout manager that drives a StickyHeaderHandler, built in its constructor from the
 * RecyclerView, this manager (passed twice) and a data provider. Window attach and detach go
 * through the handler's static attach and detach before the superclass runs. Layout,
 * removeAllViews and vertical scrolling update or re-lay out the headers after the superclass
 * runs. After a layout pass the handler receives a StickyLinearRunnable built from this manager,
 * recycler and state. The static dispatchLayoutChildren path runs the superclass layout without
 * entering this class's override and its header update.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHandler;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderListener;
import com.meituan.msc.mmpviews.scroll.sticky.VisiblePositionProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoneCopyStickyLinearLayoutManager extends MSCLinearLayoutManager implements StickyLayoutHost, VisiblePositionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and never reassigned. Each instance override below uses it.
     */
    public StickyHeaderHandler headersController;

    public NoneCopyStickyLinearLayoutManager(RecyclerView recyclerView, int orientation,
                                             boolean reverseLayout, StickyDataProvider<StickyHeaderGroup> dataProvider) {
        // super must run first, so the context is taken from the RecyclerView argument, and a null
        // recyclerView throws here.
        super(recyclerView.getContext(), orientation, reverseLayout);
        Object[] params = {recyclerView, new Integer(orientation), new Byte(reverseLayout ? (byte) 1 : (byte) 0), dataProvider};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 2738710)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 2738710);
            return;
        }
        this.headersController = new StickyHeaderHandler(recyclerView, this, dataProvider, this);
    }


    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, 6271151)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, 6271151);
            return;
        }
        StickyHeaderHandler.attach(headersController);
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, recycler}, this, changeQuickRedirect, 543737)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, recycler}, this, changeQuickRedirect, 543737);
            return;
        }
        StickyHeaderHandler.detach(headersController);
        super.onDetachedFromWindow(recyclerView, recycler);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{recycler, state}, this, changeQuickRedirect, 14873854)) {
            PatchProxy.accessDispatch(new Object[]{recycler, state}, this, changeQuickRedirect, 14873854);
            return;
        }
        super.onLayoutChildren(recycler, state);
        // Headers are updated with a forced refresh after the normal layout, along with a runnable
        // that captures this pass's recycler and state.
        headersController.updateStickyHeaders("onLayoutChildren",true, StickyLinearRunnable.create(this, recycler, state));
    }

    @Override
    public void removeAllViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7041631)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7041631);
            return;
        }
        super.removeAllViews();
        // After all children are removed, headers are updated without forcing and with no
        // follow-up runnable.
        headersController.updateStickyHeaders("removeAllViews",false,null);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        Object[] params = {new Integer(dy), recycler, state};
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 8160921)) {
            return (Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, 8160921);
        }
        int scrolledY = super.scrollVerticallyBy(dy, recycler, state);
        // Headers are laid out again only when some distance was consumed. A scroll stopped at an
        // edge that returns 0 skips the header layout.
        if (Math.abs(scrolledY) > 0) {
            headersController.layoutStickyHeaders("scrollBy");
        }
        return scrolledY;
    }

    // 静态入口，转调父类的 onLayoutChildren
    public static void dispatchLayoutChildren(NoneCopyStickyLinearLayoutManager manager,RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The method is static, so the PatchProxy check passes null as the receiver. Without a
        // dispatch, the call falls through to invokeSuperLayoutChildren.
        if (PatchProxy.isSupport(new Object[]{manager, recycler, state}, null, changeQuickRedirect, 14315207)) {
            PatchProxy.accessDispatch(new Object[]{manager, recycler, state}, null, changeQuickRedirect, 14315207);
        } else {
            invokeSuperLayoutChildren(manager, recycler, state);
        }
    }

    public static void invokeSuperLayoutChildren(NoneCopyStickyLinearLayoutManager manager, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // This static helper is in the same class, so it may call the private superLayoutChildren
        // on the given manager.
        manager.superLayoutChildren(recycler, state);
    }

    @Override
    public void runAfterLayout(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 16590257)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 16590257);
            return;
        }
        // The runnable is passed to the handler with a forced update rather than run here, so the
        // handler controls its timing.
        headersController.updateStickyHeaders("updateHeadersStateWhenBdc", true, runnable);
    }

    @Override
    public void setStickyListener(StickyHeaderListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 11178611)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 11178611);
            return;
        }
        // Delegated to the handler; this manager keeps no listener of its own.
        headersController.setStickyListener(listener);
    }

    // 直接调用父类实现，跳过本类的重写
    private void superLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Calling super here skips this class's post-layout header update, so a layout run this
        // way does not start another updateStickyHeaders with a new runnable.
        super.onLayoutChildren(recycler, state);
    }
}
