/*
 * Immutable outcome value that ShortcutHelper returns instead of throwing.
 */
package com.sankuai.common.utils.shortcut;

/**
 * The outcome of a shortcut operation: code 0 when it worked, else a code and a message.
 */
public class ShortcutResult {
    /**
     * Success is 0 and failures are negative. CODE_UNSUPPORTED marks a missing ShortcutManager or
     * deleting a widget, and CODE_FAILED marks everything else.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_UNSUPPORTED = -2;

    public final int code;
    public final String message;

    public ShortcutResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ShortcutResult success() {
        return new ShortcutResult(CODE_SUCCESS, "success");
    }

    public static ShortcutResult fail(int code, String message) {
        return new ShortcutResult(code, message);
    }

    /**
     * Only the code decides; the message is not checked.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
