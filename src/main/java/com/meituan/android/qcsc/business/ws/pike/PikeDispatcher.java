/*
 * Routes decoded push messages to per-topic listeners. Listeners live in a static concurrent map
 * with one listener per topic; dispatch looks one up by the message topic on the caller's thread,
 * then decodes the Base64 payload and calls the listener on one shared background thread. Because
 * that thread is single, deliveries run one at a time in the order dispatch queued them.
 */
package com.meituan.android.qcsc.business.ws.pike;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

public class PikeDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only created by getInstance; dispatch and the listener methods are static and do not use it.
     */
    public static PikeDispatcher instance;
    /**
     * A later addListener for the same topic replaces the earlier listener.
     */
    public static final Map<String, MessageListener> listeners = new ConcurrentHashMap<>();
    /**
     * Payload decoding and every onMessage call run on this single thread rather than the
     * caller's.
     */
    public static final ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("Pike");

    /**
     * Lazily creates the one instance; the class lock makes concurrent first calls share it.
     */
    public static synchronized PikeDispatcher getInstance() {
        PikeDispatcher pikeDispatcher;
        synchronized (PikeDispatcher.class) {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14609326)) {
                pikeDispatcher = (PikeDispatcher) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14609326);
            } else {
                if (instance == null) {
                    instance = new PikeDispatcher();
                }
                pikeDispatcher = instance;
            }
        }
        return pikeDispatcher;
    }

    /**
     * Messages with an empty topic or no registered listener are dropped silently. The listener is
     * read before queuing, so one removed afterwards still receives messages already queued for
     * it.
     */
    public static void dispatch(PikeMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1487367)) {
            if (!TextUtils.isEmpty(message.getTopic())) {
                MessageListener onMessageListener = listeners.get(message.getTopic());
                if (!(onMessageListener == null || executor == null)) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            String textMessage = PikeDecodeHelper.decodeBase64(message.getPayload());
                            // A payload that fails to decode or decodes to empty text is never
                            // passed to the listener.
                            if (!TextUtils.isEmpty(textMessage)) {
                                onMessageListener.onMessage(textMessage);
                                return;
                            }
                            return;
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1487367);
    }

    public static void addListener(String topic, MessageListener onMessageListener) {
        Object[] objArr = {topic, onMessageListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 722484)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 722484);
        } else if (!TextUtils.isEmpty(topic) && onMessageListener != null) {
            listeners.put(topic, onMessageListener);
        }
    }

    public static void removeListener(String topic) {
        Object[] objArr = {topic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 548480)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 548480);
        } else if (!TextUtils.isEmpty(topic)) {
            listeners.remove(topic);
        }
    }
}
