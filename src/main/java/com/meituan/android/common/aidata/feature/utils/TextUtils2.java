/*
 * Holds Joiner, a small builder that places the separator only between the parts it joins.
 */
package com.meituan.android.common.aidata.feature.utils;

/**
 * 文本工具
 */
public class TextUtils2 {

    /**
     * 用分隔符把若干段文字连起来
     */
    public static class Joiner {
        private final String separator;
        private final StringBuilder builder = new StringBuilder();
        private boolean empty = true;

        private Joiner(String separator) {
            this.separator = separator;
        }

        public static Joiner on(String separator) {
            return new Joiner(separator);
        }

        public Joiner add(String part) {
            // The flag, not the builder length, decides whether a separator is needed, so an empty
            // first part is still followed by one. Example: with ",", add("") then add("b") gives
            // ",b". A null part is appended as the text "null".
            if (!empty) {
                builder.append(separator);
            }
            builder.append(part);
            empty = false;
            return this;
        }

        public String join() {
            return builder.toString();
        }
    }
}
