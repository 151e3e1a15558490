/*
 * Generic RecyclerView adapter that hands layout choice and binding to a caller-supplied binder.
 * The view type comes from the ViewTypeBinder when one was given and is otherwise 0.
 * onCreateViewHolder asks the binder for that type's layout, and onBindViewHolder passes the list
 * item, holder, type and position back to the same binder. The list is held by reference, and
 * addItem and removeItem change it in place.
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    public List<T> dataList;
    public ItemBinder<T> binder;
    public ViewTypeBinder<T> viewTypeBinder;

    public interface ItemBinder<T> {
        void bind(T item, CommonViewHolder holder, int viewType, int position);

        int getLayoutId(int type);
    }

    public interface ViewTypeBinder<T> extends ItemBinder<T> {
        int getViewType(int position);
    }

    public CommonAdapter(List<T> data, ItemBinder<T> itemBinder) {
        this.dataList = data;
        this.binder = itemBinder;
    }

    /**
     * One object fills both roles, so the type returned by getViewType is the same one later
     * handed to its getLayoutId and bind.
     */
    public CommonAdapter(List<T> data, ViewTypeBinder<T> typeBinder) {
        this.dataList = data;
        this.binder = typeBinder;
        this.viewTypeBinder = typeBinder;
    }

    @Override
    public int getItemViewType(int position) {
        if (viewTypeBinder != null) {
            return viewTypeBinder.getViewType(position);
        }
        return 0;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutId = binder.getLayoutId(viewType);
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);
        return CommonViewHolder.create(viewGroup.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder commonViewHolder, int position) {
        binder.bind(dataList.get(position), commonViewHolder, getItemViewType(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks onBindViewHolder to read from
        // it.
        return dataList != null ? dataList.size() : 0;
    }

    public void addItem(T model, int position) {
        dataList.add(position, model);
        // Notifying only the changed position lets RecyclerView animate the insert instead of
        // rebinding every row; position must lie between 0 and the current size.
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }
}
