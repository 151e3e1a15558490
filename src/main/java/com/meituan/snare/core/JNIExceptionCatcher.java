/*
 * Loads a native crash library and turns each native crash report into a Java Throwable for one
 * process-wide listener. register stores the listener in a static field and, only when none was
 * held, loads the library and calls initSnare; unregister clears the field. onNativeCrashed is not
 * called from any Java code here. It joins the reported text with a Java stack trace from
 * getJavaStackString, prints the Throwable and hands it to the listener, if one is set. Most
 * methods first ask PatchProxy whether changeQuickRedirect holds a patch for them and, if so, run
 * that instead of the body.
 */
package com.meituan.snare.core;

import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class JNIExceptionCatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "snare";
    /**
     * Static, so one listener is shared by all instances; register and unregister on any instance
     * change it.
     */
    private static ExceptionListener exceptionListener;

    public JNIExceptionCatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7bcf8f0da2e95c35f71bcc83b491a50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7bcf8f0da2e95c35f71bcc83b491a50", new Class[0], Void.TYPE);
        }
    }

    /**
     * Only the first listener takes effect: while one is held, further calls are ignored and
     * initNative is not run again. After unregister clears it, the next register sets a new
     * listener and loads the library and calls initSnare again.
     */
    public void register(ExceptionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "363dfcad05f9cd7613d1941121b8bce7", 4611686018427387904L, new Class[]{ExceptionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "363dfcad05f9cd7613d1941121b8bce7", new Class[]{ExceptionListener.class}, Void.TYPE);
        } else if (exceptionListener == null) {
            exceptionListener = listener;
            initNative();
        }
    }

    /**
     * Clears the held listener whatever argument is passed. The native side is not told, so
     * onNativeCrashed still builds and prints a Throwable but reaches no listener.
     */
    public void unregister(ExceptionListener listener) {
        exceptionListener = null;
    }

    private void initNative() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8f9fa24a35fd96503c0358848dea0f0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8f9fa24a35fd96503c0358848dea0f0", new Class[0], Void.TYPE);
            return;
        }
        // Any Throwable from loading the library or from initSnare, such as an
        // UnsatisfiedLinkError, is caught and dropped, so register still keeps the listener.
        try {
            System.loadLibrary("snare_1.0");
            initSnare();
        } catch (Throwable th) {
        }
    }

    /**
     * Formats each frame as four spaces, its toString() and a newline; an empty array gives an
     * empty string.
     */
    private String stackToStr(StackTraceElement[] elements) {
        if (PatchProxy.isSupport(new Object[]{elements}, this, changeQuickRedirect, false, "3528b111bca3ea5b78d8be362baf191d", 4611686018427387904L, new Class[]{StackTraceElement[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{elements}, this, changeQuickRedirect, false, "3528b111bca3ea5b78d8be362baf191d", new Class[]{StackTraceElement[].class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement stackTraceElement : elements) {
            sb.append("    " + stackTraceElement.toString() + "\n");
        }
        return sb.toString();
    }

    private String getJavaStackString(String str, int i) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "12e92d03491357cb84c35f89fdd00aef", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, "12e92d03491357cb84c35f89fdd00aef", new Class[]{String.class, Integer.TYPE}, String.class);
        }
        // A flag of 1 selects the main thread's stack and ignores the name; if the main Looper or
        // its thread is missing, it falls through to the name lookup.
        if (i == 1 && Looper.getMainLooper() != null) {
            Thread thread = Looper.getMainLooper().getThread();
            if (thread != null) {
                return stackToStr(thread.getStackTrace());
            }
        }
        // Searches all live threads for one whose name equals str and returns the first match's
        // stack; a null or empty name, no match or a failure in the lookup gives an empty string.
        try {
            Set<Thread> keySet = Thread.getAllStackTraces().keySet();
            if (keySet != null) {
                for (Thread next : keySet) {
                    if (!TextUtils.isEmpty(str) && str.equals(next.getName())) {
                        return stackToStr(next.getStackTrace());
                    }
                }
            }
        } catch (Throwable th) {
        }
        return "";
    }

    @Keep
    public int onNativeCrashed(String str, String threadName, int i, String extraInfo) {
        if (PatchProxy.isSupport(new Object[]{str, threadName, new Integer(i), extraInfo}, this, changeQuickRedirect, false, "9760cd52bf76db529d17749a9516cc2d", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str, threadName, new Integer(i), extraInfo}, this, changeQuickRedirect, false, "9760cd52bf76db529d17749a9516cc2d", new Class[]{String.class, String.class, Integer.TYPE, String.class}, Integer.TYPE)).intValue();
        }
        // The stack comes from the named thread, or from the main thread when i is 1, not from the
        // thread running this method.
        String javaStackString = getJavaStackString(threadName, i);
        StringBuilder sb = new StringBuilder();
        // Worked example: str "abort", threadName "worker", i 0 and extraInfo "x" give "abort\n" +
        // worker's stack + "\nx". A str already ending in a newline gets no extra one, and a null
        // or empty str leaves only the stack.
        if (str == null || str.length() <= 0) {
            sb.append(javaStackString);
        } else if (str.endsWith("\n")) {
            sb.append(str).append(javaStackString);
        } else {
            sb.append(str).append("\n").append(javaStackString);
        }
        if (extraInfo != null) {
            sb.append("\n").append(extraInfo);
        }
        // The Throwable only carries the message; its own stack trace is the point where it is
        // created here.
        Throwable th = new Throwable(sb.toString());
        th.printStackTrace();
        // Delivered with the thread that runs this callback, which may differ from the thread
        // named by threadName.
        if (exceptionListener != null) {
            exceptionListener.onException(Thread.currentThread(), th);
        }
        // Returns the fixed value 66 unless a patch supplies another.
        return 66;
    }

    public native void initSnare();
}
