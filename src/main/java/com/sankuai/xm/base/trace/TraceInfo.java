package com.sankuai.xm.base.trace;

/**
 * The trace a piece of work was started under, kept by a task made for it to run later.
 */
public class TraceInfo {
}
