/*
 * Shows a list of ActionItem names in a platform AlertDialog. Builder gathers the items and two
 * optional listeners, and build() maps the items to their names in order, so row index and list
 * index match. A tapped row closes the dialog and reports its index and item.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of actions, one row a name; a tapped row closes the sheet and goes to the listener with
 * its place and item.
 */
public final class ActionSheetDialog {

    /**
     * Never instantiated; only Builder and the listener type are used.
     */
    private ActionSheetDialog() {
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ActionItem item);
    }

    public static class Builder {
        private final Activity activity;
        private List<ActionItem> actionItems = new ArrayList<>();
        private OnItemClickListener onItemClickListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setActionItems(List<ActionItem> actionItems) {
            // build() reads this list's size, so the list must not be null.
            this.actionItems = actionItems;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Dialog build() {
            // The dialog keeps a reference to this same list, so rows are looked up in it when
            // tapped.
            final List<ActionItem> items = actionItems;
            String[] names = new String[items.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = items.get(i).getName();
            }
            AlertDialog dialog = new AlertDialog.Builder(activity).setItems(names, (d, which) -> {
                // The click listener is optional; without it a tap only closes the dialog.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(which, items.get(which));
                }
            }).create();
            // Runs on every dismissal, including the one after a row tap; null sets no listener.
            dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }
    }
}
