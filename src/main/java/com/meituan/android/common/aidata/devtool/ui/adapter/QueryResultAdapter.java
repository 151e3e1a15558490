/*
 * Turns a list of CacheResult2 query results into QueryRow entries and shows each entry as a row
 * with its _id, its seq value and a dump of every column. replaceRows rebuilds the whole list and
 * then notifies the view once. getView then reads the rows by position.
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.devtool.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class QueryResultAdapter extends BaseAdapter {
    public ArrayList<QueryRow> rows;

    public QueryResultAdapter() {
        rows = new ArrayList<>();
    }

    public void clear() {
        if (this.rows != null) {
            this.rows.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * cacheResults must not be null. The old rows are cleared first, so the adapter then holds
     * exactly one row per result, in input order.
     */
    public void replaceRows(List<CacheResult2> cacheResults) {
        if (this.rows != null) {
            this.rows.clear();
        }
        for (int i = 0; i < cacheResults.size(); i++) {
            QueryRow row = new QueryRow();
            final CacheResult2 result = cacheResults.get(i);
            // Reads the _id column of the result as a long. This is what the row later shows as
            // its index.
            long dataIndex = result.getColumn("_id").asLong();
            row.index = dataIndex;

            int colIndex = result.getColumnIndex("seq");
            // The eventType field and its on-screen label are filled from the seq column.
            String eventType = result.getValue(colIndex).toString();
            row.eventType = eventType;

            StringBuilder builder = new StringBuilder();
            // Writes one line per column. For two columns holding 5 and click, content becomes
            // "colIndex-0=5\ncolIndex-1=click\n".
            for (int j = 0; j < result.getColumnCount(); ++j) {
                builder.append("colIndex-" + j + "=" + result.getValue(j) + "\n");
            }
            row.content = builder.toString();
            rows.add(row);
        }
        // Called once after the whole batch, not for each row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.rows != null ? this.rows.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.rows != null ? this.rows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, the same as FilterEventAdapter.
        return this.rows != null ? position : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row layout on every call and does not use convertView.
        View view = View.inflate(parent.getContext(), ResourceIds.LayoutRes2.query_event_list_item_dev, null);
        TextView tvItemIndex = view.findViewById(ResourceIds.ResourceId.tv_db_index);
        TextView tvEventType = view.findViewById(ResourceIds.ResourceId.tv_event_nm);
        TextView tvContent = view.findViewById(ResourceIds.ResourceId.tv_item_content);

        tvItemIndex.setText("列索引：" + rows.get(position).index);
        tvEventType.setText("事件类型：" + rows.get(position).eventType);
        tvContent.setText(rows.get(position).content);

        return view;
    }

    /**
     * Plain holder that replaceRows fills for each result and getView reads.
     */
    public static final class QueryRow {
        public long index;
        public String eventType;
        public String content;
    }
}
