/*
 * Contract for a retention policy: a numeric level, a keep-or-drop test for each task, and an
 * ordering of tasks.
 */
package com.sankuai.xm.im.transfer.download;

import java.util.Comparator;

public interface DownloadPolicy {

    int getLevel();

    boolean shouldRetain(DownloadTask task);

    Comparator getComparator();
}
