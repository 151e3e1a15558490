/*
 * Feeds sub-category names into a RecyclerView as a single-selection list. Each holder remembers
 * the position it was last bound to and reports it to the click listener, while the adapter's
 * selectedPosition decides which row gets the highlight colour. setSelectedPosition rebinds only
 * the two rows whose highlight changes. Clicks do not change the selection by themselves; the
 * caller has to call setSelectedPosition.
 */
package com.meituan.android.uitool.biz.mock2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.uitool.library.ResourceIds;

import java.util.List;

public class PxeLeftListAdapter extends RecyclerView.Adapter<PxeLeftListAdapter.PxeLeftAdapter> {
    private List<MockSubCategory.SubCategory> subCategories;
    private OnItemClickListener listener;
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PxeLeftListAdapter(Context context, List<MockSubCategory.SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public PxeLeftAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_mock_left_list_item, parent, false);
        return new PxeLeftAdapter(view);
    }

    @Override
    public void onBindViewHolder(PxeLeftAdapter holder, int position) {
        // Binding also stores the position in the holder, so a later click reports the row it
        // currently shows.
        holder.bind(subCategories.get(position).subCategoryName, position);
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        // Example: with row 0 selected, setSelectedPosition(3) rebinds rows 0 and 3; calling it
        // again with 3 returns here and rebinds nothing.
        if (selectedPosition == position) {
            return;
        }

        int previous = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    public class PxeLeftAdapter extends RecyclerView.ViewHolder {
        private TextView titleView;
        private int position;

        public PxeLeftAdapter(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(ResourceIds.ViewIds.pxe_mock_left_list_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped until a listener is set.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }

        public void bind(String title, int position) {
            titleView.setText(title);
            this.position = position;

            if (position == selectedPosition) {
                titleView.setTextColor(Color.parseColor("#ff7049"));
            } else {
                titleView.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
