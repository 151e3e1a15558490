/*
 * Click handler for a whole photo cell. It keeps the adapter, the cell's position and its path as
 * they were at bind time. On a tap it passes them, with the clicked view, to
 * PhotoSelectAdapter.dispatchItemClick, which forwards only to the adapter's SelectionListener.
 */
package com.meituan.android.identifycardrecognizer.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final PhotoSelectAdapter adapter;
    public final int position;
    public final String path;

    public ItemClickListener(PhotoSelectAdapter adapter2, int i, String str) {
        this.adapter = adapter2;
        this.position = i;
        this.path = str;
    }

    public static View.OnClickListener createClickListener(PhotoSelectAdapter adapter2, int i, String str) {
        return new ItemClickListener(adapter2, i, str);
    }

    @Override
    public void onClick(View view) {
        PhotoSelectAdapter.dispatchItemClick(this.adapter, this.position, this.path, view);
    }
}
