/*
 * Turns the two generic MetricsInterceptor callbacks into per-sampler hooks. onRecord sends a
 * record to the matching Start method and onFlush sends it to the matching Stop method, chosen by
 * the record's runtime type. All hooks are empty here, so a subclass overrides only the ones it
 * needs. Both callbacks ignore a record of none of the six listed types. Each callback first lets
 * PatchProxy divert the call through the static changeQuickRedirect.
 */
package com.meituan.metrics.interceptor;

import com.meituan.metrics.laggy.LaggyMonitor;
import com.meituan.metrics.model.MetricRecord;
import com.meituan.metrics.sampler.cpu.CpuSampler;
import com.meituan.metrics.sampler.fps.FpsSample;
import com.meituan.metrics.sampler.memory.MemorySampler;
import com.meituan.metrics.speedmeter.SpeedMeter;
import com.meituan.metrics.traffic.TrafficStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsInterceptorAdapter implements MetricsInterceptor {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onRecord(MetricRecord record) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInterceptorAdapter.changeQuickRedirect;
    Object[] argObj = { record };
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 9057661)) {
      PatchProxy.accessDispatch(argObj, this, changeQuickRedirect, 9057661);
      return;
    }
    // The instanceof chain stops at the first match, so a record of several listed types reaches
    // only the earliest one; for example, a record that is both a CpuSampler and a MemorySampler
    // gets onCpuStart alone.
    if (record instanceof CpuSampler) {
      onCpuStart((CpuSampler) record);
    } else if (record instanceof MemorySampler) {
      onMemoryStart((MemorySampler) record);
    } else if (record instanceof FpsSample) {
      onFpsStart((FpsSample) record);
    } else if (record instanceof SpeedMeter) {
      onSpeedStart((SpeedMeter) record);
    } else if (record instanceof TrafficStats) {
      onTrafficStart((TrafficStats) record);
    } else if (record instanceof LaggyMonitor) {
      onLaggyStart((LaggyMonitor) record);
    }
  }

  @Override
  public void onFlush(MetricRecord record) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInterceptorAdapter.changeQuickRedirect;
    Object[] argObj = { record };
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 4410501)) {
      PatchProxy.accessDispatch(argObj, this, changeQuickRedirect, 4410501);
      return;
    }
    // Uses the same order as onRecord, so a start and its stop always go to the same pair of
    // hooks.
    if (record instanceof CpuSampler) {
      onCpuStop((CpuSampler) record);
    } else if (record instanceof MemorySampler) {
      onMemoryStop((MemorySampler) record);
    } else if (record instanceof FpsSample) {
      onFpsStop((FpsSample) record);
    } else if (record instanceof SpeedMeter) {
      onSpeedStop((SpeedMeter) record);
    } else if (record instanceof TrafficStats) {
      onTrafficStop((TrafficStats) record);
    } else if (record instanceof LaggyMonitor) {
      onLaggyStop((LaggyMonitor) record);
    }
  }

  /**
   * Each hook below is an empty default, so an override does not need to call super.
   */
  public void onCpuStart(CpuSampler sampler) {

  }

  public void onCpuStop(CpuSampler sampler) {

  }

  public void onMemoryStart(MemorySampler sampler) {

  }

  public void onMemoryStop(MemorySampler sampler) {

  }

  public void onFpsStart(FpsSample sampler) {

  }

  public void onFpsStop(FpsSample sampler) {

  }

  public void onSpeedStart(SpeedMeter sampler) {

  }

  public void onSpeedStop(SpeedMeter sampler) {

  }

  public void onTrafficStart(TrafficStats sampler) {

  }

  public void onTrafficStop(TrafficStats sampler) {

  }

  public void onLaggyStart(LaggyMonitor sampler) {

  }

  /**
   * Last stop hook, reached from onFlush only for LaggyMonitor records that matched no earlier
   * type.
   */
  public void onLaggyStop(LaggyMonitor sampler) {

  }

}
