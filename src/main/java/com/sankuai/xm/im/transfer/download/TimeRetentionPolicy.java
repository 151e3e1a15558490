/*
 * Level-3 retention policy that judges tasks by age alone. A task without a message is always
 * kept, and a null task never is. A task whose type is not 1 is dropped once its message timestamp
 * is a week or more in the past. Its comparator orders by type, then by whether the session
 * manager still holds the task's session, then by start time. It queries the session manager on
 * each comparison in which both tasks carry a message.
 */
package com.sankuai.xm.im.transfer.download;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionManager;

import java.util.Comparator;

public class TimeRetentionPolicy implements DownloadPolicy {
    public SessionAwareComparator comparator;
    public static TimeRetentionPolicy INSTANCE = new TimeRetentionPolicy();

    public TimeRetentionPolicy() {
        comparator = new SessionAwareComparator();
    }

    @Override
    public int getLevel() {
        return 3;
    }

    @Override
    public boolean shouldRetain(DownloadTask task) {
        if (task != null && task.getMessage() == null) {
            return true;
        }

        // The null check comes after the message check, so a null task reaches here and is
        // dropped.
        if (task == null) {
            return false;
        }

        // tasks of type other than 1 expire after a week
        boolean shouldRetain = true;
        long currentTime = System.currentTimeMillis();
        if (task.getType() != 1) {
            // The guard means a future timestamp never expires. A message 8 days old has an age of
            // 691,200,000 ms, which is at least 604,800,000, so it is dropped.
            if (currentTime > task.getMessage().getSts()
                    && currentTime - task.getMessage().getSts() >= 1000L * 3600 * 24 * 7) {
                shouldRetain = false;
            }
        }

        return shouldRetain;
    }

    public class SessionAwareComparator implements Comparator<DownloadTask> {

        @Override
        public int compare(DownloadTask o1, DownloadTask o2) {
            boolean session1 = false;
            boolean session2 = false;

            // Session membership is looked up only when both tasks have messages. Otherwise both
            // flags stay false, and the session step falls through to start time.
            if (o1.getMessage() != null && o2.getMessage() != null) {
                SessionManager sessionMgr = IMClient.getInstance().getSessionManager();
                session1 = sessionMgr.containsSession(SessionId.fromMessage(o1.getMessage()));
                session2 = sessionMgr.containsSession(SessionId.fromMessage(o2.getMessage()));
            }

            long dtime = o1.getStartTime() - o2.getStartTime();
            // Higher type sorts first. Among equal types, a task whose session is held goes ahead
            // of one whose session is not held, and then later start times come first. For
            // example, start times 500 and 300 put the 500 task ahead.
            if (o1.getType() < o2.getType()) {
                return 1;
            } else if (o1.getType() > o2.getType()) {
                return -1;
            } else if (session1 && !session2) {
                return -1;
            } else if (!session1 && session2) {
                return 1;
            } else if (dtime > 0) {
                return -1;
            } else if (dtime < 0) {
                return 1;
            } else {
                return 0;
            }

        }
    }

    public static TimeRetentionPolicy getInstance() {
        return INSTANCE;
    }

    @Override
    public Comparator getComparator() {
        return comparator;
    }
}
