package com.meituan.android.yoda.model.behavior.entry;

/**
 * One change of typed text: its length (not the text), the caller's number and the time.
 */
public class TextEntry {

    public final int length;
    public final int index;
    public final long time;

    private TextEntry(int length, int index, long time) {
        this.length = length;
        this.index = index;
        this.time = time;
    }

    public static TextEntry create(CharSequence text, int index, long time) {
        return new TextEntry(text == null ? 0 : text.length(), index, time);
    }

    @Override
    public String toString() {
        return "[" + length + "," + index + "," + time + "]";
    }
}
