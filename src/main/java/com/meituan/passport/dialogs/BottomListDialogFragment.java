/*
 * Builds a vertical list of centred text rows, one for each KeyValue that the parent fragment
 * supplies through ItemProvider. Each row is tagged with its entry's key. A tap first dismisses
 * the dialog and then passes the tapped view to the provider's listener, which can tell entries
 * apart by the view's tag.
 */
package com.meituan.passport.dialogs;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.pojo.KeyValue;

import java.util.List;

/**
 * A bottom dialog listing the entries of the page that shows it (its parent fragment, an
 * {@link ItemProvider}): each entry's label, tagged with its key; a tap hands the entry to the
 * provider's listener and closes the dialog.
 */
public class BottomListDialogFragment extends BottomDialogFragment {

    public interface ItemProvider {
        List<KeyValue> getData();

        View.OnClickListener getOAuthClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        Fragment parent = getParentFragment();
        // With no providing parent, the dialog shows an empty white panel instead of failing.
        if (!(parent instanceof ItemProvider)) {
            return list;
        }
        final ItemProvider provider = (ItemProvider) parent;
        final View.OnClickListener listener = provider.getOAuthClickListener();
        // Converts 16dp to pixels; at a density of 2.0 this gives 32px of padding on every side.
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        for (KeyValue item : provider.getData()) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            // An entry with a null value shows no text but still gets a row that can be tapped.
            view.setText(item.value == null ? null : item.value.getValue());
            view.setTag(item.key);
            view.setOnClickListener(v -> {
                dismissDialog();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }
}
