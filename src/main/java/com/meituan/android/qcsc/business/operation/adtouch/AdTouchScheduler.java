/*
 * Runs prioritized ad touch tasks one at a time. Tasks wait in a PriorityQueue ordered by their
 * natural ordering, at most one task is current, and the state field decides whether enqueue may
 * start work. start switches to running and pulls the next task if none is current. pause drops
 * back to idle and hides the current task without losing it, while stop finishes that task and
 * empties the queue.
 */
package com.meituan.android.qcsc.business.operation.adtouch;

import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.PriorityQueue;
import java.util.Queue;

public class AdTouchScheduler {

  public static ChangeQuickRedirect changeQuickRedirect;

  public Queue<PrioritizedTask> taskQueue;

  public PrioritizedTask currentTask;

  public int state;

  public static final int STATE_IDLE = 1;

  public static final int STATE_RUNNING = 2;

  public static final int STATE_STOPPED = 3;

  public AdTouchScheduler() {
    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 7821850)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 7821850);
      return;
    }
    this.state = STATE_IDLE;
    this.taskQueue = new PriorityQueue<>();
  }

  public void enqueue(PrioritizedTask task) {

    if (PatchProxy.isSupport(new Object[] {task}, this, changeQuickRedirect, 14363441)) {
      PatchProxy.accessDispatch(new Object[] {task}, this, changeQuickRedirect, 14363441);
      return;
    }
    // A task already queued, or equal to the current one, is skipped, so enqueuing the same task
    // twice yields a single run.
    if (!taskQueue.contains(task) && !task.equals(currentTask)) {
      taskQueue.offer(task);
    }
    if (state == STATE_RUNNING && currentTask == null) {
      startNextTask();
    }
  }

  public void startNextTask() {

    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 10945901)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 10945901);
      return;
    }
    // poll returns null on an empty queue, which leaves no current task until a later enqueue
    // while running.
    currentTask = taskQueue.poll();
    if (currentTask != null) {
      currentTask.setController(this);
    }
  }

  public void stop() {
    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 10659786)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 10659786);
      return;
    }
    state = STATE_STOPPED;
    if (currentTask != null) {
      currentTask.onFinish();
    }
    currentTask = null;
    taskQueue.clear();
  }

  public void start() {
    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 22251)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 22251);
      return;
    }
    state = STATE_RUNNING;
    if (currentTask == null) {
      startNextTask();
    }
  }

  public void pause() {
    if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, 2463027)) {
      PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, 2463027);
      return;
    }
    state = STATE_IDLE;
    // The current task is kept, so the next start resumes it instead of polling a new one.
    if (currentTask != null) {
      currentTask.onHide();
    }
  }

  /**
   * Called once the scene of this scheduler has been switched to: the scheduler runs again, going
   * on with its current task or the next queued one.
   */
  public void onFinish() {
    start();
  }

  public PrioritizedTask getCurrentTask() {
    return currentTask;
  }

  public void reset() {
    // Only the state changes; the current task and the queue stay as they are.
    state = STATE_IDLE;
  }

  public Queue<PrioritizedTask> getTaskQueue() {
    return taskQueue;
  }
}
