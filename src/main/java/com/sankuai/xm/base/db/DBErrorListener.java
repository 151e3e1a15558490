/*
 * Receives database errors as TraceAnalyzer, the base type of DBCorruptException and
 * DBFullException.
 */
package com.sankuai.xm.base.db;

public interface DBErrorListener {
    void onError(TraceAnalyzer error);
}
