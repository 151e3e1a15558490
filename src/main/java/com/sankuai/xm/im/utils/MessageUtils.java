package com.sankuai.xm.im.utils;

import com.sankuai.xm.im.message.bean.Message2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of message lists.
 */
public class MessageUtils {

    /**
     * Sorts the messages by their server time (their creation time while they have none), oldest
     * first, or newest first when descending.
     */
    public static void sort(List<? extends Message2> messages, final boolean descending) {
        if (messages == null || messages.size() < 2) {
            return;
        }
        Collections.sort(messages, new Comparator<Message2>() {
            @Override
            public int compare(Message2 lhs, Message2 rhs) {
                int order = Long.compare(timeOf(lhs), timeOf(rhs));
                return descending ? -order : order;
            }
        });
    }

    public static long timeOf(Message2 message) {
        return message.getSts() != 0 ? message.getSts() : message.getCts();
    }

    /** Whether the category is a public-service chat: 3 or 5, the two the chat screen's MessageFragment treats so. */
    public static boolean isPubService(int category) {
        return category == 3 || category == 5;
    }

    /** Whether the category is a one-to-one chat (1), whose sent messages carry the peer's unread count. */
    public static boolean isIMPeerService(int category) {
        return category == 1;
    }
}
