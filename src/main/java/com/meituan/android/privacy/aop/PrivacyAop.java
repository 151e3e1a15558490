package com.meituan.android.privacy.aop;

/**
 * Marks the stretch of main-thread code that runs inside an activity's onActivityResult, so that
 * privacy calls made there can be told apart. The calls nest: each enter needs its own exit.
 * The several names are the ones the woven call sites use; they all do the same.
 */
public class PrivacyAop {

    private static int depth;
    private static long lastActivityResultTime;

    public static synchronized void enterActivityResult() {
        depth++;
    }

    public static synchronized void exitActivityResult() {
        if (depth > 0) {
            depth--;
        }
    }

    /**
     * True while some onActivityResult is running.
     */
    public static synchronized boolean isInActivityResult() {
        return depth > 0;
    }

    public static void beforeActivityResult() {
        enterActivityResult();
    }

    public static void afterActivityResult() {
        exitActivityResult();
    }

    public static void beginActivityResult() {
        enterActivityResult();
    }

    public static void endActivityResult() {
        exitActivityResult();
    }

    public static void onActivityResultEnter() {
        enterActivityResult();
    }

    public static void onActivityResultExit() {
        exitActivityResult();
    }

    /**
     * A call site with no matching exit: only the time of the last result is kept.
     */
    public static synchronized void onActivityResult() {
        lastActivityResultTime = System.currentTimeMillis();
    }

    public static synchronized long getLastActivityResultTime() {
        return lastActivityResultTime;
    }

    public static void begin() {
        enterActivityResult();
    }

    public static void end() {
        exitActivityResult();
    }

    public static void enterScope() {
        enterActivityResult();
    }

    public static void exitScope() {
        exitActivityResult();
    }
}
