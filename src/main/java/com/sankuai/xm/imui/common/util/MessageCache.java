/*
 * Keeps one shared, lazily created cache that maps a string key to the custom messages picked from
 * a message list. putMessages filters and stores a list, getMessages reads it back, and
 * removeMessages drops the key.
 */
package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.im.message.bean.Message2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCache {
    public static volatile MessageCache instance = null;
    public Map<String, List<CustomMessage>> messagesByKey;

    public MessageCache() {
        messagesByKey = new HashMap<>();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from both creating one.
     */
    public static MessageCache getInstance() {
        if (instance == null) {
            synchronized (MessageCache.class) {
                if (instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }

    public void putMessages(String key, List<Message2> messages) {
        // A null or empty input leaves any list already stored under the key untouched. Otherwise
        // the stored list is replaced, even when no message passes the filter and the new list is
        // empty.
        if (messages != null && !messages.isEmpty()) {
            List<CustomMessage> list = new ArrayList<>();
            for (Message2 msg : messages) {
                if (msg.getMsgType() == 4
                        && msg instanceof CustomMessage) {
                    list.add((CustomMessage) msg);
                }
            }
            messagesByKey.put(key, list);
        }
    }

    public void removeMessages(String key) {
        messagesByKey.remove(key);
    }

    public List<CustomMessage> getMessages(String key) {
        // Returns null for a key that was never stored or has been removed.
        return messagesByKey.get(key);
    }
}
