package com.meituan.msc.uimanager;

import com.meituan.msc.performance.StatsCollector;

/**
 * The renderer's queue of view operations, run on the UI thread in the order they were added.
 */
public class UIViewOperationQueue {

    /**
     * One view operation (create, update, move or remove a view), run once on the UI thread.
     */
    public interface UIOperation {
        void execute();
    }

    /**
     * Hears the queue's UI operations of a block: its start, when its message starts executing,
     * the call's start, and its end.
     */
    public interface UIOperationListener {
        void onOperationStart(int uiBlockId, String tag, StatsCollector statsCollector);

        void onMessageExecuteStart(int uiBlockId, StatsCollector.TimePoint uiMsgExecuteStart);

        void onCallStart(int uiBlockId, StatsCollector.TimePoint callStart);

        void onOperationEnd(int uiBlockId, StatsCollector statsCollector);
    }
}
