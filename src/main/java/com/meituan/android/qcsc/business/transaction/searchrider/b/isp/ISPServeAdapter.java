/*
 * Feeds a list of ISPServeInfo rows into a RecyclerView. onCreateViewHolder inflates the item
 * layout and wraps it in an ISPServeViewHolder, and onBindViewHolder looks up the row by position
 * and passes it to that holder's bindServeInfo, which fills the icon, name and estimate text. The
 * list arrives later through setServeInfos and is read by reference, so getItemCount and
 * getServeInfo always see the list set most recently. Each method except setServeInfos first asks
 * Robust's PatchProxy whether a patch replaces it.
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

public class ISPServeAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, and null until setServeInfos is called; while null the
     * adapter reports zero rows.
     */
    private List<ISPServeInfo> serveInfos;

    /**
     * 构造方法
     * @param context
     */
    public ISPServeAdapter(Context context) {
        // When PatchProxy.isSupport finds a patch for this method in changeQuickRedirect,
        // accessDispatch runs the patch and the normal body is skipped; the guards in the methods
        // below work the same way.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "adcfb35c4434faa8137a67799a4b6ca7", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "adcfb35c4434faa8137a67799a4b6ca7", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // The inflater is built once from the constructor's context and reused for every row that
        // onCreateViewHolder creates.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "dfaf4ef5dc35aa43b6adf18064c04676", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ISPServeViewHolder.class)) {
            return (ISPServeViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "dfaf4ef5dc35aa43b6adf18064c04676", new Class[]{ViewGroup.class, Integer.TYPE}, ISPServeViewHolder.class);
        }
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the layout params are resolved against it.
        View itemView = inflater.inflate(AppResources.LayoutRes.qcsc_search_driver_isp_item, parent, false);
        ISPServeViewHolder holder = new ISPServeViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This guard uses else-if instead of return, so the bind runs only when no patch is
        // installed. The cast assumes the holder came from onCreateViewHolder, and getServeInfo
        // may return null, which bindServeInfo ignores.
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "6345f25d9a7c4a2f1f3217744f31e6b5", 4611686018427387904L, new Class[]{ISPServeViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "6345f25d9a7c4a2f1f3217744f31e6b5", new Class[]{ISPServeViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder != null) {
            ((ISPServeViewHolder) holder).bindServeInfo(position, getServeInfo(position));
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81993ae1993160ddb22d1ab12ccc93b8", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81993ae1993160ddb22d1ab12ccc93b8", new Class[0], Integer.TYPE)).intValue();
        }
        // A list that was never set counts as empty, so the RecyclerView shows no rows instead of
        // failing.
        if (serveInfos != null) {
            return serveInfos.size();
        }
        return 0;
    }

    /**
     * Returns null for any position outside the list, e.g. position 3 on a 3-element list, so a
     * stale position after the list shrinks binds nothing instead of throwing.
     */
    private ISPServeInfo getServeInfo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8b48c21d27a35452c7878be7c10d731b", 4611686018427387904L, new Class[]{Integer.TYPE}, ISPServeInfo.class)) {
            return (ISPServeInfo) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "8b48c21d27a35452c7878be7c10d731b", new Class[]{Integer.TYPE}, ISPServeInfo.class);
        } else if (serveInfos != null && position >= 0 && position < serveInfos.size()) {
            return serveInfos.get(position);
        }
        return null;
    }

    /**
     * Only swaps the reference and notifies no observer, so the new rows appear only after the
     * caller triggers a notify call on this adapter.
     */
    public final void setServeInfos(List<ISPServeInfo> serveInfos) {
        this.serveInfos = serveInfos;
    }
}
