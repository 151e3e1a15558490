/*
 * Shows a dialog whose whole content is a list view; setItems fills it with one plain text row per
 * string. A tap on a row passes its position to the listener. The listener is read at tap time, so
 * it can be set or replaced after the dialog is built; with none set, taps do nothing.
 */
package com.sankuai.xm.imui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog that lists items; choosing one tells the listener its position.
 */
public class ItemListDialog extends Dialog {

    public interface OnItemSelectedListener {
        void onItemSelected(int pos);
    }

    private final ListView listView;

    private OnItemSelectedListener listener;

    public ItemListDialog(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts from 0 in the order of the strings given to setItems.
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
        setContentView(listView);
    }

    public ListView getListView() {
        return listView;
    }

    public void setItems(String[] items) {
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
