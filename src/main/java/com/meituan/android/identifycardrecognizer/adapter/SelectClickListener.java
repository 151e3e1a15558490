/*
 * Click handler for a cell's check icon. It keeps the adapter, the photo path and the cell's
 * ViewHolder from binding. On a tap it passes them to PhotoSelectAdapter.toggleSelection, which
 * adds or removes the path within the maxSelect limit and refreshes every cell's mask.
 */
package com.meituan.android.identifycardrecognizer.adapter;

import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    public final PhotoSelectAdapter adapter;
    public final PhotoSelectAdapter.ViewHolder holder;
    public final String path;

    public SelectClickListener(PhotoSelectAdapter adapter2, String str, PhotoSelectAdapter.ViewHolder viewHolder) {
        this.adapter = adapter2;
        this.path = str;
        this.holder = viewHolder;
    }

    public static View.OnClickListener createClickListener(PhotoSelectAdapter adapter2, String str, PhotoSelectAdapter.ViewHolder viewHolder) {
        return new SelectClickListener(adapter2, str, viewHolder);
    }

    @Override
    public void onClick(View view) {
        PhotoSelectAdapter.toggleSelection(this.adapter, this.path, this.holder, view);
    }
}
