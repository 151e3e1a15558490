/*
 * Holds one selectable entry: its display text and whether it is checked, both readable and
 * writable.
 */
package com.meituan.android.common.ui.dialog.model;

@SuppressWarnings("unused")
public class ChoiceItem {
    public CharSequence text;
    public boolean checked;

    /**
     * Items built without a flag start unchecked, the boolean default.
     */
    public ChoiceItem(CharSequence text) {
        this.text = text;
    }

    public ChoiceItem(CharSequence text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
