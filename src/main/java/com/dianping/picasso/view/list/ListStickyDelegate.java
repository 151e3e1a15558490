/*
 * Adapts a PicassoListView to the sticky-layout delegate contract by reporting the inner
 * recycler's vertical scroll offset and the count of cached items. It also builds a StickyModel
 * for each cached item that implements StickyTopInterface and has a non-null sticky top. Item
 * indexes are shifted by the adapter's header count before use. refreshView fills in a missing
 * width and the ids from the list model, then hands the child to the wrapper for its type.
 */
package com.dianping.picasso.view.list;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.picasso.PicassoView;
import com.dianping.picasso.PicassoViewWrapperUtil;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.ListModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.view.nest.PCSNestedRecyclerView;

/**
 * 滚动布局中悬浮插件的委托类
 */
public class ListStickyDelegate implements PicassoStickyLayout.StickyDelegate {

    public PicassoListView view;

    //记录上一次的滚动偏移，列表没有子view时直接返回该值
    public int scrollOffset;

    public ListStickyDelegate(@NonNull PicassoListView view) {
        this.view = view;
    }

    @Override
    public int getScrollOffset() {
        // With no laid-out children the computed offset is not used; the value from the last call
        // is returned instead.
        if (((PCSNestedRecyclerView)view.getInnerView()).getLayoutManager().getChildCount() == 0) {
            return scrollOffset;
        }
        scrollOffset = ((PCSNestedRecyclerView)view.getInnerView()).computeVerticalScrollOffset();
        return scrollOffset;
    }

    @Override
    public int getItemSize() {
        return view.getCachedItems().size();
    }

    @Override
    public StickyModel createStickyModel(int idx) {
        //如果想要悬浮某个cell，就须要实现悬浮接口
        if (!(view.getCachedItems().get(idx) instanceof StickyTopInterface)) {
            return null;
        }
        StickyTopInterface sti = (StickyTopInterface) view.getCachedItems().get(idx);
        if (sti.getStickyTop() == null) {
            return null;
        }

        StickyModel stickyModel = new StickyModel();
        PCSListAdapter adapter = view.getAdapter();
        //计算出index
        stickyModel.pos = adapter.getHeaderCount() + idx;
        stickyModel.pModel = (PicassoModel) view.getCachedItems().get(idx);
        //获取取悬浮间距
        stickyModel.stickyTop = sti.getStickyTop();
        stickyModel.originalOffset = adapter.getItemOffset(stickyModel.pos);
        return stickyModel;
    }

    @Override
    public void refreshView(View root, PicassoModel child, PicassoView view) {
        // The parameter named view shadows the field, so the list is reached through this.view.
        ListModel listItem = this.view.getAdapter().getListModel();
        //宽度未设置时沿用列表的宽度
        if (child.getViewParams().width == 0) {
            child.getViewParams().width = listItem.getViewParams().width;
        }
        //子view的hostId与parentId需要设置对。
        child.hostId = listItem.hostId;
        child.parentId = listItem.viewId;

        BaseViewWrapper vw = PicassoViewWrapperUtil.viewWrapperByType(child.type);
        // If no wrapper matches the type, nothing is refreshed.
        if (vw != null) {
            vw.refreshView(root, child, view);
        }
    }

    @Override
    public ViewGroup getItemAt(int index) {
        //取该位置item容器中的第一个子view
        ViewGroup item = (ViewGroup) ((PCSNestedRecyclerView)view.getInnerView()).getLayoutManager().findViewByPosition(index);
        // Null when that position is not currently laid out.
        if (item == null) {
            return null;
        }
        // The item container is expected to be a ViewGroup holding the cell as its first child.
        return (ViewGroup)item.getChildAt(0);
    }
}
