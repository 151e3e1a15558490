/*
 * Drains the event queue into the archive on one daemon thread. start begins the loop, run
 * persists each event as it arrives, and stop ends the thread and then writes whatever is still
 * queued on the caller's thread.
 */
package com.meituan.qcs.diggers;

import com.meituan.qcs.diggers.log.DiggersLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Moves the queued events to the archive on its own thread; on stop it writes what is left.
 */
final class EventProcessor implements Runnable {

    private static final String TAG = EventProcessor.class.getSimpleName();

    private final EventQueue<Event2> queue;
    private final ArchivePersist persist;
    private volatile boolean running;
    private Thread thread;

    EventProcessor(EventQueue<Event2> queue, ArchivePersist persist) {
        this.queue = queue;
        this.persist = persist;
    }

    synchronized void start() {
        if (thread != null) {
            return;
        }
        running = true;
        thread = new Thread(this, "diggers-" + TAG);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (running) {
            try {
                // The half-second timeout lets the loop see a cleared running flag even when no
                // events arrive.
                Event2 event = queue.poll(500, TimeUnit.MILLISECONDS);
                if (event != null) {
                    persist.persist(event);
                }
            } catch (InterruptedException e) {
                break;
            } catch (Throwable t) {
                DiggersLog.error(TAG, "persist error:", t);
            }
        }
    }

    synchronized void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            try {
                // Waits at most a second; if the caller is interrupted meanwhile, its interrupt
                // flag is set again.
                thread.join(1000);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        List<Event2> rest = new ArrayList<>();
        queue.drainTo(rest);
        for (Event2 event : rest) {
            persist.persist(event);
        }
    }
}
