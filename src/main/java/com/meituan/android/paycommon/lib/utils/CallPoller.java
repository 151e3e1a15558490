/*
 * Runs a PollTask repeatedly on a Handler until a timeout. start posts one poll right away and a
 * delayed stop message; each poll executes the task, keeps the returned Call and posts the next
 * poll after intervalMillis. The stop message, or an explicit cancel, removes pending messages and
 * cancels every non-null Call still active, but only the stop message then calls onFinished.
 */
package com.meituan.android.paycommon.lib.utils;

import android.os.Handler;
import android.os.Message;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.sankuai.meituan.retrofit2.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CallPoller {

    public static final int MSG_POLL = 1;
    public static final int MSG_STOP = 2;

    public static class PollHandler extends Handler {
        // 弱引用持有 poller，避免 Handler 泄漏
        public WeakReference<CallPoller> owner;

        public PollHandler(CallPoller owner) {
            this.owner = new WeakReference<>(owner);
        }

        @MTPaySuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The poller may have been garbage collected once nothing else holds it; its leftover
            // messages are then ignored.
            CallPoller poller = owner.get();
            if (null == poller) {
                return;
            }
            poller.processMessage(msg);
        }
    }

    public PollTask task;
    public long intervalMillis;
    public PollHandler handler;
    public List<Call> calls;
    public boolean cancelled = false;

    public final void processMessage(Message msg) {
        // A message reaching a cancelled or unstarted poller only tears down whatever state
        // remains.
        if (null == handler || this.cancelled || null == task) {
            cancel();
            return;
        }
        switch (msg.what) {
            case MSG_POLL: {
                Call call = task.execute();
                if (null == calls) {
                    calls = new ArrayList<Call>();
                }
                calls.add(call);
                // The interval counts from the end of execute: with 1000 ms and an instant task,
                // polls run at about 0, 1000 and 2000 ms until the stop message.
                handler.sendEmptyMessageDelayed(MSG_POLL, intervalMillis);
                break;
            }
            case MSG_STOP: {
                handler.removeMessages(MSG_POLL);
                cancel();
                // onFinished runs after cancel, so the collected calls are already cancelled; task
                // is never cleared, so it is still usable here.
                task.onFinished();
                break;
            }
        }
    }

    /**
     * 立即执行一次，之后按 intervalMillis 轮询，timeoutMillis 后停止并回调 onFinished
     */
    public void start(PollTask task, long intervalMillis, long timeoutMillis) {
        // Restarting discards the previous run's messages and calls without calling its
        // onFinished.
        cancel();
        this.task = task;
        this.intervalMillis = intervalMillis;
        // Needed because the cancel above set the flag.
        this.cancelled = false;
        this.calls = new ArrayList<>();
        // Built without a Looper argument, the handler uses the calling thread's Looper.
        handler = new PollHandler(this);
        handler.sendEmptyMessage(MSG_POLL);
        handler.sendEmptyMessageDelayed(MSG_STOP, timeoutMillis);
    }

    public void cancel() {
        // Repeated calls do nothing until start resets the flag.
        if (cancelled) {
            return;
        }
        cancelled = true;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != calls) {
            for (Call call : calls) {
                if (null == call || call.isCanceled()) {
                    continue;
                }
                call.cancel();
            }
            calls.clear();
            calls = null;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public static interface PollTask {
        Call execute();

        void onFinished();
    }
}
