package com.sankuai.waimai.machpro.component.list;

import android.support.v7.widget.RecyclerView;

import com.sankuai.waimai.machpro.component.MPRecyclerViewHolder;

/**
 * The adapter of a MachPro list, attached to its page (MachInstance.attachListAdapter).
 */
public abstract class ListViewAdapter extends RecyclerView.Adapter<MPRecyclerViewHolder> {
}
