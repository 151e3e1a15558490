package com.sankuai.xm.login.net.taskqueue.base;

/**
 * A piece of work posted to a task queue; the queue's worker thread runs it.
 */
public interface Task {

    void execute();
}
