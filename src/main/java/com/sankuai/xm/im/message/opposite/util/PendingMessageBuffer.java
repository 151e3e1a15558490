/*
 * Buffers messages per session and hands them to a subclass in one batch after a delay.
 * addMessages appends to the per-session lists and arms one timer task. When the task fires,
 * flushPending cancels it, drains the map under the lock and calls onFlush outside the lock. It
 * then re-arms the timer if messages arrived in the meantime. The synchronized methods read and
 * write the map and the task reference under the instance monitor.
 */
package com.sankuai.xm.im.message.opposite.util;

import com.sankuai.xm.base.trace.TraceInfo;
import com.sankuai.xm.base.trace.TraceTimerTask;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对未处理的消息进行缓存，延迟后批量刷新
 *
 * @param <S> 消息类型
 */
public abstract class PendingMessageBuffer<S> {

    /**
     * Pending messages keyed by session; drainMessages hands each list over whole.
     */
    public HashMap<SessionId, List<S>> sessionMessages;
    /**
     * The currently armed timer task, or null when no flush is scheduled.
     */
    public TraceTimerTask flushTask;
    /**
     * Delay in milliseconds passed to the scheduler for each new flush task.
     */
    public long delayMillis;

    public PendingMessageBuffer(long delayMillis) {
        sessionMessages = new HashMap<>();
        this.delayMillis = delayMillis;
        flushTask = null;
    }

    /**
     * 添加缓存消息，并安排刷新
     */
    public void addMessages(SessionId id, List<S> list) {
        // Caches first, so the messages are already in the map when the scheduled flush drains it.
        cacheMessages(id, list);
        scheduleFlush();
    }

    /**
     * 同步缓存消息
     */
    public final synchronized void cacheMessages(SessionId id, List<S> list) {
        if (id == null || list == null) {
            return;
        }
        // A repeated id appends, so caching [m1] and then [m2] for session A leaves A mapped to
        // [m1, m2]; duplicates are kept.
        if (sessionMessages.containsKey(id)) {
            sessionMessages.get(id).addAll(list);
        } else {
            // The first list for a session is copied, so later appends never change the caller's
            // list.
            List<S> cachedList = new ArrayList<>();
            cachedList.addAll(list);
            sessionMessages.put(id, cachedList);
        }
    }

    /**
     * 取消刷新任务
     */
    public final synchronized void cancelFlushTask() {
        if (flushTask != null) {
            flushTask.cancel();
            flushTask = null;
        }
    }

    /**
     * 过滤消息，返回最新消息（未缓存）
     */
    public synchronized List<S> filterNewMessages(SessionId id, List<S> list) {
        if (id == null || list == null) {
            return list;
        }

        // Drops incoming items already pending, compared with equals: pending [m1, m2] and
        // incoming [m2, m3] yield [m3]. A session with nothing cached gets the input list itself
        // back.
        if (sessionMessages.containsKey(id)) {
            List<S> pendingList = sessionMessages.get(id);
            List<S> newList = new ArrayList<>();
            for (S s : list) {
                if (pendingList.contains(s)) {
                    continue;
                }
                newList.add(s);
            }
            return newList;
        }

        return list;
    }

    /**
     * 是否有缓存消息
     */
    public final synchronized boolean hasPendingMessages() {
        for (SessionId sessionId : sessionMessages.keySet()) {
            List<S> list = sessionMessages.get(sessionId);
            // Sessions mapped to an empty list do not count as pending.
            if (list != null && list.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新缓存
     */
    public final void flushPending() {
        // Clears the task reference first, so a scheduleFlush during onFlush creates a fresh task
        // instead of refreshing the one now running.
        cancelFlushTask();

        // 消费数据
        Map<SessionId, List<S>> pending = drainMessages();
        // onFlush holds no lock, so other threads can keep caching while the batch is processed.
        onFlush(pending);

        // 若有新消息到来，重新安排刷新任务
        if (hasPendingMessages()) {
            scheduleFlush();
        }
    }

    /**
     * 取出并清空缓存
     */
    public final synchronized Map<SessionId, List<S>> drainMessages() {
        Map<SessionId, List<S>> drain = new HashMap<>();
        if (this.sessionMessages != null) {
            // Moves the session lists into a new map and empties the shared one; the caller
            // receives the lists themselves, not copies.
            drain.putAll(this.sessionMessages);
            this.sessionMessages.clear();
        }
        return drain;
    }

    /**
     * 安排刷新任务
     */
    public final synchronized void scheduleFlush() {
        // While a task is armed, further requests refresh it instead of stacking a second task.
        if (flushTask != null) {
            flushTask.refresh();
            return;
        }

        flushTask = new TraceTimerTask() {
            // 记录创建任务时的追踪信息
            public TraceInfo traceInfo = Tracing.currentTraceInfo();

            @Override
            public void execute() {
                PendingMessageBuffer.this.flushPending();
            }
        };

        JarvisThreadScheduler.getInstance().schedule(25, flushTask, delayMillis);
    }

    /**
     * 由子类实现真正的刷新逻辑
     */
    public abstract void onFlush(Map<SessionId, List<S>> map);
}
