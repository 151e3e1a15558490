/*
 * Adapts a list of child nodes to a RecyclerView. Each item is a new FrameLayout sized to the
 * node's computed width and height. onBindViewHolder asks the RenderEngine to build the node's
 * view into that item. Binding clears the holder first, so a recycled item does not keep the
 * previous node's view.
 */
package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.node.MachNode;
import com.sankuai.waimai.mach.render.RenderEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个子节点是一项：项的大小取子节点的布局结果，内容由渲染引擎建出
 */
public class ScrollerAdapter extends RecyclerView.Adapter<ScrollerAdapter.ItemHolder> {
    public List<MachNode> data;
    public final RenderEngine renderEngine;

    public ScrollerAdapter(List<MachNode> data, RenderEngine renderEngine) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.data = data != null ? data : new ArrayList<MachNode>();
        this.renderEngine = renderEngine;
    }

    public void setData(List<MachNode> data) {
        this.data = data != null ? data : new ArrayList<MachNode>();
        // Replacing the list refreshes every item, and no per-item diff is computed.
        notifyDataSetChanged();
    }

    public MachNode getItem(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MachNode node = data.get(position);
        FrameLayout container = (FrameLayout) holder.itemView;
        container.removeAllViews();
        // The size comes from the node's layout, so a node 200 by 100 gives a 200 by 100 item,
        // whatever its content.
        container.setLayoutParams(new RecyclerView.LayoutParams(node.getWidth(), node.getHeight()));
        // Without a render engine, or when render returns null, the item stays an empty box of the
        // node's size.
        View content = renderEngine != null ? renderEngine.render(container.getContext(), node) : null;
        if (content != null) {
            if (content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // Inside its item the node sits at the item's origin.
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin = 0;
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = 0;
            }
            container.addView(content);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
