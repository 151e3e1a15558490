package com.meituan.msc.uimanager;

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
}
