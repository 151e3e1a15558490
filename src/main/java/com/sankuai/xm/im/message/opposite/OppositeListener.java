/*
 * Fans incoming IM messages out to subclass instances through one shared receive listener.
 * Constructing an instance registers it as a user-config handler keyed by session type; register()
 * adds it to a static synchronized set and lazily installs the single IMClient listener, which
 * passes each batch to every registered instance's onMessagesChanged.
 */
package com.sankuai.xm.im.message.opposite;

import android.support.annotation.CallSuper;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.config.UserConfigService;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class OppositeListener implements UserConfigService.ConfigHandler {

    public OppositeListener(int sessionType) {
        // Type 2 maps to "groupOpposite", 3 to "pubOpposite", any other value to "imOpposite".
        UserConfigService.registerHandler(sessionType == 2 ? "groupOpposite" :
                (sessionType == 3 ? "pubOpposite" : "imOpposite"), this);
    }

    @CallSuper
    public void register() {
        listeners.add(this);
        if (listener != null) { return; }
        synchronized (OppositeListener.class) {
            // Rechecked under the class lock so concurrent first registrations install only one
            // IMClient listener.
            if (listener != null) { return; }
            // 所有实例共用一个消息监听，收到消息后分发给已注册的实例
            listener = new IMClient.ReceiveMessageListener() {
                @Override
                public void onReceived(List<Message2> messages, boolean isInTransaction) {
                    // Iterates a snapshot array, so handlers may register or unregister during
                    // dispatch.
                    for (OppositeListener handler : listeners.toArray(new OppositeListener[0])) {
                        handler.onMessagesChanged(messages, isInTransaction);
                    }
                }
            };
            IMClient.getInstance().addReceiveMessageListener((short) -1, listener);
        }
    }

    public abstract void onMessagesChanged(List<Message2> messages, boolean isInTransaction);

    /**
     * The shared IMClient listener stays installed even when the set becomes empty.
     */
    public void unregister() { listeners.remove(this); }

    public static volatile IMClient.ReceiveMessageListener listener;
    public static Set<OppositeListener> listeners = Collections.synchronizedSet(new HashSet<OppositeListener>(3));
}
