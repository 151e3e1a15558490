/*
 * Lists one row per page of prefetch data in a RecyclerView, so the user can compare prefetch and
 * update timing for each page. When the activity is created, the fragment reads the page list from
 * PrefetchDebugManager into pages and then attaches MyAdapter. The adapter reads that field for
 * both the row count and the binding of each row. Each row's four text fields are filled from
 * TimeFormatter helpers, and all four are given the same page's model list.
 */
package com.dianping.pndebug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.prenetwork.PrefetchModel;
import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PageFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;


    public RecyclerView recyclerView;
    public MyAdapter adapter;
    /**
     * Each element holds every PrefetchModel of one page, and position N in the adapter is
     * pages.get(N); it is null until onActivityCreated assigns it.
     */
    public List<List<PrefetchModel>> pages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prefetch_page_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must be assigned before setAdapter, because getItemCount dereferences pages as soon
        // as the RecyclerView asks for its size.
        pages = PrefetchDebugManager.getInstance().getPageModels();
        recyclerView = (RecyclerView)getView().findViewById(R.id.page_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a vertical divider between rows, matching the single-column LinearLayoutManager
        // set just above.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Inner, not static, so it can read the fragment's pages field and call getContext() on the
     * enclosing fragment.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyAdapter() {
            // PatchProxy.isSupport checks whether a patch redirect is registered for this method;
            // if so, accessDispatch runs it instead and the body below is skipped. The same guard
            // opens the other methods.
            if(PatchProxy.isSupport(new Object[]{PageFragment.this}, this, changeQuickRedirect, false, "a453b8b9a27becbadc2a9cc15c0db534", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PageFragment.this}, this, changeQuickRedirect, false, "a453b8b9a27becbadc2a9cc15c0db534");
                return;
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "7ef461975349d4737150ebee8a7268c2", 4611686018427387904L)) {
                return (MyViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "7ef461975349d4737150ebee8a7268c2");
            }
            // attachToRoot is false because the RecyclerView attaches row views itself; the parent
            // is passed only so the layout params of prefetch_page_item are resolved.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.prefetch_page_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if(PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, "e82719533ad2e498346a93bda21a89e9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, "e82719533ad2e498346a93bda21a89e9");
                return;
            }
            // Each row shows four views of one page (page, prefetch info, update info, reduced
            // time), each formatted from the same List<PrefetchModel>.
            holder.pageText.setText(TimeFormatter.formatPage(pages.get(position)));
            holder.prefetchInfo.setText(TimeFormatter.formatPrefetchInfo(pages.get(position)));
            holder.updateInfo.setText(TimeFormatter.formatUpdateInfo(pages.get(position)));
            holder.reduceTime.setText(TimeFormatter.formatReduceTime(pages.get(position)));
        }

        @Override
        public int getItemCount() {
            if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "81456294e9db2a25c3271f3caefb69fe", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "81456294e9db2a25c3271f3caefb69fe");
            }
            // The row count follows whatever list pages refers to when the RecyclerView asks for
            // it.
            return pages.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;

            public TextView pageText;
            public TextView prefetchInfo;
            public TextView updateInfo;
            public TextView reduceTime;
            /**
             * super(itemView) must run first, as Java requires, so the patch guard comes after it
             * and the view lookups are skipped when a patch handles the constructor.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                if(PatchProxy.isSupport(new Object[]{MyAdapter.this, itemView}, this, changeQuickRedirect, false, "2149c93a29d2250787d10ecc3e393fe6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{MyAdapter.this, itemView}, this, changeQuickRedirect, false, "2149c93a29d2250787d10ecc3e393fe6");
                    return;
                }
                // The lookups are cached once per holder, so rebinding a recycled row does not
                // search the view tree again.
                pageText = (TextView)itemView.findViewById(R.id.text_page);
                prefetchInfo = (TextView)itemView.findViewById(R.id.prefetch_info);
                updateInfo = (TextView)itemView.findViewById(R.id.update_info);
                reduceTime = (TextView)itemView.findViewById(R.id.reduce_time);
            }
        }
    }
}
