/*
 * Shows the prefetch debug manager's cached models as a scrolling list grouped by page.
 * onActivityCreated builds a flat row list once through loadPages, then attaches MyAdapter, which
 * reads that shared items list for its count, view types and binding. Each page contributes a
 * header row showing the page's schema URL, followed by one row per model with its request URL,
 * speed-up, remaining validity and a collapsible detail dump. Expansion state lives on each
 * CacheItem, so toggling a row only flips that flag and asks the adapter to rebind that one
 * position.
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
import android.widget.Button;
import android.widget.TextView;

import com.dianping.prenetwork.MapJsonConverter;
import com.dianping.prenetwork.PrefetchModel;
import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CacheFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row kinds stored in CacheItem.viewType and returned by getItemViewType; onCreateViewHolder
     * treats 0 as a header and every other value as a model row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public MyAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Flat row list built once in onActivityCreated and indexed directly by the adapter; nothing
     * in this class rebuilds it, so it is a snapshot of the cache at that moment.
     */
    public List<CacheItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the RecyclerView is looked up later in onActivityCreated,
        // where getView() already returns this layout.
        return inflater.inflate(R.layout.prefetch_page_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows are loaded before the adapter is attached, because getItemCount and getItemViewType
        // read items as soon as the RecyclerView lays out.
        items = loadPages();
        recyclerView = (RecyclerView) getView().findViewById(R.id.page_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    // Flattens the cached models into rows: one header per page followed by all of that page's models.
    private List<CacheItem> loadPages() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CacheFragment.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // grouping below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5a84c8e99b5cae9d36c451593a94047", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5a84c8e99b5cae9d36c451593a94047");
        }
        List<List<PrefetchModel>> pages = PrefetchDebugManager.getInstance().getModelsByPage();
        List<CacheItem> visibleList = new ArrayList<>();
        Iterator<List<PrefetchModel>> it = pages.iterator();
        while (it.hasNext()) {
            List<PrefetchModel> page = it.next();
            // Empty pages produce no rows at all. For a page of models A and B the rows are
            // header(A), item(A), item(B): the first model labels the header and also appears as
            // an ordinary row.
            if (page.size() > 0) {
                PrefetchModel header = page.get(0);
                visibleList.add(new CacheItem(TYPE_HEADER, header));
                for (PrefetchModel item : page) {
                    visibleList.add(new CacheItem(TYPE_ITEM, item));
                }
            }
        }
        return visibleList;
    }

    /**
     * Adapter over the enclosing fragment's items list; item count, view type and bound data all
     * come from the same list index.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemViewHolder itemViewHolder;
            StringBuilder stringBuilder;
            final CacheItem item = CacheFragment.this.items.get(position);
            final PrefetchModel model = item.model;
            // Header rows show only the page schema URL taken from their model; the early return
            // keeps the item-binding code below off header holders.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).pageText.setText("页面：" + model.schemaUrl);
                return;
            }
            itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.requestText.setText(model.fullUrl);
            itemViewHolder.reduceText.setText("请求提速：" + model.getReduceTime() + "ms");
            // Remaining cache lifetime in seconds
            double exp = (model.cacheTime - (System.currentTimeMillis() - model.cacheStartTime)) * 1.0 / 1000.0;
            // Example: cacheTime 60000 with the cache started 14500 ms ago gives 45.5; at most two
            // fraction digits are kept, with separators following the default locale.
            NumberFormat remain = NumberFormat.getNumberInstance();
            remain.setMaximumFractionDigits(2);
            String valid = remain.format(exp);
            // Expiry is decided by isDataNoExpired, not by the sign of exp; expired rows show a
            // fixed label in place of the computed number.
            if (!model.isDataNoExpired()) {
                valid = "已过期";
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("再过");
                stringBuilder.append(valid);
                stringBuilder.append("秒过期");
                valid = stringBuilder.toString();
            }
            itemViewHolder.validText.setText(valid);
            // Expanded state is read from the CacheItem rather than the holder, so a recycled
            // holder reflects whichever row it is bound to now; the detail text is built only for
            // expanded rows.
            if (item.expanded) {
                itemViewHolder.actionButton.setText("收起");
                itemViewHolder.contentText.setText(formatDetail(model));
                itemViewHolder.contentText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.actionButton.setText("展开");
                itemViewHolder.contentText.setVisibility(View.GONE);
            }
            itemViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Flips this row's own flag and rebinds only this position, which redraws the
                    // button label and the detail visibility; position is the value captured when
                    // this holder was bound.
                    item.expanded = !item.expanded;
                    notifyItemChanged(position);
                }
            });
        }

        /**
         * Builds the multi-line detail text, one labelled line per model field, with timestamps
         * passed through TimeFormatter and requestMap converted to JSON for the request-data line.
         */
        private String formatDetail(PrefetchModel model) {
            Object[] objArr = {model};
            ChangeQuickRedirect changeQuickRedirect = MyAdapter.changeQuickRedirect;
            // A PatchProxy replacement, when present, supplies the whole detail string.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5d9303cedbfefbc717e525ecc935949", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5d9303cedbfefbc717e525ecc935949");
            }
            JSONObject data = MapJsonConverter.toJson(model.requestMap);
            StringBuffer sb = new StringBuffer();
            sb.append("请求URL：" + model.fullUrl + "\n");
            sb.append("所属页面：" + model.schemaUrl + "\n");
            sb.append("Model状态：" + model.prefetchStatus + "\n");
            sb.append("开始处理时间：" + TimeFormatter.format(model.prefetchTime) + "\n");
            sb.append("请求开始时间：" + TimeFormatter.format(model.requestStartTime) + "\n");
            sb.append("请求完成时间：" + TimeFormatter.format(model.requestEndTime) + "\n");
            sb.append("业务测请求时间：" + TimeFormatter.format(model.receiveTime) + "\n");
            // The expiry moment is start plus lifetime: a start of 1000 with cacheTime 60000
            // formats 61000.
            sb.append("过期时间：" + TimeFormatter.format(model.cacheStartTime + model.cacheTime) + "\n");
            sb.append("缓存模式：" + model.cacheMode + "\n");
            sb.append("是否有效：" + model.statisticsValid + "\n");
            // The failure-reason line appears only for models whose statisticsValid flag is false.
            if (!model.statisticsValid) {
                sb.append("失败原因：" + model.availability + "\n");
            }
            sb.append("是否等待：" + model.statisticsReady + "\n");
            sb.append("串行请求提供：" + model.provide + "\n");
            sb.append("串行请求依赖：" + model.consumeList + "\n");
            sb.append("请求配置JSON：" + model.requestJson + "\n");
            sb.append("请求数据：" + data + "\n");
            sb.append("网络返回：" + model.result + "\n");
            return sb.toString();
        }

        /**
         * The constructor only offers the PatchProxy redirect; it sets no state of its own.
         */
        public MyAdapter() {
            Object[] objArr = {CacheFragment.this};
            ChangeQuickRedirect changeQuickRedirect = MyAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0edd2b527c9c9515e0f2f51f7e8d8af1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0edd2b527c9c9515e0f2f51f7e8d8af1");
            }
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0 is TYPE_HEADER; any other view type gets the model-row layout.
            if (viewType == 0) {
                return new HeaderViewHolder(LayoutInflater.from(CacheFragment.this.getContext()).inflate(R.layout.prefetch_cache_header_item, parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(CacheFragment.this.getContext()).inflate(R.layout.prefetch_cache_item, parent, false));
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            return CacheFragment.this.items.size();
        }

        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemViewType(int position) {
            // Returns the type fixed when loadPages created the row, which drives
            // onCreateViewHolder's choice of layout.
            return CacheFragment.this.items.get(position).viewType;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Button actionButton;
            public TextView contentText;
            public TextView reduceText;
            public TextView requestText;
            public TextView validText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                Object[] objArr = {MyAdapter.this, itemView};
                ChangeQuickRedirect changeQuickRedirect = ItemViewHolder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bda4f23f7f7487e33f6967e2519d3aa8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bda4f23f7f7487e33f6967e2519d3aa8");
                    return;
                }
                // Child views are looked up once per holder so that each bind can set text without
                // searching the view tree again.
                this.requestText = (TextView) itemView.findViewById(R.id.text_request);
                this.validText = (TextView) itemView.findViewById(R.id.text_valid);
                this.reduceText = (TextView) itemView.findViewById(R.id.text_reduce);
                this.actionButton = (Button) itemView.findViewById(R.id.btn_action);
                this.contentText = (TextView) itemView.findViewById(R.id.text_content);
            }
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView pageText;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                this.pageText = (TextView) itemView.findViewById(R.id.text_page);
            }
        }
    }

    /**
     * One visible row: its kind, the model it displays and whether its detail text is open;
     * expanded starts false, so every row opens collapsed.
     */
    class CacheItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean expanded;
        public PrefetchModel model;
        public int viewType;

        public CacheItem(int viewType2, PrefetchModel model2) {
            Object[] objArr = {CacheFragment.this, new Integer(viewType2), model2};
            ChangeQuickRedirect changeQuickRedirect = CacheItem.changeQuickRedirect;
            // A PatchProxy replacement, when present, takes over construction and leaves viewType
            // and model unset here.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9a933a3d24179f8740ff6e9985f9d378", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a933a3d24179f8740ff6e9985f9d378");
                return;
            }
            this.viewType = viewType2;
            this.model = model2;
        }
    }
}
