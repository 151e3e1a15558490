/*
 * Singleton that owns the LogIndexProducer for warn logs and decides which files and directories
 * belong to the warn channel by looking for "warn" in their path or name. start does the one-time
 * setup, loading switch 50001 and restoring the producer's index from the context, and the static
 * started flag limits that setup to once per process.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.store.LoggerPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class WarnLogManager {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Static, so a second start call on any instance does nothing.
   */
  public static final AtomicBoolean started;
  public LogIndexProducer logger;

  static {
    started = new AtomicBoolean(false);
  }

  public WarnLogManager() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9216502)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9216502);
      return;
    }

    logger = new LogIndexProducer("warn");
  }

  public static WarnLogManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static String addWarnPrefix(String sourceName, File file) {
    if (PatchProxy.isSupport(new Object[]{sourceName, file}, null, changeQuickRedirect, 5520011)) {
      return (String) PatchProxy.accessDispatch(new Object[]{sourceName, file}, null, changeQuickRedirect, 5520011);
    }

    // Marks a source name by its file's full path: "app" with an existing file at /data/warn/a.log
    // becomes "warn-app", while a missing file or a path without "warn" keeps "app".
    if (file == null) {
      return sourceName;
    }
    if (file.exists() && !TextUtils.isEmpty(file.getAbsolutePath()) &&
            file.getAbsolutePath().contains("warn")) {
      return "warn-" + sourceName;
    }
    return sourceName;
  }

  public void start(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7044850)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7044850);
      return;
    }

    if (started.compareAndSet(false, true)) {
      LoggerPrefs.loadSwitch(50001);
      logger.restoreIndex(context);
    }
  }

  public boolean isWarnDir(File file) {
    if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 13272815)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 13272815);
    }

    // Unlike addWarnPrefix, this checks only the directory's own name, so a plainly named
    // directory inside a warn directory does not count.
    if (file == null || TextUtils.isEmpty(file.getName()) || !file.isDirectory()) {
      return false;
    }
    return file.getName().contains("warn");
  }

  public LogIndexProducer getLogger() {
    return logger;
  }

  public static class InstanceHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final WarnLogManager INSTANCE = new WarnLogManager();
  }
}
