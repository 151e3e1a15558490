package com.dianping.monitor;

/**
 * Writes the lines of one monitor session: open starts it, log adds a line, end closes it.
 */
public interface LogWriter {

    void open(String tag);

    void log(String line);

    void end();
}
