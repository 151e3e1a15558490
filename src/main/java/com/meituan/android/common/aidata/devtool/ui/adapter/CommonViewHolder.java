/*
 * View holder that caches child views by id, so repeated binds skip findViewById, and offers
 * helpers that find a child and set its image, text, color or listeners. Each helper returns the
 * holder so calls chain, for example bindText(id, s).bindTextColor(id, c).
 */
package com.meituan.android.common.aidata.devtool.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views;
    public Context context;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        views = new SparseArray<>();
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss the child is searched once and stored; the cast on return is unchecked,
        // so a wrong target type throws ClassCastException where the result is used.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder bindImage(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public CommonViewHolder bindClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder bindLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public CommonViewHolder bindText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    public CommonViewHolder bindTextColor(int viewId, int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
        return this;
    }

    public static CommonViewHolder create(Context context, View view) {
        return new CommonViewHolder(context, view);
    }
}
