/*
 * Receives the stall length, thread name and stack samples of a detected stall.
 */
package com.meituan.msc.modules.page.render.rn.lag;

import java.util.List;

public interface LagCallback {

    void onLagDetected(long mainThreadBlockedTime, String threadName, List<StackSample> samples);
}
