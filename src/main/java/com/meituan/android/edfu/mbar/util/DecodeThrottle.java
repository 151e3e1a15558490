/*
 * Holds throttling state as static fields: the last timestamp and a frame counter, one copy shared
 * by every caller in the process. resetTimestamp sets lastTimestamp back to 0 and leaves
 * frameCount untouched.
 */
package com.meituan.android.edfu.mbar.util;

import com.meituan.android.edfu.mbar.camera.decode.PreviewFrame;
import com.meituan.robust.ChangeQuickRedirect;

public class DecodeThrottle {

    public static long lastTimestamp = 0L;
    public static int frameCount = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean shouldDecode(PreviewFrame frame, boolean multiScan, boolean fastMode, int maxCount) {
        return false;
    }

    public static void resetTimestamp() {
        lastTimestamp = 0;
    }

    public static void setDebug(boolean debug){};
}
