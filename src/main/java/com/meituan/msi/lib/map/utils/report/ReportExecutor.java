/*
 * Lazily builds one shared background executor for metric uploads. The volatile field and the
 * second check under the class lock make concurrent first callers create it only once.
 */
package com.meituan.msi.lib.map.utils.report;

import java.util.concurrent.Executor;

import com.sankuai.meituan.mapfoundation.threadcenter.ThreadPools;

public class ReportExecutor {

  public static volatile Executor executor;

  public static Executor getExecutor() {
    if (executor == null) {
      synchronized (ReportExecutor.class) {
        if (executor == null) {
          final String name = "msimap_report_log_pool";
          executor = ThreadPools.newSingleThreadExecutor(name);
        }
      }
    }

    return executor;
  }
}
