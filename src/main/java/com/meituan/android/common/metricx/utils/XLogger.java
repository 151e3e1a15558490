/*
 * Static logging front end: level-named helpers build a message text and pass it, with a numeric
 * level, to print, which either writes a line to standard output or forwards it to a single
 * LogDelegate. Nothing is emitted until setLogger has installed a delegate whose enable() returns
 * true; until then the logging methods return -1. Verbose and debug helpers also require console
 * mode, while info, warn and error helpers reach print whenever logging is enabled. The Args,
 * Cause, Throwable and Format variants differ only in how they build the text: joining arguments
 * with spaces, appending a stack trace, or applying String.format. Each method except the varargs
 * debug overload first offers the call to PatchProxy by its numeric id and returns the dispatched
 * result when supported.
 */
package com.meituan.android.common.metricx.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class XLogger {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Level numbers passed to print; levelToChar maps them to letters and print compares them with
     * 4.
     */
    public static final int LEVEL_ASSERT = 7;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_WARN = 5;
    public static final int MODE_BOTH = 4;
    public static final int MODE_CONSOLE = 3;
    public static final int MODE_LOCAL = 1;
    public static final int MODE_NONE = 0;
    public static final int MODE_REMOTE = 2;
    /**
     * consoleMode, enabled, delegate and tag are written only by setLogger and read by every
     * logging call.
     */
    public static boolean consoleMode;
    public static boolean enabled;
    /**
     * Set once by setLogger and called only when consoleMode is false; enabled becomes true only
     * together with this being assigned a non-null logger.
     */
    public static LogDelegate delegate;
    /**
     * Prefixed to every output line; copied from the delegate's tag() once, when it is installed.
     */
    public static String tag = "";

    /**
     * Receiver for forwarded messages. enable(), isConsoleMode() and tag() are read once in
     * setLogger; log(message, tag) gets the global tag, a space and the text as its first argument
     * and the per-call tag as its second.
     */
    public interface LogDelegate {
        boolean enable();

        boolean isConsoleMode();

        void log(String message, String tag);

        String tag();
    }

    public static String format(String message, Object... args) {
        Object[] params = {message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 10388993)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, 10388993);
        }
        // Joins the message and each argument with single spaces, e.g. format("took", 12, null)
        // gives "took 12 null"; a null args array leaves just the message.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(message);
        if (args != null) {
            int length = args.length;
            int i = 0;
            while (i < length) {
                Object obj = args[i];
                stringBuilder.append(" ");
                if (obj == null) {
                    stringBuilder.append("null");
                } else {
                    stringBuilder.append(obj.toString());
                }
                i++;
            }
        }
        return stringBuilder.toString();
    }

    public static int debug(String logTag, String message) {
        Object[] params = {logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 14083156)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 14083156)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            // Returns print's result, 0, once both flags pass.
            return print(MODE_NONE, 3, logTag, message);
        }
    }

    /**
     * The message followed by the args, as debugArgs.
     */
    public static int debug(String logTag, String message, Object... args) {
        // A call with just a tag and a message resolves to the two-argument debug, not this
        // overload.
        return debugArgs(logTag, message, args);
    }

    public static int debugArgs(String logTag, String message, Object... args) {
        Object[] params = {logTag, message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11487827)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 11487827)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            return print(MODE_NONE, 3, logTag, format(message, args));
        }
    }

    public static int debugCause(String logTag, String message, Throwable throwable) {
        Object[] params = {logTag, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11588254)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 11588254)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            // The trace follows a newline; when stackTraceOf returns an empty string the text ends
            // with the bare newline.
            return print(MODE_NONE, 3, logTag, message + "\n" + stackTraceOf(throwable));
        }
    }

    public static int debugFormat(String logTag, String pattern, Object... args) {
        String text;
        Object[] params = {logTag, pattern, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 4393150)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 4393150)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            // String.format throws on a bad pattern or a mismatched argument; e.g. "%d" with "x"
            // is caught and logged as "XLog Format Exception %d", so a logging call never
            // propagates that failure.
            try {
                text = String.format(pattern, args);
            } catch (Throwable ignored) {
                text = "XLog Format Exception " + pattern;
            }
            return print(MODE_NONE, 3, logTag, text);
        }
    }

    public static int error(String logTag, String message) {
        Object[] params = {logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 2660576)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 2660576)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            return print(MODE_NONE, 6, logTag, message);
        }
    }

    public static int errorArgs(String logTag, String message, Object... args) {
        Object[] params = {logTag, message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11832650)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 11832650)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            // format runs only after the enabled check, so disabled logging does no string
            // building.
            return print(MODE_NONE, 6, logTag, format(message, args));
        }
    }

    public static int errorCause(String logTag, String message, Throwable throwable) {
        Object[] params = {logTag, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 2545362)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 2545362)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            // A null throwable contributes an empty string, so the text is the message plus a
            // trailing newline.
            return print(MODE_NONE, 6, logTag, message + "\n" + stackTraceOf(throwable));
        }
    }

    public static int errorThrowable(String logTag, Throwable throwable) {
        Object[] params = {logTag, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 3569134)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 3569134)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            // Logs only the trace; for a chain holding UnknownHostException, and for a null
            // throwable, the text is empty but a line still goes out.
            return print(MODE_NONE, 6, logTag, stackTraceOf(throwable));
        }
    }

    public static int errorFormat(String logTag, String pattern, Object... args) {
        String text;
        Object[] params = {logTag, pattern, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 11972240)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 11972240)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            try {
                // Same fallback as debugFormat; a null pattern also lands in the catch and gives
                // "XLog Format Exception null".
                text = String.format(pattern, args);
            } catch (Throwable ignored) {
                text = "XLog Format Exception " + pattern;
            }
            return print(MODE_NONE, 6, logTag, text);
        }
    }

    // Returns an empty string when the cause chain contains an UnknownHostException.
    public static String stackTraceOf(Throwable throwable) {
        Object[] params = {throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8375646)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, 8375646);
        } else if (throwable == null) {
            return "";
        } else {
            // Walks getCause() from the throwable itself down the chain; an UnknownHostException
            // at any depth suppresses the whole trace, not just that link.
            for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
                if (cause instanceof UnknownHostException) {
                    return "";
                }
            }
            // printStackTrace writes through the PrintWriter into the StringWriter; flush pushes
            // any text the PrintWriter holds into the StringWriter before toString reads it.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            return stringWriter.toString();
        }
    }

    public static int info(String logTag, String message) {
        Object[] params = {logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 7654869)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 7654869)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            // Level 4 is the lowest that print forwards to the delegate when not in console mode.
            return print(MODE_NONE, 4, logTag, message);
        }
    }

    public static int infoArgs(String logTag, String message, Object... args) {
        Object[] params = {logTag, message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 10704144)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 10704144)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            return print(MODE_NONE, 4, logTag, format(message, args));
        }
    }

    public static int infoCause(String logTag, String message, Throwable throwable) {
        Object[] params = {logTag, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8507760)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 8507760)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            return print(MODE_NONE, 4, logTag, message + "\n" + stackTraceOf(throwable));
        }
    }

    public static int infoFormat(String logTag, String pattern, Object... args) {
        String text;
        Object[] params = {logTag, pattern, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 8928121)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 8928121)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            try {
                text = String.format(pattern, args);
            } catch (Throwable ignored) {
                text = "XLog Format Exception " + pattern;
            }
            return print(MODE_NONE, 4, logTag, text);
        }
    }

    // Only the first enabled delegate is taken; later calls are ignored.
    public static synchronized void setLogger(LogDelegate logger) {
        Object[] params = {logger};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 9510556)) {
            PatchProxy.accessDispatch(params, null, redirect, 9510556);
            return;
        }
        // A null logger, or one whose enable() is false, changes nothing, which leaves room for a
        // later call to install another.
        if (!enabled && logger != null) {
            if (logger.enable()) {
                delegate = logger;
                enabled = true;
                // Console mode and tag are read once here; later changes inside the delegate are
                // not picked up.
                consoleMode = logger.isConsoleMode();
                tag = logger.tag();
            }
        }
    }

    // In console mode every level goes to stdout; otherwise only info and above reach the delegate.
    public static int print(int mode, int level, String logTag, String message) {
        // mode and level are boxed so PatchProxy can receive them in the Object array.
        Object[] params = {new Integer(mode), new Integer(level), logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 14468626)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 14468626)).intValue();
        }
        // When disabled -1 is returned; when enabled 0 is returned whether or not the line was
        // written or forwarded.
        if (enabled) {
            char levelChar = consoleMode ? levelToChar(level) : ' ';
            if (consoleMode) {
                // Console line layout is global tag, level letter, per-call tag, then message,
                // e.g. tag "M", level 6, logTag "Net", message "fail" prints "M E Net : fail".
                System.out.println(tag + " " + levelChar + " " + logTag + " : " + message);
            } else if (level >= 4) {
                // The delegate gets the global tag and message joined by a space, e.g. "M fail",
                // with "Net" passed separately; levels 2 and 3 are dropped here yet still return
                // 0.
                delegate.log(tag + " " + message, logTag);
            }
            return 0;
        }
        return -1;
    }

    public static int verbose(String logTag, String message) {
        Object[] params = {logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 9999694)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 9999694)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            return print(MODE_NONE, 2, logTag, message);
        }
    }

    public static int verboseArgs(String logTag, String message, Object... args) {
        Object[] params = {logTag, message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 7169655)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 7169655)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            return print(MODE_NONE, 2, logTag, format(message, args));
        }
    }

    public static int verboseCause(String logTag, String message, Throwable throwable) {
        Object[] params = {logTag, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 5285441)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 5285441)).intValue();
        } else if (!enabled || !consoleMode) {
            return -1;
        } else {
            // Level 2 text with a trace; like the other Cause helpers it keeps the message even
            // when the trace is suppressed.
            return print(MODE_NONE, 2, logTag, message + "\n" + stackTraceOf(throwable));
        }
    }

    public static int warn(String logTag, String message) {
        Object[] params = {logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 4239821)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 4239821)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            // Level 5, printed with the letter W in console mode.
            return print(MODE_NONE, 5, logTag, message);
        }
    }

    public static int warnArgs(String logTag, String message, Object... args) {
        Object[] params = {logTag, message, args};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 15851691)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 15851691)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            return print(MODE_NONE, 5, logTag, format(message, args));
        }
    }

    public static int warnCause(String logTag, String message, Throwable throwable) {
        Object[] params = {logTag, message, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 7055860)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 7055860)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            return print(MODE_NONE, 5, logTag, message + "\n" + stackTraceOf(throwable));
        }
    }

    public static int warnThrowable(String logTag, Throwable throwable) {
        Object[] params = {logTag, throwable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 16068837)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 16068837)).intValue();
        } else if (!enabled) {
            return -1;
        } else {
            // Same trace rules as errorThrowable, at level 5.
            return print(MODE_NONE, 5, logTag, stackTraceOf(throwable));
        }
    }

    public static int log(int level, String logTag, String message) {
        Object[] params = {new Integer(level), logTag, message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 599270)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, 599270)).intValue();
        }
        // Unlike the named helpers there is no level or console check here, so log(3, ...) without
        // console mode returns 0 from print even though nothing is written or forwarded; any level
        // number is accepted.
        return print(MODE_NONE, level, logTag, message);
    }

    public static char levelToChar(int level) {
        // Boxed for PatchProxy; the dispatched value comes back as a Character and is unboxed.
        Object[] params = {new Integer(level)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, 6050418)) {
            return ((Character) PatchProxy.accessDispatch(params, null, redirect, 6050418)).charValue();
        } else if (level != 2) {
            return level != 3 ? level != 4 ? level != 5 ? level != 6 ? level != 7 ? ' ' : 'A' : 'E' : 'W' : 'I' : 'D';
        } else {
            return 'V';
        }
    }
}
