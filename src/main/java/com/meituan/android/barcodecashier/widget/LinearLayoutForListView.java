/*
 * Shows each item of an OpenInfoAdapter as a child of a vertical LinearLayout and sends item
 * clicks to an optional listener. Callers set the adapter and the listener first, then call
 * addAdapterViews to build the rows. addItemView appends further views after them, and
 * releaseListeners drops both references.
 */
package com.meituan.android.barcodecashier.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.android.barcodecashier.barcode.adapter.OpenInfoAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinearLayoutForListView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public OpenInfoAdapter adapter;
    public OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener{
        public void onItemClick(View view , int position);
    }
    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * setAdapter must have been called with a non-null adapter first, or adapter.getCount()
     * throws. Rows are appended without removing existing children, so a second call duplicates
     * them. Each view is requested with no convertView, so nothing is recycled.
     */
    public final void addAdapterViews() {
        final int count = adapter.getCount();
        for (int i = 0 ; i < count ; i++) {
            View view = adapter.getView(i , null , this);
            // Clicks are wired only if a listener is already set here; a listener set later does
            // not reach rows that were already built.
            if (itemClickListener != null) {
                // The tag holds the row's position, so the third row reports position 2 when
                // clicked.
                view.setTag(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because releaseListeners may clear the
                        // listener after the rows exist.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view , (Integer) v.getTag());
                        }
                    }
                });

            }
            addView(view);
        }
    }

    public void setAdapter(OpenInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void addItemView(View view) {

        // When a redirect is available for this method, the call is dispatched to it and the
        // normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "cd11b95dca7786e475601be8968d59fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "cd11b95dca7786e475601be8968d59fb");
            return;
        }


        addView(view);
    }

    public final void releaseListeners() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "606fe445ee2e18215d8a766be9eed202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "606fe445ee2e18215d8a766be9eed202");
            return;
        }


        // After this, clicks on existing rows do nothing, but the row views stay attached.
        if (adapter != null) {
            adapter = null;
        }

        if (itemClickListener != null)
        itemClickListener = null;

    }


}
