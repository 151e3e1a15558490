/*
 * Contract each console page fulfils: log adds a colored message at a start or end side, clearLog
 * empties the log, and refresh and reset act on the page.
 */
package com.sankuai.waimai.alita.assistant.playground.console;

import android.support.annotation.ColorInt;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AlitaPlaygroundConsole {
    public static final int DEFAULT_COLOR = -1426063361;
    public static final int DIRECTION_END = 1;
    public static final int DIRECTION_START = 0;

    void clearLog();

    void log(String message, @ColorInt int color, @Direction int direction);

    void refresh();

    void reset();

    /**
     * Source-only marker for the direction argument; the constants above give 0 for start and 1
     * for end.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }
}
