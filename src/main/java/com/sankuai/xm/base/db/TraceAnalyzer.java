package com.sankuai.xm.base.db;

/**
 * A database failure handed to the {@link DBErrorListener}s, with the exception that caused it.
 */
public class TraceAnalyzer extends Exception {

    public TraceAnalyzer(Exception cause) {
        super(cause);
    }
}
