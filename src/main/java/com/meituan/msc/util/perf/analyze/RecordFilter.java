/*
 * Predicate over PerfEvent that timeline queries use to select events.
 */
package com.meituan.msc.util.perf.analyze;

import com.meituan.msc.common.support.java.util.function.IdleTaskScheduler;
import com.meituan.msc.util.perf.PerfEvent;

public interface RecordFilter extends IdleTaskScheduler<PerfEvent> {
}
