package com.sankuai.xm.log;

import android.content.Context;

/**
 * Writer of the chat SDK's log files.
 */
public interface LogWriter {

    /** Sets up the writer to keep its files under the given folder. */
    void init(String logPath, Context context);

    /** Queues one line: its time, tag and message. */
    void writeLog(String time, String tag, String message);

    /** Writes the text at once. */
    void writeAndFlush(String text);
}
