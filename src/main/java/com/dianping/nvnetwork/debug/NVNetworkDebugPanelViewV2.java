/*
 * Shows recorded network requests in a draggable floating panel that lives directly in the
 * WindowManager. The list comes from the shared DebugPanelController singleton. The RecyclerView
 * adapter reads that controller's record list together with a static URL filter and hides the rows
 * that do not match. The panel is moved either by dragging it directly, through onTouchEvent, or
 * by a nested scroll from a DragButton or the list whose distance the child did not consume. Both
 * paths rewrite the WindowManager.LayoutParams passed in through setParams. The owner must call
 * setParams and setDismissListener before the user touches or closes the panel.
 */
package com.dianping.nvnetwork.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.nvnetwork.debugpanel.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Acts as a nested-scrolling parent so that leftover scroll from its children moves the whole
 * floating window, and as the controller's listener so that new records refresh the list.
 */
public class NVNetworkDebugPanelViewV2 extends LinearLayout implements NestedScrollingParent2, DebugPanelController.DebugPanelListener {

    /**
     * Hook read by every PatchProxy.isSupport check in this class. When such a check returns true,
     * the method body is skipped and the result of PatchProxy.accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WindowManager windowManager;
    public CustomAdapter adapter;
    public RecyclerView recyclerView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Last pointer position in raw screen coordinates, used to compute per-move drag offsets;
     * onNestedScroll also overwrites these values with the window position.
     */
    public float touchX;
    public float touchY;
    public DismissListener dismissListener;
    public DebugPanelController controller;
    /**
     * Records the accepted nested-scroll axes for this parent; it is fed by onNestedScrollAccepted
     * and onStopNestedScroll.
     */
    public NestedScrollingParentHelper scrollingHelper = new NestedScrollingParentHelper(this);

    public EditText urlEditText;
    // Shared filter applied to request URLs in the list
    public static String filterText;

    public NVNetworkDebugPanelViewV2(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Attaching to this inflates the panel layout as children of this LinearLayout, so the
        // findViewById calls below search that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_network_debug_panel_v2, this, true);
        this.controller = DebugPanelController.getInstance();
        // Registers this view so the controller can call back into dismiss() below whenever the
        // list needs refreshing.
        controller.listener = this;
        // The adapter keeps the controller's own list reference rather than a copy of it, so
        // clearing or adding records in the controller changes what the adapter shows.
        adapter = new CustomAdapter(controller.records);
        urlEditText = findViewById(R.id.et_url);
        findViewById(R.id.bt_clear).setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Empties the shared record list, then re-sets the adapter so the RecyclerView
                // drops its old rows and rebinds against the now-empty list.
                controller.records.clear();
                recyclerView.setAdapter(adapter);
            }
        });
        findViewById(R.id.bt_detail).setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The panel's context must be an Activity, or this cast throws ClassCastException
                // when the button is tapped.
                Activity activity = (Activity) context;
                AdvancePanelFragment advancePanelFragment = new AdvancePanelFragment();
                activity.getFragmentManager().beginTransaction().add(advancePanelFragment, "").commit();
            }
        });
        recyclerView = findViewById(R.id.v_list);
        recyclerView.setAdapter(adapter);
        // The anonymous layout manager exists only to override onLayoutChildren with the exception
        // guard below.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext())
        {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLayoutChildren(RecyclerView.Recycler arg1, RecyclerView.State arg2) {
                {
                    // When a patch reports support for this method, dispatch goes to the patch and
                    // the default layout is skipped entirely.
                    ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[]{arg1, arg2}, this, patchEntryFP, false, "f9d47c140527b18b3661a4720474a774", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{arg1, arg2}, this, patchEntryFP, false, "f9d47c140527b18b3661a4720474a774");
                        return;
                    }
                }
                // Any exception thrown by the default layout pass is caught and discarded here, so
                // the list stays on screen instead of propagating the error.
                try {
                    super.onLayoutChildren(arg1, arg2);
                } catch (Exception e) {
                }
            }
        });

        urlEditText.addTextChangedListener(new TextWatcher()  {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence arg1, int arg2, int arg3, int arg4) {
                // The filter is updated on every keystroke. Re-setting the adapter forces every
                // visible row to rebind, so each one re-checks its visibility against the new
                // text.
                filterText = arg1.toString();
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable arg1) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg1, int arg2, int arg3, int arg4) {
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                {
                    ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchEntryFP, false, "db888ff16f5af475ce65bae3c6f3c8f1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchEntryFP, false, "db888ff16f5af475ce65bae3c6f3c8f1");
                        return;
                    }
                }
                // dismissListener must already have been set through setDismissListener, or this
                // throws NullPointerException. Resetting filterText to the empty string makes
                // every URL match the next time the panel opens, because contains("") is always
                // true.
                dismissListener.dismiss();
                filterText = "";

            }
        });


    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        {
            ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{child, target, Integer.valueOf(axes), Integer.valueOf(type)}, this, patchEntryFP, false, "05988433164c3655ca08e0b53d3b3870", 4611686018427387904L)) {
                return ((Boolean) (PatchProxy.accessDispatch(new Object[]{child, target, Integer.valueOf(axes), Integer.valueOf(type)}, this, patchEntryFP, false, "05988433164c3655ca08e0b53d3b3870"))).booleanValue();
            }
        }
        // Nested scrolls are accepted on any axis, but only from a DragButton or a RecyclerView
        // child; scrolls from any other descendant are refused.
        return target instanceof DragButton || target instanceof RecyclerView;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        {
            ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{child, target, Integer.valueOf(axes), Integer.valueOf(type)}, this, patchEntryFP, false, "67ccba1e4e83fe5c126f6cc879f01c33", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{child, target, Integer.valueOf(axes), Integer.valueOf(type)}, this, patchEntryFP, false, "67ccba1e4e83fe5c126f6cc879f01c33");
                return;
            }
        }
        // Delegates to the helper without the scroll type, because the helper variant used here
        // only takes child, target and axes.
        this.scrollingHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        {
            ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{target, Integer.valueOf(type)}, this, patchEntryFP, false, "1f6005ae91a7ecf8715d0b03a2fd6abb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{target, Integer.valueOf(type)}, this, patchEntryFP, false, "1f6005ae91a7ecf8715d0b03a2fd6abb");
                return;
            }
        }
        this.scrollingHelper.onStopNestedScroll(target);
    }

    /**
     * Consumes nothing before the child scrolls, so the child always scrolls first and only its
     * leftover distance reaches onNestedScroll.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        {
            ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)}, this, patchEntryFP, false, "997409313f483ddbbee6e4072ef2bfb1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)}, this, patchEntryFP, false, "997409313f483ddbbee6e4072ef2bfb1");
                return;
            }
        }
        // Only the distance the child could not consume moves the window, and in the opposite
        // direction. For example, a list already at its top that reports dyUnconsumed = -30 raises
        // layoutParams.y by 30.
        layoutParams.x -= dxUnconsumed;
        layoutParams.y -= dyUnconsumed;
        touchX = layoutParams.x;
        touchY = layoutParams.y;
        // Clearing windowAnimations stops the WindowManager from animating each small position
        // update.
        layoutParams.windowAnimations = 0;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Must be called with the same params object used to add this view to the WindowManager before
     * any drag or nested scroll, because both paths dereference layoutParams.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN only records the starting point, and each ACTION_MOVE shifts the window by
        // the delta since the previous event. For example, a down at (100,200) followed by a move
        // to (110,190) adds 10 to x and subtracts 10 from y.
        float curX;
        float curY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getRawX();
                touchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                curX = event.getRawX();
                curY = event.getRawY();
                float offsetX = curX - touchX;
                float offsetY = curY - touchY;
                touchX = curX;
                touchY = curY;
                // The compound assignment truncates the float sum to int. For example, x = 50 plus
                // an offset of 10.7 stores 60, and the fraction is not carried into the next move.
                layoutParams.x += offsetX;
                layoutParams.y += offsetY;
                layoutParams.windowAnimations = 0;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            default:
                break;
        }
        // Returns true for every action, including ACTION_DOWN, which is what keeps the later MOVE
        // events of the gesture coming to this view.
        return true;
    }

    @Override
    public final void dismiss() {
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Adapts the shared list of request records. Rows that fail the filter stay in the list and
     * are only hidden, so getItemCount always counts every record.
     */
    public static class CustomAdapter extends RecyclerView.Adapter {

        public static ChangeQuickRedirect changeQuickRedirect;

        public List<RequestRecord> items;

        /**
         * Caches the seven text views of one request row, looked up once when the holder is
         * created.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            public static ChangeQuickRedirect changeQuickRedirect;

            public TextView urlText;
            public TextView timeText;
            public TextView ipText;
            public TextView detailButton;
            public TextView methodText;
            public TextView tunnelText;
            public TextView statusCodeText;

            public ViewHolder(View itemView) {
                super(itemView);
                urlText = itemView.findViewById(R.id.tv_url);
                statusCodeText = itemView.findViewById(R.id.tv_status_code);
                methodText = itemView.findViewById(R.id.tv_method);
                tunnelText = itemView.findViewById(R.id.tv_tunnel);
                timeText = itemView.findViewById(R.id.tv_time_consuming);
                ipText = itemView.findViewById(R.id.tv_ip);
                detailButton = itemView.findViewById(R.id.bt_detail);
            }
        }

        /**
         * Stores the caller's list itself; the constructor copies nothing.
         */
        public CustomAdapter(List<RequestRecord> items) {
            {
                ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{items}, this, patchEntryFP, false, "f58dc500f50cfda74bef23a3070d51ef", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{items}, this, patchEntryFP, false, "f58dc500f50cfda74bef23a3070d51ef");
                    return;
                }
            }
            this.items = items;

        }

        /**
         * Does the same work as onCreateViewHolder, inflating one row without attaching it and
         * wrapping it in a ViewHolder.
         */
        public final ViewHolder createHolder(ViewGroup parent, int viewType) {
            {
                ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchEntryFP, false, "1d27af80b916d1f096b7757da0a6333f", 4611686018427387904L)) {
                    return ((ViewHolder) (PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchEntryFP, false, "1d27af80b916d1f096b7757da0a6333f")));
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_network_debug_panel, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Performs the same binding as onBindViewHolder and shares its patch key, so a single
         * patch covers both.
         */
        public final void bindHolder(ViewHolder holder, int position) {
            {
                ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, patchEntryFP, false, "e0d40a18a98a04c0a4a68f86fc97babb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, patchEntryFP, false, "e0d40a18a98a04c0a4a68f86fc97babb");
                    return;
                }
            }

            final RequestRecord record = items.get(position);
            // A null filter shows every row, and so does an empty filter, since contains("") is
            // true. Otherwise the URL must contain the text exactly as typed, case included; for
            // example, the filter "api" hides a URL that only contains "API".
            if (filterText != null && !record.url.contains(filterText)) {
                holder.itemView.setVisibility(GONE);
            } else {
                holder.itemView.setVisibility(VISIBLE);
            }
            holder.urlText.setText(record.url);

            // Assumes every record has a response object; the elapsed time is shown with an "ms"
            // suffix, such as "125ms".
            holder.timeText.setText(record.response.elapsedTime + "ms");
            holder.methodText.setText(record.method);
            holder.ipText.setText(record.response.ip);
            holder.tunnelText.setText(record.getTunnelName());
            // Only the exact text "200" turns the badge green. Any other code, including another
            // success code such as 204, turns it red.
            String statusCodeString = record.response.statusCode() + "";
            if (!statusCodeString.equals("200")) {
                holder.statusCodeText.setBackgroundColor(Color.RED);
            } else {
                holder.statusCodeText.setBackgroundColor(Color.GREEN);
            }
            holder.statusCodeText.setText(statusCodeString);
            // A new listener is set on each bind so that it captures this row's record. Tapping it
            // opens that record's detail fragment, which needs the row's context to be an
            // Activity.
            holder.detailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) v.getContext();
                    activity.getFragmentManager().beginTransaction().add(DetailFragmentFactory.create(record), "").commit();
                }
            });
        }

        /**
         * Returns the full record count, including rows the filter hides, so the positions used by
         * the list always match indexes into items.
         */
        @Override
        public int getItemCount() {
            {
                ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, patchEntryFP, false, "1e50576470adcbd400e685d9846d2b09", 4611686018427387904L)) {
                    return ((Integer) (PatchProxy.accessDispatch(new Object[0], this, patchEntryFP, false, "1e50576470adcbd400e685d9846d2b09"))).intValue();
                }
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast to this class's ViewHolder is safe only because onCreateViewHolder never
            // creates any other holder type.
            ViewHolder holder = (ViewHolder) viewHolder;
            {
                ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, patchEntryFP, false, "e0d40a18a98a04c0a4a68f86fc97babb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, patchEntryFP, false, "e0d40a18a98a04c0a4a68f86fc97babb");
                    return;
                }
            }

            final RequestRecord record = items.get(position);
            if (filterText != null && !record.url.contains(filterText)) {
                holder.itemView.setVisibility(GONE);
            } else {
                holder.itemView.setVisibility(VISIBLE);
            }
            holder.urlText.setText(record.url);

            holder.timeText.setText(record.response.elapsedTime + "ms");
            holder.methodText.setText(record.method);
            holder.ipText.setText(record.response.ip);
            holder.tunnelText.setText(record.getTunnelName());
            String statusCodeString = record.response.statusCode() + "";
            if (!statusCodeString.equals("200")) {
                holder.statusCodeText.setBackgroundColor(Color.RED);
            } else {
                holder.statusCodeText.setBackgroundColor(Color.GREEN);
            }
            holder.statusCodeText.setText(statusCodeString);
            holder.detailButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) v.getContext();
                    activity.getFragmentManager().beginTransaction().add(DetailFragmentFactory.create(record), "").commit();
                }
            });
        }

        /**
         * Inflates the row layout against the parent without attaching it, as RecyclerView
         * requires, and returns it as this adapter's own ViewHolder type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            {
                ChangeQuickRedirect patchEntryFP = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, patchEntryFP, false, "1d27af80b916d1f096b7757da0a6333f", 4611686018427387904L)) {
                    return ((ViewHolder) (PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, patchEntryFP, false, "1d27af80b916d1f096b7757da0a6333f")));
                }
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_network_debug_panel, parent, false);
            return new ViewHolder(view);
        }
    }

    /**
     * Implemented by the owner of the floating panel. The close button calls dismiss() on it and
     * leaves removing the view from the window to that implementation.
     */
    public interface DismissListener {
        void dismiss();
    }
}
