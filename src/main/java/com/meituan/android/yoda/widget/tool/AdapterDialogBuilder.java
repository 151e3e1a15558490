/*
 * Assembles an AlertDialog whose custom view is one vertical LinearLayout. Callers chain create,
 * then setTitle, setItems and addButton in any order, then build. The title is always inserted at
 * index 0, the list right after the title if one exists, and buttons are appended at the end. List
 * rows come from DialogListAdapter, which forwards a tapped row's position to a
 * DialogInterface.OnClickListener, passing null as the dialog.
 */
package com.meituan.android.yoda.widget.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.util.DimenUtils;

public final class AdapterDialogBuilder {

    /**
     * dp2px plus 0.5, then the int cast, rounds to the nearest pixel: 20dp at density 2.625 gives
     * 52.5+0.5=53.0, so 53.
     */
    public static final int TITLE_PADDING = (int) (DimenUtils.dp2px(20.0f) + 0.5);
    public static final int TITLE_COLOR = Color.parseColor("#333333");
    public static final int ITEM_TEXT_SIZE = 16;
    public static final int ITEM_TEXT_COLOR = Color.parseColor("#717171");
    public static final int ITEM_PADDING_HORIZONTAL = (int) (DimenUtils.dp2px(20.0f) + 0.5);
    public static final int ITEM_PADDING_VERTICAL = (int) (DimenUtils.dp2px(12.0f) + 0.5);

    /**
     * These getters supply the static sizes and colour to DialogListAdapter when it styles each
     * row.
     */
    public static int getTitlePadding() {
        return TITLE_PADDING;
    }

    public static int getItemTextColor() {
        return ITEM_TEXT_COLOR;
    }

    public static int getItemPaddingHorizontal() {
        return ITEM_PADDING_HORIZONTAL;
    }

    public static int getItemPaddingVertical() {
        return ITEM_PADDING_VERTICAL;
    }

    public Context context;
    public AlertDialog.Builder dialogBuilder;
    public LinearLayout contentLayout;
    public TextView titleView;

    public AdapterDialogBuilder(Activity context) {
        // The dialog is cancellable, so the back key can dismiss it.
        this.dialogBuilder = new AlertDialog.Builder(context).setCancelable(true);
        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    public static AdapterDialogBuilder create(Activity context) {
        return new AdapterDialogBuilder(context);
    }

    /**
     * Each call creates a new title view and puts it at the top, so it stays above a list added
     * earlier; a second call adds a second title.
     */
    public final AdapterDialogBuilder setTitle(String title) {
        this.titleView = new AppCompatTextView(this.context);
        this.titleView.setPadding(TITLE_PADDING, TITLE_PADDING, TITLE_PADDING, TITLE_PADDING);
        this.titleView.setText(title);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        this.titleView.setTextColor(TITLE_COLOR);
        this.contentLayout.addView(this.titleView, 0);
        return this;
    }

    public final AdapterDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
        RecyclerView list = new RecyclerView(this.context);
        list.setLayoutManager(new LinearLayoutManager(this.context, OrientationHelper.VERTICAL, false));
        list.setAdapter(new DialogListAdapter(context, items, listener));
        list.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), DimenUtils.dp2px(0.3f)));
        list.setItemAnimator(new DefaultItemAnimator());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list goes at index 1 when a title exists and at index 0 otherwise, so it sits just
        // under the title.
        this.contentLayout.addView(list, this.titleView != null ? 1 : 0, params);
        return this;
    }

    public final AdapterDialogBuilder addButton(String btnTitle, View.OnClickListener listener) {
        // Buttons reuse the same inflated layout as list rows but are restyled: 14sp text in
        // UiConfig's primary colour.
        TextView btn = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null, false);
        btn.setText(btnTitle);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setTextColor(UiConfig.getInstance().getPrimaryColor());
        btn.setPadding(TITLE_PADDING, TITLE_PADDING, TITLE_PADDING, TITLE_PADDING);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // RIGHT|CENTER pushes the wrap-content button to the right edge of the vertical layout.
        params.gravity = Gravity.RIGHT | Gravity.CENTER;
        btn.setClickable(true);
        btn.setOnClickListener(listener);
        // MATCH_PARENT equals -1, and addView treats an index of -1 as "append", so each button
        // lands at the end.
        this.contentLayout.addView(btn, ViewGroup.LayoutParams.MATCH_PARENT, params);
        return this;
    }

    public final AlertDialog build() {
        dialogBuilder.setView(this.contentLayout);
        return dialogBuilder.create();
    }

    public static final class DialogListAdapter extends RecyclerView.Adapter<ViewHolder> {

        public Context context;
        public DialogInterface.OnClickListener listener;
        public String[] items;

        public DialogListAdapter(Context context, String[] items, DialogInterface.OnClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        /**
         * The listener gets null for the dialog argument, so callers must identify the row by
         * position alone.
         */
        public static void onItemClick(DialogListAdapter adapter, int position, View v) {
            if (adapter.listener != null) {
                adapter.listener.onClick(null, position);
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row's final padding comes from the second setPadding, which uses the item
            // paddings; the text is one line, ellipsized at the end.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, parent, false);
            item.setGravity(Gravity.LEFT | Gravity.CENTER);
            item.setSingleLine();
            item.setPadding(getTitlePadding(), 0, getTitlePadding(), 0);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(getItemTextColor());
            item.setPadding(getItemPaddingHorizontal(), getItemPaddingVertical(), getItemPaddingHorizontal(), getItemPaddingVertical());
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.textView.setText(this.items[position]);
            ViewGroup.LayoutParams lp = holder.textView.getLayoutParams();
            // The layout params may be absent before the row is attached; the width is forced to
            // MATCH_PARENT so the whole row width is clickable.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            holder.textView.setLayoutParams(lp);
            // The lambda captures this bind's position, and each rebind of a recycled holder
            // replaces the listener.
            holder.textView.setOnClickListener(v -> onItemClick(this, position, v));
        }

        @Override
        public int getItemCount() {
            // The row count is the array length, so items must not be null.
            return this.items.length;
        }


    }

    /**
     * Holds the row's TextView so onBindViewHolder can reach it without a cast.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ViewHolder(TextView v) {
            super(v);
            this.textView = v;
        }

    }

}
