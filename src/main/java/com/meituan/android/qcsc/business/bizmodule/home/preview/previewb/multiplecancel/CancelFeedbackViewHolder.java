/*
 * Drives a cancel-feedback form made of three parts: a three-column grid of selectable cancel
 * reasons, a free-text box capped at 60 characters with a live counter, and a commit button. The
 * button becomes clickable once a reason is selected and turns off again when none are. The caller
 * assigns the public view fields and then calls init, which wires the adapter, spacing decoration
 * and text watcher and starts the button disabled; setItems then fills the grid. Adapter clicks
 * toggle reason ids in selectedIds and refresh the button, while the watcher keeps feedbackText in
 * step with the box, so getSelectedIds and getFeedbackText can be read at submit time.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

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

import com.meituan.android.common.ui.utils.DensityUtils;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.cancel.CancelReason;
import com.meituan.android.qcsc.business.util.CollectionUtils;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.android.qcsc.widget.MaxHeightRecyclerView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CancelFeedbackViewHolder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These fields are assigned by the caller before init, which dereferences recyclerView,
     * editText and commitButton; countView is first used by the text watcher.
     */
    public MaxHeightRecyclerView recyclerView;
    public EditText editText;
    public TextView countView;
    public FrameLayout commitButton;
    public LinearLayout container;
    private Context context;
    private RecyclerViewAdapter adapter;
    /**
     * Backing list for the adapter; setItems replaces its contents in place, so the adapter always
     * reads this same list object.
     */
    private List<CancelReason> items;
    /**
     * Holds ids of selected reasons, not grid positions, so a selection follows its reason id
     * across setItems; the order is click order.
     */
    private ArrayList<Integer> selectedIds;
    /**
     * Stays null until the text watcher first runs.
     */
    private String feedbackText;
    private TextWatcher textWatcher;

    public CancelFeedbackViewHolder() {
        // When PatchProxy reports support for this call, the call is handed to accessDispatch and
        // the field setup below is skipped; most methods here open with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6c9b6120c12d9e95f13fe14541e58995", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6c9b6120c12d9e95f13fe14541e58995", new Class[0], Void.TYPE);
            return;
        }
        this.items = new ArrayList();
        this.selectedIds = new ArrayList();
        this.textWatcher = new TextWatcher() {

            public static ChangeQuickRedirect patchRedirect;

            // The live text reported by onTextChanged, which afterTextChanged reads for its
            // length.
            private CharSequence text;

            private int selectionStart;

            private int selectionEnd;

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                this.text = charSequence;
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                if (PatchProxy.isSupport(new Object[]{editable}, this, patchRedirect, false, "bacf54f4b8527ce8b8d2247b45211940", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, patchRedirect, false, "bacf54f4b8527ce8b8d2247b45211940", new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                // Selection is captured before any edit; with a collapsed cursor both values are
                // equal, e.g. 61 and 61 right after typing the 61st character.
                this.selectionStart = CancelFeedbackViewHolder.this.editText.getSelectionStart();
                this.selectionEnd = CancelFeedbackViewHolder.this.editText.getSelectionEnd();
                // The counter is written from the untrimmed length, so a 61-character text first
                // shows 61/60; the edits below fire this watcher again, and the nested pass
                // rewrites it as 60/60.
                CancelFeedbackViewHolder.this.countView.setText((this.text.length()) + "/60");
                // Input is limited to 60 characters; the extra character before the cursor is removed
                if (this.text.length() > 60) {
                    // With the cursor at 61 this deletes the range 60 to 61, which is the
                    // character just typed in front of the cursor.
                    editable.delete(this.selectionStart - 1, this.selectionEnd);
                    CancelFeedbackViewHolder.this.editText.setText(editable);
                    // Setting the text again moves the cursor, so it is placed back at the end of
                    // the trimmed text.
                    CancelFeedbackViewHolder.this.editText.setSelection(CancelFeedbackViewHolder.this.editText.getText().toString().length());
                }
                // Runs after every change, trimmed or not, so feedbackText follows the box.
                CancelFeedbackViewHolder.setFeedbackText(CancelFeedbackViewHolder.this, CancelFeedbackViewHolder.this.editText.getText().toString());
            }
        };
    }

    /**
     * These static accessors let the inner adapter and decoration classes reach the holder's
     * private state; they read and write the live fields directly.
     */
    public static Context getContext(CancelFeedbackViewHolder cancelFeedbackViewHolder) {
        return cancelFeedbackViewHolder.context;
    }

    public static String setFeedbackText(CancelFeedbackViewHolder cancelFeedbackViewHolder, String str) {
        cancelFeedbackViewHolder.feedbackText = str;
        return str;
    }

    public static void updateCommitButton(CancelFeedbackViewHolder cancelFeedbackViewHolder, boolean z) {
        cancelFeedbackViewHolder.setCommitEnabled(z);
    }

    public static List getItems(CancelFeedbackViewHolder cancelFeedbackViewHolder) {
        return cancelFeedbackViewHolder.items;
    }

    public static ArrayList getSelectedIds(CancelFeedbackViewHolder cancelFeedbackViewHolder) {
        return cancelFeedbackViewHolder.selectedIds;
    }

    /**
     * Replaces the grid contents and redraws it; it must follow init, which creates the adapter.
     * An empty list, as CollectionUtils.isEmpty judges it, leaves the current items on screen.
     * selectedIds is not cleared, so any id that reappears stays selected.
     */
    public final void setItems(List<CancelReason> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, "33575ea61f450d6758bd25a8a61fe07b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, "33575ea61f450d6758bd25a8a61fe07b", new Class[]{List.class}, Void.TYPE);
        } else if (!CollectionUtils.isEmpty(list)) {
            this.items.clear();
            this.items.addAll(list);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live selection list itself; any change a caller makes to it shows in the grid on
     * its next bind.
     */
    public final ArrayList<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    public final String getFeedbackText() {
        return this.feedbackText;
    }

    /**
     * Background and clickable flag change together, based only on z.
     */
    private void setCommitEnabled(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "216fe849968c7e79a8bc258a8a86a26e", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "216fe849968c7e79a8bc258a8a86a26e", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            this.commitButton.setBackground(this.context.getResources().getDrawable(R.drawable.qcsc_bg_btn_differ_black));
            this.commitButton.setClickable(true);
        } else {
            this.commitButton.setBackground(this.context.getResources().getDrawable(R.drawable.qcsc_bg_fragment_evaluating_card_commit_cannot));
            this.commitButton.setClickable(false);
        }
    }

    /**
     * Must run after the public view fields are assigned and before setItems. It stores the
     * context that the decoration and adapter read, and it starts the button disabled because
     * selectedIds starts empty.
     */
    public final void init(Context context2) {
        if (PatchProxy.isSupport(new Object[]{context2}, this, patchRedirect, false, "e96e334ca483874c46ff66ac8cb9bdf3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context2}, this, patchRedirect, false, "e96e334ca483874c46ff66ac8cb9bdf3", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context2;
        this.adapter = new RecyclerViewAdapter();
        // The three spans here match spanCount in SpaceItemDecoration and the divide-by-3 width in
        // onCreateViewHolder, so all three must change together.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration());
        this.recyclerView.setAdapter(this.adapter);
        this.editText.addTextChangedListener(this.textWatcher);
        setCommitEnabled(false);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public static ChangeQuickRedirect patchRedirect;

        private int spanCount;

        public SpaceItemDecoration() {
            if (PatchProxy.isSupport(new Object[]{CancelFeedbackViewHolder.this}, this, patchRedirect, false, "e051bf41efe3be360401a27acd1f53b9", 4611686018427387904L, new Class[]{CancelFeedbackViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CancelFeedbackViewHolder.this}, this, patchRedirect, false, "e051bf41efe3be360401a27acd1f53b9", new Class[]{CancelFeedbackViewHolder.class}, Void.TYPE);
                return;
            }
            this.spanCount = 3;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{rect, view, recyclerView, state}, this, patchRedirect, false, "6058e7c06dc6a088ec69391ae6587965", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rect, view, recyclerView, state}, this, patchRedirect, false, "6058e7c06dc6a088ec69391ae6587965", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            // A view being removed can report NO_POSITION, which is -1; in Java -1 % 3 is -1, so
            // no column branch matches and that view gets only top and bottom spacing.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            // Each side gets 4.5dp, e.g. 13.5px at density 3; adjacent columns together leave a
            // 9dp gap, and stacked rows do the same through top plus bottom.
            int offset = DensityUtils.dp2px(CancelFeedbackViewHolder.getContext(CancelFeedbackViewHolder.this), 4.5f);
            // Outer columns get spacing only on their inner side, the middle column on both sides
            if (childAdapterPosition % this.spanCount == 0) {
                rect.right = offset;
            } else if (childAdapterPosition % this.spanCount == 1) {
                // For example, position 4 gives 4 % 3 == 1, which is the middle column.
                rect.right = offset;
                rect.left = offset;
            } else if (childAdapterPosition % this.spanCount == 2) {
                rect.left = offset;
            }
            rect.top = offset;
            rect.bottom = offset;
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter {

        public static ChangeQuickRedirect patchRedirect;

        public RecyclerViewAdapter() {
            if (PatchProxy.isSupport(new Object[]{CancelFeedbackViewHolder.this}, this, patchRedirect, false, "d65e215659d176097be5ec2795a415e4", 4611686018427387904L, new Class[]{CancelFeedbackViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CancelFeedbackViewHolder.this}, this, patchRedirect, false, "d65e215659d176097be5ec2795a415e4", new Class[]{CancelFeedbackViewHolder.class}, Void.TYPE);
            }
        }

        /**
         * Gives the static onItemClick a way back to the enclosing holder.
         */
        private CancelFeedbackViewHolder getOuter() {
            return CancelFeedbackViewHolder.this;
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c4b76e1fcfac3d7e7de7d39dfdf68298", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c4b76e1fcfac3d7e7de7d39dfdf68298", new Class[0], Integer.TYPE)).intValue();
            }
            // The count comes from the shared items list, so it changes only after setItems calls
            // notifyDataSetChanged.
            return CancelFeedbackViewHolder.getItems(CancelFeedbackViewHolder.this).size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "35e50b019b6ce6b236128e34fbb76bfd", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(i)}, this, patchRedirect, false, "35e50b019b6ce6b236128e34fbb76bfd", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            }
            TextView textView = (TextView) LayoutInflater.from(CancelFeedbackViewHolder.getContext(CancelFeedbackViewHolder.this)).inflate(R.layout.qcsc_fragment_cancel_feedback_item, viewGroup, false);
            // Each cell is a third of the screen width less 54dp, e.g. (1080 - 162) / 3 = 306px on
            // a 1080px screen at density 3; integer division drops any remainder.
            textView.setWidth((DisplayUtils.getScreenWidth(CancelFeedbackViewHolder.getContext(CancelFeedbackViewHolder.this)) - DensityUtils.dp2px(CancelFeedbackViewHolder.getContext(CancelFeedbackViewHolder.this), 54.0f)) / 3);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (PatchProxy.isSupport(new Object[]{viewHolder, Integer.valueOf(i)}, this, patchRedirect, false, "b51664d5311b70b1209915b31f9089c7", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewHolder, Integer.valueOf(i)}, this, patchRedirect, false, "b51664d5311b70b1209915b31f9089c7", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else if (i >= 0 && i <= CancelFeedbackViewHolder.getItems(CancelFeedbackViewHolder.this).size()) {
                viewHolder.titleView.setText(((CancelReason) CancelFeedbackViewHolder.getItems(CancelFeedbackViewHolder.this).get(i)).text);
                // Selection is looked up by reason id on every bind, so a recycled view shows its
                // new item's state and not the previous item's.
                viewHolder.setSelected(CancelFeedbackViewHolder.getSelectedIds(CancelFeedbackViewHolder.this).contains(Integer.valueOf(((CancelReason) CancelFeedbackViewHolder.getItems(CancelFeedbackViewHolder.this).get(i)).id)));
                // The listener captures this bind's position and is replaced on each rebind.
                viewHolder.titleView.setOnClickListener(view -> onItemClick(this, viewHolder, i, view));
            }
        }

        // Toggles the clicked reason's selection and enables the commit button while any reason is selected
        public static void onItemClick(RecyclerViewAdapter adapter, ViewHolder holder, int position, View view) {
            if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position), view}, adapter, RecyclerViewAdapter.patchRedirect, false, "65f52784c70ae65ddd1669a30d922a8d", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position), view}, adapter, RecyclerViewAdapter.patchRedirect, false, "65f52784c70ae65ddd1669a30d922a8d", new Class[]{ViewHolder.class, Integer.TYPE, View.class}, Void.TYPE);
                return;
            }
            // The id is read from items at click time, using the position captured when the view
            // was bound.
            int id = ((CancelReason) CancelFeedbackViewHolder.getItems(adapter.getOuter()).get(position)).id;
            // A second PatchProxy check, keyed on the resolved id, can take over the toggle
            // itself.
            if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(id)}, adapter, RecyclerViewAdapter.patchRedirect, false, "a7fdf321789394beef4b7489a3463bf1", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(id)}, adapter, RecyclerViewAdapter.patchRedirect, false, "a7fdf321789394beef4b7489a3463bf1", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            if (CancelFeedbackViewHolder.getSelectedIds(adapter.getOuter()).contains(Integer.valueOf(id))) {
                // Integer.valueOf selects remove(Object), which deletes the id by value; a bare
                // int would call remove(int) and drop an entry by index.
                CancelFeedbackViewHolder.getSelectedIds(adapter.getOuter()).remove(Integer.valueOf(id));
                holder.setSelected(false);
            } else {
                CancelFeedbackViewHolder.getSelectedIds(adapter.getOuter()).add(Integer.valueOf(id));
                holder.setSelected(true);
            }
            // The button tracks only the reason selection; text in the free-text box has no effect
            // on it.
            if (CancelFeedbackViewHolder.getSelectedIds(adapter.getOuter()).size() > 0) {
                CancelFeedbackViewHolder.updateCommitButton(adapter.getOuter(), true);
            } else {
                CancelFeedbackViewHolder.updateCommitButton(adapter.getOuter(), false);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect patchRedirect;

        public TextView titleView;

        public ViewHolder(TextView textView) {
            super(textView);
            if (PatchProxy.isSupport(new Object[]{CancelFeedbackViewHolder.this, textView}, this, patchRedirect, false, "a0c50aae97d7145f3f13344992243b78", 4611686018427387904L, new Class[]{CancelFeedbackViewHolder.class, TextView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CancelFeedbackViewHolder.this, textView}, this, patchRedirect, false, "a0c50aae97d7145f3f13344992243b78", new Class[]{CancelFeedbackViewHolder.class, TextView.class}, Void.TYPE);
                return;
            }
            this.titleView = textView;
        }

        public final void setSelected(boolean z) {
            if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "256bc345c21c9436bf15dea5d2de32f7", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "256bc345c21c9436bf15dea5d2de32f7", new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                // onBindViewHolder and onItemClick call this so the view's selected flag matches
                // selectedIds.
                this.titleView.setSelected(z);
            }
        }
    }
}
