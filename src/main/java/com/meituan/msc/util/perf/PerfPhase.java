/*
 * One-letter phase codes stored on events; events with the debug code ignore their setters.
 */
package com.meituan.msc.util.perf;

public interface PerfPhase {

    String PHASE_BEGIN = "B";
    String PHASE_END = "E";
    String PHASE_INSTANT = "i";
    String PHASE_COMPLETE = "X";
    String PHASE_DEBUG = "d";

}
