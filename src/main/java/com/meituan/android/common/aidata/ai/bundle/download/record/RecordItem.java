/*
 * One timestamped step of a download record, built through Builder with an optional tag and
 * message.
 */
package com.meituan.android.common.aidata.ai.bundle.download.record;

/**
 * 下载记录中的一条：在哪一步、发生了什么
 */
public class RecordItem {

    public final String tag;
    public final String message;
    public final long time;

    RecordItem(String tag, String message) {
        this.tag = tag;
        this.message = message;
        // The time is taken when the item is built, not when a recorder adds it.
        this.time = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // A null tag or message shows as the text null.
        return tag + ": " + message;
    }

    public static class Builder {
        private String tag;
        private String message;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public RecordItem build() {
            return new RecordItem(tag, message);
        }
    }
}
