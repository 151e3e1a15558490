/*
 * Level-2 retention policy that keeps or drops tasks by age and by session membership, and orders
 * them. A task with no message is always kept. Otherwise it needs a non-empty key and name. A task
 * whose type is not 1 is dropped once its message is a week old, or when its message is category 2
 * or a public service and the session manager no longer holds its session. The comparator puts
 * higher types first, then newer start times.
 */
package com.sankuai.xm.im.transfer.download;

import android.text.TextUtils;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.MessageUtils;

import java.util.Comparator;

public class SessionRetentionPolicy implements DownloadPolicy {
    public RetentionOrderComparator comparator;
    public static SessionRetentionPolicy INSTANCE = new SessionRetentionPolicy();

    public SessionRetentionPolicy() {
        comparator = new RetentionOrderComparator();
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    public boolean shouldRetain(DownloadTask task) {
        // Tasks without a message are kept before any other check, because every later step reads
        // the message.
        if (task != null && task.getMessage() == null) {
            return true;
        }

        if (task == null ||
                TextUtils.isEmpty(task.getKey()) ||
                TextUtils.isEmpty(task.getName())) {
            return false;
        }

        // tasks of type other than 1 expire after a week
        boolean shouldRetain = true;
        long currentTime = System.currentTimeMillis();
        // One week is 604,800,000 ms. The currentTime > sts guard keeps a message timestamped in
        // the future. A message 8 days old has an age of 691,200,000 ms and is dropped.
        if (task.getType() != 1) {
            if (currentTime > task.getMessage().getSts()
                    && currentTime - task.getMessage().getSts() >= 1000L * 3600 * 24 * 7) {
                shouldRetain = false;
            }
        }

        boolean contains = IMClient.getInstance().getSessionManager().containsSession(SessionId.fromMessage(task.getMessage()));
        // True, meaning keep, unless all three hold: the category is 2 or a public service, the
        // session is not held, and the type is not 1.
        boolean shouldDel = !((task.getMessage().getCategory() == 2
                || MessageUtils.isPubService(task.getMessage().getCategory())) &&
                !contains &&
                task.getType() != 1);

        return shouldRetain && shouldDel;
    }

    public class RetentionOrderComparator implements Comparator<DownloadTask> {

        @Override
        public int compare(DownloadTask o1, DownloadTask o2) {
            // Higher type sorts first, then later start time. For example, types 2 and 1 put the
            // type-2 task ahead, and equal types with start times 500 and 300 put the 500 task
            // ahead.
            long dtime = o1.getStartTime() - o2.getStartTime();
            if (o1.getType() < o2.getType()) {
                return 1;
            } else if (o1.getType() > o2.getType()) {
                return -1;
            } else if (dtime > 0) {
                return -1;
            } else if (dtime < 0) {
                return 1;
            } else {
                return 0;
            }

        }
    }

    public static SessionRetentionPolicy getInstance() {
        return INSTANCE;
    }

    @Override
    public Comparator getComparator() {
        return comparator;
    }
}
