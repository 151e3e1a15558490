/*
 * Extends BaseRecyclerAdapter so that a RecyclerView shows fixed header views before the data
 * items and fixed footer views after them. Adapter positions run headers, then items, then
 * footers. getItemViewType encodes headers and footers as negative view types, and
 * onCreateViewHolder decodes them back into the stored View wrapped in a StaticViewHolder. All
 * other types and positions go to the subclass through onCreateItemViewHolder and
 * bindItemViewHolder, with the header count subtracted from the position. getItemViewTypeOffset
 * lets subclasses choose the item view types.
 */
package com.sankuai.android.spawn.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Equals Integer.MIN_VALUE + 10, so header and footer types stay apart while there are at most
     * ten headers.
     */
    public static final int FOOTER_TYPE_BASE = -2147483638;
    public static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    public List<View> footerViews;
    public List<View> headerViews;

    /**
     * Wraps a header or footer View unchanged. onBindViewHolder never binds it, so it shows
     * whatever the view already holds.
     */
    public class StaticViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StaticViewHolder(View view) {
            super(view);
            Object[] objArr = new Object[]{BaseHeaderRecyclerAdapter.this, view};
            ChangeQuickRedirect changeQuickRedirect = StaticViewHolder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7487980)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7487980);
            }
        }
    }

    /**
     * Receives the data index, already shifted past the headers.
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    /**
     * Gets the data index and returns that item's view type; the default 0 puts every item in one
     * type. Values in the header or footer ranges would be given a static view in
     * onCreateViewHolder instead.
     */
    public int getItemViewTypeOffset(int i) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i);

    public BaseHeaderRecyclerAdapter(Context context) {
        // Starts from an empty, mutable item list. The delegated constructor also creates the
        // header and footer lists.
        this(context, new ArrayList());
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1201621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1201621);
        }
    }

    public BaseHeaderRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
        Object[] objArr = new Object[]{context, list};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15267021)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15267021);
            return;
        }
        // Both lists must exist before any count or type query, because getItemCount reads their
        // sizes.
        this.headerViews = new ArrayList();
        this.footerViews = new ArrayList();
    }

    @Override
    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5556943)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5556943)).intValue();
        }
        // Example: 2 headers, 3 items and 1 footer give 6 positions.
        return (getHeaderCount() + getFooterCount()) + super.getItemCount();
    }

    public void addFooterView(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10217664)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10217664);
        } else {
            // Only appends. No change notification is sent, so views added after the list is shown
            // need a separate notify call.
            this.footerViews.add(view);
        }
    }

    public void addHeaderView(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 877107)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 877107);
        } else {
            this.headerViews.add(view);
        }
    }

    public int getFooterCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9874915)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9874915)).intValue();
        }
        return this.footerViews.size();
    }

    public int getHeaderCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10536654)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10536654)).intValue();
        }
        return this.headerViews.size();
    }

    // Header and footer view types are their index added to a fixed negative base.
    @Override
    public int getItemViewType(int i) {
        Object[] objArr = new Object[]{Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9189404)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9189404)).intValue();
        }
        int headerCount = getHeaderCount();
        if (i < headerCount) {
            return i + Integer.MIN_VALUE;
        }
        int itemCount = super.getItemCount();
        if (i < headerCount + itemCount) {
            // In the example of 2 headers and 3 items, positions 2 to 4 reach the subclass as data
            // indexes 0 to 2.
            return getItemViewTypeOffset(i - headerCount);
        }
        // Continuing that example, position 5 gives 5 - 2147483638 - 2 - 3 = -2147483638, which is
        // FOOTER_TYPE_BASE, the type of footer 0. Positions 0 and 1 give MIN_VALUE and MIN_VALUE +
        // 1.
        return i - 2147483638 - headerCount - itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Object[] objArr = new Object[]{viewHolder, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9592579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9592579);
            return;
        }
        int headerCount = getHeaderCount();
        // Header and footer positions fall outside this range and are not bound.
        if (i >= headerCount && i < super.getItemCount() + headerCount) {
            bindItemViewHolder(viewHolder, i - headerCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = new Object[]{viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = BaseHeaderRecyclerAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8096093)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8096093);
        } else if (i < (getHeaderCount() + -2147483647) - 1) {
            return new StaticViewHolder(this.headerViews.get(i - HEADER_TYPE_BASE));
        } else {
            // Header types are tested first. Of the remaining types, those below FOOTER_TYPE_BASE
            // + footerCount are footers, and subtracting the base gives the footer index.
            if (i < getFooterCount() - 2147483638) {
                return new StaticViewHolder(this.footerViews.get(i - -2147483638));
            }
            // Every other type, including the default item type 0, is created by the subclass.
            return onCreateItemViewHolder(viewGroup, i);
        }
    }
}
