/*
 * Shows a ChoiceList as rows of text plus check box through the inner adapter, which reads
 * whatever list optionWrapper holds at bind time. On a tap the model changes first, the tapped
 * row's box is set at once, the adapter redraws every row, and only then is the listener called.
 * Swapping the list goes through setOptionWrapper so the rows are redrawn.
 */
package com.meituan.android.common.ui.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.android.common.ui.ResourceIds;
import com.meituan.android.common.ui.dialog.model.ChoiceItem;
import com.meituan.android.common.ui.dialog.model.ChoiceList;

/**
 * A list of options with a check box each. A single-choice list keeps one item checked, a
 * multi-choice list toggles the tapped item; each tap is then reported to the change listener.
 */
public class OptionListView extends MaxHeightListView {

    /**
     * Kept non-null: the initializer and setOptionWrapper both supply an empty ChoiceList, and the
     * adapter and the tap handler use it without checks.
     */
    public ChoiceList optionWrapper = new ChoiceList();
    public OnChangeListener onChangeListener;
    public final OptionAdapter adapter = new OptionAdapter();

    public OptionListView(Context context) {
        super(context);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A disabled list ignores taps entirely: no state changes and no listener call.
                if (!optionWrapper.isEnabled()) {
                    return;
                }
                ChoiceItem item = optionWrapper.getItem(position);
                if (optionWrapper.isMultiSelect()) {
                    item.setChecked(!item.isChecked());
                } else {
                    // All items are cleared before the tapped one is set, so tapping the item
                    // already checked leaves it checked; with A checked, a tap on B gives A off, B
                    // on, and a second tap on B changes nothing.
                    for (ChoiceItem other : optionWrapper.getItems()) {
                        other.setChecked(false);
                    }
                    item.setChecked(true);
                }
                ((CheckBox) view.findViewById(ResourceIds.id.checkbox)).setChecked(item.isChecked());
                // Rebinds the visible rows, which is what shows the boxes of the other items
                // cleared in single-choice mode.
                adapter.notifyDataSetChanged();
                if (onChangeListener != null) {
                    onChangeListener.onChange(parent, view, position);
                }
            }
        });
    }

    public void setOptionWrapper(ChoiceList wrapper) {
        // A null list is replaced by an empty one, giving zero rows rather than a crash in
        // getCount.
        optionWrapper = wrapper == null ? new ChoiceList() : wrapper;
        adapter.notifyDataSetChanged();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    /**
     * Told the position of each tapped option, after its checked state has changed.
     */
    public interface OnChangeListener {
        void onChange(AdapterView<?> adapterView, View view, int which);
    }

    public class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return optionWrapper.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            return optionWrapper.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as its id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A reused row still shows its old item, so text and box are set on every bind.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.commonui_dialog_option_item, parent, false);
            }
            ChoiceItem item = optionWrapper.getItem(position);
            ((TextView) view.findViewById(ResourceIds.id.text)).setText(item.getText());
            CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.id.checkbox);
            checkBox.setChecked(item.isChecked());
            // The box must not take clicks or focus; otherwise it would consume the tap or block
            // the list's item click, and the model and listener would never hear of it.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            return view;
        }
    }
}
