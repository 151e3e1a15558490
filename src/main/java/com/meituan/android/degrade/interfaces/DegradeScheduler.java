/*
 * The service contract that DegradeManager loads under the key "DegradeSchedulerImpl" and forwards
 * each of its calls to. It covers experiment parameters and values, degrade checks, FFP info,
 * setting, recording, clearing and removing experiments, and running tasks.
 */
package com.meituan.android.degrade.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;

import java.util.List;
import java.util.Map;

public interface DegradeScheduler {

  Map<String, String> getExperimentParams(String name);

  String getExpValue(String expName, String key);

  boolean isDegraded(String experimentName);

  Map<String, Object> getFfpInfo(@NonNull FFPCollectRequest request);

  void setExpInfos(String name, List<DegradeExpInfo> expInfos);

  void runTask(DegradeTask task, DegradeListener listener);

  void recordExp(String expName);

  void clearExp(String expName);

  void removeExp(String expName);

}
