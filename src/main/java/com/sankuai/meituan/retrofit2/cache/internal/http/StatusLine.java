/*
 * Holds an HTTP status code and message, parsed from a line made of a three-character code and,
 * optionally, a space and message text. parse checks the length, the number and the separator,
 * throwing ProtocolException on any mismatch before it constructs. The constructor and toString
 * use the values as given, and both fields stay public and mutable.
 */
package com.sankuai.meituan.retrofit2.cache.internal.http;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.ProtocolException;

public final class StatusLine {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * parse does not check this against the valid HTTP status codes, and callers may overwrite it
     * freely.
     */
    public int code;
    /**
     * parse sets this to the empty string, never null, when the line holds only a code. Only the
     * constructor or direct assignment can leave it null.
     */
    public String message;

    public StatusLine(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, "f828008d1daf760206e6e9d6ff0fa530", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, "f828008d1daf760206e6e9d6ff0fa530");
            return;
        }
        this.code = code;
        this.message = message;
    }

    /** Parses {@code statusLine} formatted: "200 OK". */
    public static StatusLine parse(String statusLine) throws IOException {

        if (PatchProxy.isSupport(new Object[]{statusLine}, null, changeQuickRedirect, true, "9272fb733637b655fea0e2781898370c", 4611686018427387904L)) {
            return ((StatusLine) PatchProxy.accessDispatch(new Object[]{statusLine}, null, changeQuickRedirect, true, "9272fb733637b655fea0e2781898370c"));
        }
        // The first three characters are the code, optionally followed by a space and the message.
        if (statusLine.length() < 3) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }

        int code;
        try {
            // Integer.parseInt accepts a leading sign, so "-12 X" yields code -12 and "+12" yields
            // 12 rather than being rejected.
            code = Integer.parseInt(statusLine.substring(0, 3));
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }

        String message = "";
        if (statusLine.length() > 3) {
            // For "200 OK" character 3 is the space and the message becomes "OK". "200 " yields an
            // empty message, while "200OK" is rejected.
            if (statusLine.charAt(3) != ' ') {
                throw new ProtocolException("Unexpected status line: " + statusLine);
            }
            message = statusLine.substring(4);
        }
        return new StatusLine(code, message);
    }

    @Override public final String toString() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "714d37a6ff9eb39ff3db8428be49aff0", 4611686018427387904L)) {
            return ((String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "714d37a6ff9eb39ff3db8428be49aff0"));
        }
        StringBuilder result = new StringBuilder();

        result.append(code);

        // Only a null message prints the code alone. The empty message that parse gives for "200"
        // still appends a space, so the output is "200 ".
        if (message != null) {
            result.append(' ').append(message);
        }

        return result.toString();
    }
}
