/*
 * Runs a CPU profiling session on the JS instance of an AppInfo runtime. A shared three-state flag
 * tracks the session, moving from idle to starting to profiling and back to idle. Each start or
 * stop checks the flag on the calling thread, then posts the real work to the JS thread. Both
 * sides build the profile name from the runtime's hash code, so a stop names the same profile its
 * start opened. Stopping writes the profile and a JSON record of timestamps and process and thread
 * ids into the given directory, then tells the listener.
 */
package com.meituan.msc.modules.service;

import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.util.perf.PerfTracer2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuProfiler {
  public static final String PREFIX = "zzc";

  public AppInfo runtime;
  // null: idle, false: starting, true: profiling
  public volatile Boolean profiling = null;
  public ProfilingListener listener;

  public CpuProfiler(AppInfo runtime) {
    this.runtime = runtime;
  }

  public void startProfiling() {
    ReporterLogger.w("startCpuProfiling", profiling);
    final JSInstance instance = runtime.getJsInstance();
    if (instance == null) {
      return;
    }
    if (profiling != null) {
      return;
    }
    // The flag is set to starting before the work is posted, so a repeat call returns early while
    // the first start is still queued.
    profiling = false;
    runtime.runOnJsThread(new Runnable() {
      @Override
      public void run() {
        String name = profileName(getRuntime(CpuProfiler.this).hashCode());
        instance.startCPUProfiling(name, 1000);
        profiling = true;
        if (listener != null) {
          listener.onProfilingStart(CpuProfiler.this);
        }
      }
    });
  }

  public void stopProfiling(final String dir) {
    ReporterLogger.w("stopCpuProfiling", profiling);
    final JSInstance instance = runtime.getJsInstance();
    if (instance == null) {
      return;
    }
    // Stop is ignored while idle or still starting, so it only proceeds after the JS thread has
    // set the flag to true.
    if (profiling == null || !profiling) {
      return;
    }
    runtime.runOnJsThread(new Runnable() {
      @Override
      public void run() {
        String name = profileName(getRuntime(CpuProfiler.this).hashCode());
        String path = new File(dir, "js.profile").getPath();
        instance.stopCPUProfiling(name, path);
        long stopTs = PerfTracer2.currentTimestamp();
        long stopUnixTs = PerfTracer2.currentUnixTimestamp();
        String threadPath = new File(dir, "js.thread").getPath();
        JSONObject jsonObject = new JSONObject();
        try {
          jsonObject.put("stop_ts", stopTs);
          jsonObject.put("stop_unix_ts", stopUnixTs);
          jsonObject.put("pid", android.os.Process.myPid());
          jsonObject.put("tid", android.os.Process.myTid());
          jsonObject.put("thread_name", Thread.currentThread().getName());
          jsonObject.put("thread_id", Thread.currentThread().getId());
          DioFileReader.writeToFile(jsonObject.toString(), threadPath);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // The flag returns to idle only after the stop call and the thread record, so a new start
        // is accepted from here on.
        profiling = null;
        if (listener != null) {
          listener.onProfilingStop(CpuProfiler.this);
        }
      }
    });
  }

  public static String profileName(int runtime) {
    return buildProfileName(runtime);
  }

  public static String buildProfileName(int runtime) {
    // A runtime hash code of 42 gives the name zzc_42.
    return PREFIX + "_" + runtime;
  }

  public boolean isProfiling() {
    return profiling != null && profiling;
  }

  public void setListener(ProfilingListener listener) {
    this.listener = listener;
  }

  public static AppInfo getRuntime(CpuProfiler c) {
    return c.runtime;
  }

  public static Boolean setProfiling(CpuProfiler c, Boolean p) {
    return c.profiling = p;
  }

  public static ProfilingListener getListener(CpuProfiler c) {
    return c.listener;
  }

  public interface ProfilingListener {

    void onProfilingStart(CpuProfiler profiler);

    void onProfilingStop(CpuProfiler profiler);
  }

}
