/*
 * Feeds a looping RecyclerView carousel of at most two cards, a price card and a dispatch card,
 * and reports when each card comes into view. The item count and the view type for each position
 * come from whichever of priceInfo and dispatchInfo is non-null. Attaching to a RecyclerView
 * installs a scroll listener and a data observer. Scrolling, scroll-state changes and data changes
 * all run checkLastVisibleItem, which sends an exposure report for the card at the last visible
 * position. A report is sent only while enabled is true, and only once for each new price key or
 * dispatch object.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.PriceInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.dispatch_info.DispatchInfoView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.loop_helper.LoopAdapter;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.special_cost.PriceView;
import com.meituan.android.qcsc.business.config.BusinessConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 黄条中轮播报价信息和调度信息
public class YellowBarAdapter extends LoopAdapter<RecyclerView.ViewHolder> {
    /**
     * View types that getViewType returns and that onCreateViewHolder, bindItem and
     * checkLastVisibleItem branch on; anything that is not TYPE_PRICE is handled as dispatch.
     */
    public static final int TYPE_PRICE = 1001;

    public static final int TYPE_DISPATCH = 1002;

    /**
     * Patch hook read at the top of each method: when PatchProxy reports a redirect, the call is
     * forwarded through it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Price card data; null removes the card from the count and from the type mapping.
     */
    public PriceInfo priceInfo;

    /**
     * Dispatch card data, stored only after the filtering in setDispatchInfo; null removes the
     * card.
     */
    public DispatchInfo dispatchInfo;

    /**
     * Read without a null check when a dispatch card is reported, so it must be set before a
     * dispatch card can be reported while enabled.
     */
    public AllCarDataManager callback;

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView; the data
     * observer skips its work while it is null.
     */
    public RecyclerView recyclerView;

    // 对外暴露是否可用接口,用于判断是否需要上报
    public boolean enabled;

    /**
     * Key of the last reported price card; a price whose key equals it is not reported again.
     */
    public String lastPriceKey;

    /**
     * Last reported dispatch object, compared by reference, so a new object with the same content
     * is reported again.
     */
    public DispatchInfo lastDispatchInfo;

    public RecyclerView.OnScrollListener scrollListener;

    public RecyclerView.AdapterDataObserver dataObserver;

    public YellowBarAdapter() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1a617153a7691219c51844754d478ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1a617153a7691219c51844754d478ab");
            return;
        }
        // Both scroll callbacks re-check the last visible card; repeated checks send no duplicate
        // reports because of the lastPriceKey and lastDispatchInfo guards.
        scrollListener = new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, "5f0fb7e48e8177fc8755da0efcbf06f3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, "5f0fb7e48e8177fc8755da0efcbf06f3");
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                YellowBarAdapter.this.checkLastVisibleItem(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, "2a0359ecf763577deffa3488966436e3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, "2a0359ecf763577deffa3488966436e3");
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                YellowBarAdapter.this.checkLastVisibleItem(recyclerView);
            }
        };
        // Runs after every notifyDataSetChanged from the setters, because this adapter registers
        // it on itself when attached.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c82bf668ef8c3da616701eed1873d058", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c82bf668ef8c3da616701eed1873d058");
                    return;
                }
                if (YellowBarAdapter.this.recyclerView != null) {
                    // Resets the carousel to its first card on new data, then reports whatever is
                    // visible after the reset.
                    YellowBarAdapter.this.recyclerView.scrollToPosition(0);
                    YellowBarAdapter.this.checkLastVisibleItem(YellowBarAdapter.this.recyclerView);
                }
            }
        };
    }

    /**
     * Maps the last visible position to a view type through getItemViewType and sends the matching
     * exposure report; layout managers other than LinearLayoutManager are ignored.
     */
    public final void checkLastVisibleItem(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "a887d41085ea61d6c22dcd2b4b7cc7bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "a887d41085ea61d6c22dcd2b4b7cc7bd");
            return;
        }
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // findLastVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when nothing is laid
            // out, for example when the count is 0, and then no report is sent.
            if (position >= 0) {
                int viewType = getItemViewType(position);
                if (viewType == TYPE_PRICE) {
                    updateSpecialCost();
                } else {
                    updateDispatchInfo();
                }
            }
        }
    }

    public final void setPriceInfo(PriceInfo priceInfo) {
        if (PatchProxy.isSupport(new Object[]{priceInfo}, this, changeQuickRedirect, false, "1a2f7e0a605695672e6a755d64bd8733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceInfo}, this, changeQuickRedirect, false, "1a2f7e0a605695672e6a755d64bd8733");
            return;
        }
        // Compared by reference: passing the same object again does not refresh the list.
        if (this.priceInfo != priceInfo) {
            this.priceInfo = priceInfo;
            notifyDataSetChanged();
        }
    }

    public final void setDispatchInfo(DispatchInfo dispatchInfo) {
        if (PatchProxy.isSupport(new Object[]{dispatchInfo}, this, changeQuickRedirect, false, "137b302b0ec5a33af5bbe718e9ed3a60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dispatchInfo}, this, changeQuickRedirect, false, "137b302b0ec5a33af5bbe718e9ed3a60");
            return;
        }
        if (this.dispatchInfo != dispatchInfo) {
            this.dispatchInfo = dispatchInfo;
        }
        // Drops the dispatch card when it is null, when its text is empty, or when it has a
        // subText while BusinessConfig disables subText. Example: text "a", subText "b" and the
        // flag on give null, so the count falls by one.
        if (this.dispatchInfo == null || TextUtils.isEmpty(this.dispatchInfo.text) || (!TextUtils.isEmpty(this.dispatchInfo.subText) && BusinessConfig.isDispatchSubTextDisabled())) {
            this.dispatchInfo = null;
        }
        // Unlike setPriceInfo, this refreshes the list on every call, even when nothing changed.
        notifyDataSetChanged();
    }

    private void updateSpecialCost() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28206ba36f1f1484d18c2aab08271c21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28206ba36f1f1484d18c2aab08271c21");
            return;
        }
        // Reports only when the key differs from the last reported one. After the reported key is
        // stored, the same price stays silent until a different key arrives.
        if (enabled && priceInfo != null && !priceInfo.key.equals(lastPriceKey)) {
            PriceView.reportShow(priceInfo);
            lastPriceKey = priceInfo.key;
        }
    }

    private void updateDispatchInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d556d5a02cdfd2e84c4735b3f001a571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d556d5a02cdfd2e84c4735b3f001a571");
            return;
        }
        // 显示时上报
        if (enabled && dispatchInfo != null && dispatchInfo != lastDispatchInfo) {
            // Sends the dispatch type from the callback with a fixed list label, then remembers
            // the object so that further scrolls do not report it again.
            DispatchInfoView.reportDispatchEvent(callback.dispatchType, "默认列表");
            lastDispatchInfo = dispatchInfo;
        }
    }

    @Override
    public final int getRealItemCount() {
        // Real count is 0, 1 or 2: one for each non-null card.
        return (priceInfo == null ? 0 : 1) + (dispatchInfo == null ? 0 : 1);
    }

    @Override
    public final int getViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "d654b02d040d39c250959d0bf679719a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "d654b02d040d39c250959d0bf679719a")).intValue();
        }
        // With both cards, even positions are price and odd positions are dispatch: 0 gives price,
        // 1 gives dispatch, 2 gives price. With one card, every position gets that card's type.
        if (getRealItemCount() > 1) {
            return position % 2 == 0 ? TYPE_PRICE : TYPE_DISPATCH;
        } else if (priceInfo != null) {
            return TYPE_PRICE;
        } else {
            return TYPE_DISPATCH;
        }
    }

    @Override
    public final void bindItem(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "bf6bcbabdb9b5569b57f554cfc432f4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "bf6bcbabdb9b5569b57f554cfc432f4d");
            return;
        }
        // The casts below rely on the holder having been created in onCreateViewHolder for the
        // same type that getViewType returns here.
        int viewType = getViewType(position);
        if (viewType == TYPE_PRICE) {
            ((PriceViewHolder) holder).bindPriceInfo(priceInfo);
        } else {
            ((DispatchViewHolder) holder).bindDispatchInfo(dispatchInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "0bdf93ee2d2af7a2235db698dd099018", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "0bdf93ee2d2af7a2235db698dd099018");
        }
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_PRICE) {
            PriceView view = new PriceView(parent.getContext());
            // Both card views fill the parent in width and height, so each carousel page shows
            // exactly one card.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new PriceViewHolder(view);
        } else {
            DispatchInfoView view = new DispatchInfoView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder = new DispatchViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "fdba483d548caef5df31a1c322a18fe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "fdba483d548caef5df31a1c322a18fe7");
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the view for the data observer, then hooks scroll events and this adapter's own
        // change events; onDetachedFromRecyclerView undoes all three.
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
        registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "4a6b745018eca57e916dc55031a004e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "4a6b745018eca57e916dc55031a004e9");
            return;
        }
        super.onDetachedFromRecyclerView(recyclerView);
        // The field is cleared first so that a late data change does nothing; the listener is
        // removed from the RecyclerView passed in.
        this.recyclerView = null;
        recyclerView.removeOnScrollListener(scrollListener);
        unregisterAdapterDataObserver(dataObserver);
    }

    /**
     * Gates only the exposure reports; it does not affect which cards are shown.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setCallback(AllCarDataManager callback) {
        this.callback = callback;
    }

    /**
     * Holder for a DispatchInfoView created in onCreateViewHolder; binding passes the data
     * straight to the view.
     */
    public static class DispatchViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DispatchViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "a6af0e251613c3c5a3f47265cf3ca345", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "a6af0e251613c3c5a3f47265cf3ca345");
                return;
            }
        }

        /**
         * Casts itemView, so this holder must wrap a DispatchInfoView.
         */
        public final void bindDispatchInfo(DispatchInfo dispatchInfo) {
            if (PatchProxy.isSupport(new Object[]{dispatchInfo}, this, changeQuickRedirect, false, "97b0ae0cf9fb1aa8fc517c114bac4f03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dispatchInfo}, this, changeQuickRedirect, false, "97b0ae0cf9fb1aa8fc517c114bac4f03");
                return;
            }
            ((DispatchInfoView) itemView).setData(dispatchInfo);
        }
    }

    /**
     * Holder for a PriceView created in onCreateViewHolder; binding passes the data straight to
     * the view.
     */
    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PriceViewHolder(View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "fdd22ca5c1fc7aed2552ba2e9c312247", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "fdd22ca5c1fc7aed2552ba2e9c312247");
                return;
            }
        }

        /**
         * Casts itemView, so this holder must wrap a PriceView.
         */
        public final void bindPriceInfo(PriceInfo priceInfo) {
            if (PatchProxy.isSupport(new Object[]{priceInfo}, this, changeQuickRedirect, false, "21eb7df49cc9f1ce3e7b3ee2fd721a23", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{priceInfo}, this, changeQuickRedirect, false, "21eb7df49cc9f1ce3e7b3ee2fd721a23");
                return;
            }
            ((PriceView) itemView).setData(priceInfo);
        }
    }
}
