/*
 * Drives a cancel-feedback panel made of three parts. The first is a three-column grid of
 * selectable reasons. The second is a text box trimmed at 60 characters with a live counter. The
 * third is a submit button that turns on when a reason is picked and off when none is. The caller
 * assigns editText, submitButton, recyclerView and counterText, calls init to wire the grid and
 * watcher, then calls setReasons to fill the grid. Taps reach the adapter's toggleSelection, which
 * edits the shared selectedPositions list and refreshes the button. getSelectedPositions and
 * getFeedbackText hand the results back.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.utils.DimenUtils;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.android.qcsc.widget.MaxHeightRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CancelFeedbackViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText editText;
    public FrameLayout submitButton;
    public Context context;
    public MaxHeightRecyclerView recyclerView;
    public LinearLayout container;
    public RecyclerViewAdapter adapter;
    public List<TripErrorInfo> reasons;
    /**
     * Holds the code of each selected TripErrorInfo, not adapter positions. A code appears at most
     * once, since toggleSelection removes a code that is already present instead of adding it
     * again.
     */
    public ArrayList<Integer> selectedPositions;
    /**
     * Latest editor text as seen by the watcher; null until the first edit.
     */
    public String feedbackText;
    public TextWatcher textWatcher;
    public TextView counterText;

    public CancelFeedbackViewHolder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9212371)) {
            PatchProxy.accessDispatch(args, this, redirect, 9212371);
            return;
        }
        this.reasons = new ArrayList();
        this.selectedPositions = new ArrayList<>();
        // Built here because init registers it on editText. Its fields keep the latest text and
        // selection between callbacks.
        this.textWatcher = new TextWatcher() {

            public int selectionStart;
            public int selectionEnd;
            public CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                // The counter shows, for example, "12/60", using the length before any trimming
                // below.
                String text = lastText.length() + "/" + 60;
                counterText.setText(text);
                // Limit the feedback to 60 characters
                if (lastText.length() > 60) {
                    // Deletes from one before the selection start to its end, which removes the
                    // character just typed. For example, a 61st character typed at the end with
                    // the cursor at 61 deletes the range 60 to 61. The text is then rewritten and
                    // the cursor moved to the end.
                    s.delete(selectionStart - 1, selectionEnd);
                    editText.setText(s);
                    editText.setSelection(editText.getText().toString().length());
                }
                // Read after trimming, so getFeedbackText returns the kept text.
                feedbackText = editText.getText().toString();
            }
        };
    }

    /**
     * editText and recyclerView must already be assigned, because init uses them without checks.
     * The context stored here is used later by the adapter, the decoration and updateSubmitButton,
     * so none of them can run before init. The button starts disabled.
     */
    public void init(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16400827)) {
            PatchProxy.accessDispatch(args, this, redirect, 16400827);
            return;
        }
        this.context = context;
        adapter = new RecyclerViewAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration());
        this.recyclerView.setAdapter(adapter);
        this.editText.addTextChangedListener(textWatcher);
        updateSubmitButton(false);
    }

    /**
     * Changes the background and clickability together, so a disabled button also ignores taps.
     */
    public final void updateSubmitButton(boolean enabled) {
        Object[] args = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 7390289)) {
            if (enabled) {
                this.submitButton.setBackground(this.context.getResources().getDrawable(R.drawable.qcsc_bg_btn_differ_black));
                this.submitButton.setClickable(true);
            } else {
                this.submitButton.setBackground(this.context.getResources().getDrawable(R.drawable.qcsc_bg_fragment_evaluating_card_commit_cannot));
                this.submitButton.setClickable(false);
            }
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 7390289);
        }
    }

    /**
     * An empty list is ignored and the old reasons stay. Selections are not cleared, so codes
     * picked earlier remain in selectedPositions.
     */
    public void setReasons(List<TripErrorInfo> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12042604)) {
            PatchProxy.accessDispatch(args, this, redirect, 12042604);
        } else if (!ListUtils.isEmpty(list)) {
            this.reasons.clear();
            this.reasons.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    public ArrayList<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    public String getFeedbackText() {
        return this.feedbackText;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            Object[] args = {CancelFeedbackViewHolder.this, textView};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6373101)) {
                PatchProxy.accessDispatch(args, this, redirect, 6373101);
                return;
            }
            this.textView = textView;
        }

        public void setSelected(boolean selected) {
            Object[] args = {new Byte(selected ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 15119148)) {
                PatchProxy.accessDispatch(args, this, redirect, 15119148);
                return;
            }
            this.textView.setSelected(selected);
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public RecyclerViewAdapter() {
            Object[] args = {CancelFeedbackViewHolder.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16285374)) {
                PatchProxy.accessDispatch(args, this, redirect, 16285374);
            }
        }

        private void onItemClick(ViewHolder viewHolder, int position, View view) {
            Object[] args = {viewHolder, new Integer(position), view};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2272686)) {
                PatchProxy.accessDispatch(args, this, redirect, 2272686);
                return;
            }
            // Turns the tapped position into its reason code, so a selection follows the reason
            // rather than the grid slot.
            toggleSelection(viewHolder, ((TripErrorInfo) reasons.get(position)).code);
        }

        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            Object[] args = {viewHolder, new Integer(position)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5664291)) {
                PatchProxy.accessDispatch(args, this, redirect, 5664291);
            } else if (position >= 0 && position <= reasons.size()) {
                viewHolder.textView.setText(((TripErrorInfo) reasons.get(position)).reason);
                // Selection comes from whether the reason's code is in selectedPositions. Recycled
                // holders therefore show the right state after scrolling or notifyDataSetChanged.
                viewHolder.setSelected(selectedPositions.contains(Integer.valueOf(((TripErrorInfo) reasons.get(position)).code)));
                // The listener captures this bind's position, and each rebind replaces it.
                viewHolder.textView.setOnClickListener(view -> onItemClick(viewHolder, position, view));
            }
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Object[] args = {viewGroup, new Integer(viewType)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12795856)) {
                return (ViewHolder) PatchProxy.accessDispatch(args, this, redirect, 12795856);
            }
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.qcsc_fragment_cancel_feedback_item, viewGroup, false);
            // Each cell is a third of the screen width less 54dp of spacing. On a 1080px screen at
            // density 3, 54dp is 162px, so a cell is (1080 - 162) / 3 = 306px wide.
            textView.setWidth((ScreenChangeNotifier.getInstance().getWidthPx() - DimenUtils.dp2px(context, 54.0f)) / 3);
            return new ViewHolder(textView);
        }

        public int getItemCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2783969)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 2783969)).intValue();
            }
            return reasons.size();
        }

        public void toggleSelection(ViewHolder viewHolder, int code) {
            Object[] args = {viewHolder, new Integer(code)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16462176)) {
                PatchProxy.accessDispatch(args, this, redirect, 16462176);
                return;
            }
            if (selectedPositions.contains(Integer.valueOf(code))) {
                // The Integer cast selects remove(Object). A plain int would call remove(int) and
                // remove by index instead.
                selectedPositions.remove((Integer) code);
                viewHolder.setSelected(false);
            } else {
                selectedPositions.add(code);
                viewHolder.setSelected(true);
            }
            // The button follows the list size after the toggle: the first pick enables it, and
            // removing the last one disables it.
            if (selectedPositions.size() > 0) {
                CancelFeedbackViewHolder.this.updateSubmitButton(true);
            } else {
                CancelFeedbackViewHolder.this.updateSubmitButton(false);
            }
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect changeQuickRedirect;
        public int spacing;

        public SpaceItemDecoration() {
            Object[] args = {CancelFeedbackViewHolder.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1552898)) {
                PatchProxy.accessDispatch(args, this, redirect, 1552898);
                return;
            }
            // Used as the column count when choosing offsets, matching the 3 columns given to
            // GridLayoutManager in init.
            this.spacing = 3;
        }

        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            Object[] args = {rect, view, recyclerView, state};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14697546)) {
                PatchProxy.accessDispatch(args, this, redirect, 14697546);
                return;
            }
            // A view without an adapter position yields -1, and -1 % 3 is -1 in Java. No column
            // branch matches, so such a view gets only top and bottom space.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            int offset = DimenUtils.dp2px(context, 4.5f);
            int span = this.spacing;
            // Column 0 gets space on the right, column 1 on both sides and column 2 on the left,
            // so neighbouring cells end up 9dp apart. For example, position 4 gives 4 % 3 = 1, the
            // middle column, so it gets both left and right offsets.
            if (childAdapterPosition % span == 0) {
                rect.right = offset;
            } else if (childAdapterPosition % span == 1) {
                rect.left = offset;
                rect.right = offset;
            } else if (childAdapterPosition % span == 2) {
                rect.left = offset;
            }
            // 4.5dp above and below every cell, so rows sit 9dp apart.
            rect.top = offset;
            rect.bottom = offset;
        }
    }
}
