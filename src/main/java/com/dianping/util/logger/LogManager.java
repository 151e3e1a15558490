/*
 * Routes the app's logging through one shared instance. Counts, values and errors go to a
 * pluggable LogReporter, named span operations go to SpanLoggers from a pluggable LoggerFactory,
 * and plain text goes to Logger and, optionally, to Logan. Callers set the reporter and factory
 * through setListener and setFactory; until then, calls that need them do nothing, while error and
 * the writeLog methods still write locally. Each method other than the constructor, the setters
 * and the holder's accessor first asks PatchProxy whether to dispatch the call; if so, it skips
 * its own body.
 */
package com.dianping.util.logger;

import com.dianping.networklog.Logan;
import com.dianping.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

public class LogManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives count, value and error reports; while null those reports are dropped, though error
     * still writes locally.
     */
    public LogReporter listener;
    /**
     * Supplies SpanLoggers by name for log and flush, and the default one for getSpeedMeter; while
     * null those calls do nothing or return null.
     */
    public LoggerFactory factory;

    public LogManager() {
    }

    /**
     * Returns the instance held by InstanceHolder unless PatchProxy dispatches the call; the
     * public constructor still allows separate instances that share neither listener nor factory.
     */
    public static LogManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13893295)) {
            return (LogManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13893295);
        }
        return InstanceHolder.getInstance();
    }

    public void setListener(LogReporter logReporter) {
        this.listener = logReporter;
    }

    public void setFactory(LoggerFactory loggerFactory) {
        this.factory = loggerFactory;
    }

    /**
     * Forwards the name and both ints unchanged and in order to reportCount, whose parameters are
     * value and mode; does nothing without a listener.
     */
    public void count(String str, int i, int i2) {
        Object[] objArr = {str, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 723080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 723080);
        } else if (this.listener != null) {
            this.listener.reportCount(str, i, i2);
        }
    }

    /**
     * The tags map is passed through as the same reference, so a null map reaches the reporter as
     * null.
     */
    public void value(String name, float value, Map<String, String> tags) {
        Object[] objArr = {name, new Float(value), tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 494082)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 494082);
        } else if (this.listener != null) {
            this.listener.reportValue(name, value, tags);
        }
    }

    public void error(String str, String str2, Exception e) {
        Object[] objArr = {str, str2, e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3587186)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3587186);
            return;
        }
        // Joins category, message and trace with no separator between message and trace: ("net",
        // "timeout", an IOException) gives "net, \ntimeout" followed directly by
        // "java.io.IOException..."; for a null exception stackTraceOf returns null and
        // concatenation appends the text "null".
        String str3 = str + ", \n" + str2 + stackTraceOf(e);
        // Written to Logger and Logan before the listener is checked, so the text is recorded even
        // when no reporter is set.
        Logger.debug(str3);
        Logan.w(str3, 3);
        if (this.listener != null) {
            // getClass() here is LogManager's own class (or a subclass's), not the caller's.
            this.listener.reportError(getClass(), str, str2, e);
        }
    }

    /**
     * Renders an exception's printStackTrace output into a String, or returns null for a null
     * exception.
     */
    public final String stackTraceOf(Exception exc) {
        Object[] objArr = {exc};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15363000)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15363000);
        } else if (exc == null) {
            return null;
        } else {
            // Closing a ByteArrayOutputStream has no effect, so the toString below still reads
            // everything written, including a partial trace if printing failed.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                exc.printStackTrace(new PrintStream(byteArrayOutputStream));
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            } catch (Throwable th2) {
                try {
                    th2.printStackTrace();
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable th3) {
                        th3.printStackTrace();
                    }
                } catch (Throwable th4) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable th5) {
                        th5.printStackTrace();
                    }
                    throw th4;
                }
            }
            return byteArrayOutputStream.toString();
        }
    }

    /**
     * Holder idiom: the JVM initialises this class, and so creates the instance, once and
     * thread-safely on first access.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LogManager instance = new LogManager();

        public static LogManager getInstance() {
            return instance;
        }
    }

    /**
     * Finishes the span logger the factory returns for this name; a missing factory or a null
     * logger makes this a no-op.
     */
    public void flush(String str) {
        SpanLogger logger;
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15755616)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15755616);
        } else if (this.factory != null && (logger = this.factory.getLogger(str)) != null) {
            logger.finish();
        }
    }

    /**
     * Always writes through Logger.info, and also to Logan when the flag is true; a null flag
     * throws NullPointerException when unboxed.
     */
    public void writeLog(String str, Boolean bool) {
        Object[] objArr = {str, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5955836)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5955836);
            return;
        }
        Logger.info(str);
        if (bool.booleanValue()) {
            Logan.w(str, 3);
        }
    }

    /**
     * The first argument is the message and the second is the logger name looked up in the
     * factory.
     */
    public void log(String str, String str2) {
        SpanLogger logger;
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8268077)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8268077);
        } else if (this.factory != null && (logger = this.factory.getLogger(str2)) != null) {
            logger.log(str);
        }
    }

    /**
     * Takes the factory's default logger, renames it to mapi.speedmeter on every call and returns
     * it; returns null without a factory or a default logger.
     */
    public SpanLogger getSpeedMeter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9755656)) {
            return (SpanLogger) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9755656);
        } else if (this.factory == null) {
            return null;
        } else {
            SpanLogger defaultLogger = this.factory.getDefaultLogger();
            if (defaultLogger == null) {
                return null;
            }
            defaultLogger.setName("mapi.speedmeter");
            return defaultLogger;
        }
    }

    /**
     * Same as writeLog, except the local write goes through Logger.error instead of Logger.info.
     */
    public void writeLogDebug(String str, Boolean bool) {
        Object[] objArr = {str, bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4305537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4305537);
            return;
        }
        Logger.error(str);
        if (bool.booleanValue()) {
            Logan.w(str, 3);
        }
    }
}
