/*
 * Mutable record of one log write, holding the text, its type, source, tags, the writing thread
 * and timestamps; callers fill the public fields directly.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class WriteAction {

  public static ChangeQuickRedirect changeQuickRedirect;
  public int isMainThread;
  public long threadId;
  public long time;
  public String source;
  public String[] extraTags;
  public int logType;
  public String log;
  public String threadName;
  public long localTime;
  public long index;
  public boolean enabled;


  public WriteAction() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11318731)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11318731);
      return;
    }

    // Empty rather than null, so toString prints '' when no thread name was set.
    threadName = "";
  }

  public boolean hasLog() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 646947)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 646947);
    }

    // Null and empty text both count as no log.
    return !TextUtils.isEmpty(log);
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8704206)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8704206);
    }

    // Leaves out source and enabled; Arrays.toString prints extraTags as [a, b], or null when
    // unset.
    return "WriteAction{" +
            "log='" + log + '\'' +
            ", isMainThread=" + isMainThread +
            ", threadId=" + threadId +
            ", threadName='" + threadName + '\'' +
            ", time=" + time +
            ", localTime=" + localTime +
            ", logType=" + logType +
            ", extra_tag=" + Arrays.toString(extraTags) +
            ", index=" + index +
            '}';
  }
}
