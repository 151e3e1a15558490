/*
 * Shows a scrolling list of JavaScript debug entries held by PrefetchDebugManager. Each row gives
 * the script text and its error, with a bracketed time in front of the error. Once the host
 * activity is created, the fragment takes the manager's entry list, sorts it newest first on API
 * 24 and above, and attaches a vertical list with dividers. The adapter reads every row and the
 * item count straight from that shared list, so the list must be assigned before the adapter is
 * set. Most methods first ask PatchProxy whether to dispatch the call elsewhere and skip their own
 * body when it does.
 */
package com.dianping.pndebug;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;
import java.util.List;

public class JsFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onActivityCreated and null before that callback runs.
     */
    public MyAdapter adapter;
    /**
     * Holds the same list object as the manager's jsEntries field, so sorting here also reorders
     * the manager's list.
     */
    public List<PrefetchDebugManager.DebugEntry> jsList;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.prefetch_page_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        jsList = PrefetchDebugManager.getInstance().jsEntries;
        // List.sort exists only from API 24, so on older devices the rows keep the order in which
        // they are stored.
        if (Build.VERSION.SDK_INT >= 24) {
            // Newest entries first
            jsList.sort(new Comparator<PrefetchDebugManager.DebugEntry>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(PrefetchDebugManager.DebugEntry o1, PrefetchDebugManager.DebugEntry o2) {
                    // Packs the two entries for the patch check; when isSupport returns true, the
                    // dispatched Integer becomes the comparison result.
                    Object[] objArr = {o1, o2};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "6fe23c475ebc74ca2e3fb596694951e4", 4611686018427387904L)) {
                        return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "6fe23c475ebc74ca2e3fb596694951e4")).intValue();
                    }
                    // Entries with equal times compare as equal and keep their stored order.
                    // Returning 1 when o1 is older puts newer entries first.
                    return Long.compare(o2.time, o1.time);
                }
            });
        }
        // getView() returns the view made in onCreateView, which the framework runs before this
        // callback.
        recyclerView = (RecyclerView) getView().findViewById(R.id.page_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Created only after jsList is assigned and sorted, because the adapter indexes jsList for
        // every count and bind.
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    class MyAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemViewHolder is the only source of holders and the
            // adapter has a single view type.
            bindItemView((MyViewHolder) holder, position);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public MyAdapter() {
            Object[] objArr = {JsFragment.this};
            ChangeQuickRedirect changeQuickRedirect = MyAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6e4d65197c30b8df73941e53d9ee0d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6e4d65197c30b8df73941e53d9ee0d2");
            }
        }

        public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            Object[] objArr = {parent, new Integer(viewType)};
            ChangeQuickRedirect changeQuickRedirect = MyAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e7d2a9ccf4bd9d1a37162ea4a92f791", 4611686018427387904L)) {
                return (MyViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e7d2a9ccf4bd9d1a37162ea4a92f791");
            }
            // Inflated against parent so the row gets its layout params, but not attached, because
            // RecyclerView attaches rows itself.
            return new MyViewHolder(LayoutInflater.from(JsFragment.this.getContext()).inflate(R.layout.prefetch_js_item, parent, false));
        }

        public void bindItemView(MyViewHolder holder, int position) {
            Object[] objArr = {holder, new Integer(position)};
            ChangeQuickRedirect changeQuickRedirect = MyAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a1e5194dff59f89e5e0b7e69f1fb5448", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a1e5194dff59f89e5e0b7e69f1fb5448");
                return;
            }
            // position indexes jsList directly, so the row order is the list order set in
            // onActivityCreated.
            holder.jsText.setText(JsFragment.this.jsList.get(position).js);
            // For an entry whose error is "timeout", this line shows "[" followed by the formatted
            // time, then "] timeout".
            holder.errorText.setText("[" + TimeFormatter.format(JsFragment.this.jsList.get(position).time) + "] " + JsFragment.this.jsList.get(position).error);
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = MyAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "922c1d74cb17aca98a720e9757afc841", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "922c1d74cb17aca98a720e9757afc841")).intValue();
            }
            // Read on every call, so the count tracks the shared list's current size rather than
            // its size when the adapter was made.
            return JsFragment.this.jsList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView errorText;
            public TextView jsText;

            public MyViewHolder(View itemView) {
                super(itemView);
                Object[] objArr = {MyAdapter.this, itemView};
                ChangeQuickRedirect changeQuickRedirect = MyViewHolder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "af1416965038075234449ef51e241e6b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "af1416965038075234449ef51e241e6b");
                    return;
                }
                // Looked up once per holder, so each bind reuses these references instead of
                // searching the row again.
                this.jsText = (TextView) itemView.findViewById(R.id.text_js);
                this.errorText = (TextView) itemView.findViewById(R.id.js_error);
            }
        }
    }
}
