package com.sankuai.waimai.alita.core.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Joins the parts added to it with its separator ("a,b,c"); empty when none was added.
     */
    public static class Joiner {
        public final String separator;
        public final StringBuilder builder = new StringBuilder();
        public boolean empty = true;

        public Joiner(String separator) {
            this.separator = separator;
        }

        public static Joiner of(String separator) {
            return new Joiner(separator);
        }

        public Joiner add(String part) {
            if (!empty) {
                builder.append(separator);
            }
            builder.append(part);
            empty = false;
            return this;
        }

        public String build() {
            return builder.toString();
        }
    }
}
