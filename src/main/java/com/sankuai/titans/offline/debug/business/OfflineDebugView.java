/*
 * Builds the offline debug panel: a vertical layout with black dividers between its children,
 * inflated from a layout that holds two text entries. Tapping the current-page entry opens the
 * page dialog, or shows a hint toast when no page items exist. Tapping the global entry always
 * opens the global dialog. Both paths read OfflineDebugImpl's static lists at tap time, so items
 * must be added before then.
 */
package com.sankuai.titans.offline.debug.business;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class OfflineDebugView extends LinearLayout {
    /**
     * Every constructor chains to the three-argument one, where all setup happens.
     */
    public OfflineDebugView(Context context) {
        this(context, null);
    }

    public OfflineDebugView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineDebugView(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Dividers are drawn only between children, never before the first or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(new ColorDrawable(Color.BLACK));
        setDividerPadding(0);
        // Full width and wrapped height apply unless the parent adds this view with its own layout
        // params, which replace these.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        initView(context);
    }

    private void initView(final Context context) {
        // Because attachToRoot is true, the inflated children are added into this view and the
        // returned view is this, so the findViewById calls below search these children.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.offline_debug_view, this, true);

        TextView tvCurrent = view.findViewById(R.id.offline_current);
        tvCurrent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size is checked on each tap rather than at construction, so page items added
                // after the view is built are still seen.
                if (OfflineDebugImpl.pageOfflineList.size() == 0) {
                    Toast.makeText(context, context.getString(R.string.offline_not_hint), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    new OfflineDebugDialog(getContext()).show();
                }
            }

        });

        TextView tvGlobal = view.findViewById(R.id.offline_global);
        tvGlobal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created fresh on each tap and reads the static lists at that
                // moment.
                new OfflineGlobalDialog(getContext()).show();
            }
        });
    }
}
