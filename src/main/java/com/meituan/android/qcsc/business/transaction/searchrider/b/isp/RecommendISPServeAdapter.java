/*
 * Drives the list of recommended options, where each row has a checkbox the user can toggle. It
 * binds rows the same way ISPServeAdapter does, but it inflates the recommend item layout, creates
 * RecommendISPServeViewHolder rows and gives each holder the SelectionListener passed to the
 * constructor, so all rows report checkbox changes to one place. Holders write isUserSelected
 * straight into the items of the list given to setServeInfos, so the caller's list also carries
 * the current selection.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RecommendISPServeAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private LayoutInflater inflater;
    private Context context;
    private List<ISPServeInfo> serveInfos;
    /**
     * Shared by every holder this adapter creates; it may be null, in which case holders skip the
     * callback.
     */
    private RecommendISPServeViewHolder.SelectionListener listener;

    /**构造方法
     * @param context
     * @param listener
     */
    public RecommendISPServeAdapter(Context context, RecommendISPServeViewHolder.SelectionListener listener) {
        // If a Robust patch is registered for the constructor, it runs instead and the fields
        // below stay unset.
        if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, false, "678aa201d0a7e7d7f3d128952b775c36", 4611686018427387904L, new Class[]{Context.class, RecommendISPServeViewHolder.SelectionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, false, "678aa201d0a7e7d7f3d128952b775c36", new Class[]{Context.class, RecommendISPServeViewHolder.SelectionListener.class}, Void.TYPE);
            return;
        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "1f4776772f37ac8f6436eb041b6ad4de", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ISPServeViewHolder.class)) {
            return (ISPServeViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "1f4776772f37ac8f6436eb041b6ad4de", new Class[]{ViewGroup.class, Integer.TYPE}, ISPServeViewHolder.class);
        }
        // Uses the same inflate pattern as ISPServeAdapter, with the recommend layout that also
        // holds the checkbox the holder looks up by id.
        View itemView = inflater.inflate(AppResources.LayoutRes.qcsc_search_driver_recommend_isp_item, parent, false);
        RecommendISPServeViewHolder holder = new RecommendISPServeViewHolder(itemView);
        // Set once when the holder is created; recycled holders keep it, so later changes to this
        // adapter's listener would not reach existing rows.
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "dad231ddf4cc3b0f77fe348d28bfe65f", 4611686018427387904L, new Class[]{ISPServeViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "dad231ddf4cc3b0f77fe348d28bfe65f", new Class[]{ISPServeViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The cast to ISPServeViewHolder still reaches RecommendISPServeViewHolder's final
        // bindServeInfo, which records the item and syncs the checkbox.
        if (holder != null) {
            ((ISPServeViewHolder) holder).bindServeInfo(position, getServeInfo(position));
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e89cf66f5502e2c92a39ffac9c45a760", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e89cf66f5502e2c92a39ffac9c45a760", new Class[0], Integer.TYPE)).intValue();
        }
        // With no list set yet, the adapter reports zero rows.
        if (serveInfos != null) {
            return serveInfos.size();
        }
        return 0;
    }

    /**
     * The bounds check returns null for any position outside the list, e.g. position -1 or
     * position equal to the size.
     */
    private ISPServeInfo getServeInfo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "afc715b327b81a2c12abe746e08ffcc3", 4611686018427387904L, new Class[]{Integer.TYPE}, ISPServeInfo.class)) {
            return (ISPServeInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "afc715b327b81a2c12abe746e08ffcc3", new Class[]{Integer.TYPE}, ISPServeInfo.class);
        } else if (serveInfos != null && position >= 0 && position < serveInfos.size()) {
            return serveInfos.get(position);
        }
        return null;
    }

    /**
     * Stores the reference only, without notifying; the caller must trigger a refresh. Later edits
     * to the same list object show up on the next bind.
     */
    public final void setServeInfos(List<ISPServeInfo> serveInfos) {
        this.serveInfos = serveInfos;
    }
}
