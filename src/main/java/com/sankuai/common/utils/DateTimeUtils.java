package com.sankuai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting helpers.
 */
public class DateTimeUtils {

    /**
     * Formats dates with a fixed pattern; a new SimpleDateFormat per call, so one formatter can be
     * shared between threads.
     */
    public static class DateFormatter {

        private final String pattern;

        public DateFormatter(String pattern) {
            this.pattern = pattern;
        }

        public String format(Date date) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        }
    }
}
