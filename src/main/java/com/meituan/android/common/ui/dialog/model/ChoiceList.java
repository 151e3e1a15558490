/*
 * Holds the entries of a choice dialog as a mutable list of ChoiceItem, plus flags for multiple
 * selection and for whether the list is enabled. Entries are added from text, marked checked by
 * position, or replaced from another list. None of these methods unchecks anything, so the
 * multiSelect flag is only stored here.
 */
package com.meituan.android.common.ui.dialog.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "unused", "SameParameterValue", "FieldCanBeLocal" })
public class ChoiceList {
    public List<ChoiceItem> items = new ArrayList<>();
    public boolean multiSelect;
    public boolean enabled = true;

    public ChoiceList() {}

    public ChoiceList(boolean multiSelect) {this.multiSelect = multiSelect;}

    public ChoiceItem getItem(int position) {
        return items.get(position);
    }

    public List<ChoiceItem> getItems() {
        return items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    // The other list's ChoiceItem objects are added, not copied, so checking an item afterwards
    // changes it in both lists.
    public void copyFrom(ChoiceList choiceList) {
        items.clear();
        items.addAll(choiceList.getItems());
        enabled = choiceList.isEnabled();
        multiSelect = choiceList.multiSelect;
    }


    public void selectItem(int positon) {
        // Positions at or past the end are ignored; with 3 items, selectItem(3) does nothing.
        if (positon >= items.size()){
            return;
        }
        items.get(positon).setChecked(true);
    }

    public void selectItems(int[] positon) {
        if (positon == null || positon.length == 0) {
            return;
        }
        // Each position before the end is checked, and one past the end is skipped without
        // stopping the loop. For [0, 5] with 3 items, only item 0 is checked.
        for (int i = 0; i < positon.length; i++) {
            if (positon[i] < items.size()) {
                items.get(positon[i]).setChecked(true);
            }
        }
    }

    public void addTexts(List<CharSequence> textList) {
        if (textList == null){return;}
        if (textList.size() == 0){return;}
        for (CharSequence text : textList) {
            // Null and empty texts are dropped, so fewer items may be added than texts given, and
            // item positions can differ from textList positions.
            if (TextUtils.isEmpty(text)){
                continue;
            }
            ChoiceItem item = new ChoiceItem(text);
            items.add(item);
        }
    }

}
