package com.sankuai.meituan.abtestv2;

import android.app.Activity;

import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.List;
import java.util.Map;

/**
 * Experiment lookup: a(listener) / d(listener) add and remove server-data listeners,
 * c(activity, queries) applies strategies, e() tells whether experiments are on, f(key) gives an
 * experiment, g(key) its parameters, p(key) a parameter value, i(...) reports an event and
 * j(factory) sets the transport.
 */
public interface d {

    void a(ABTestServerDataListener listener);

    void c(Activity activity, List<com.sankuai.meituan.abtestv2.mode.a> queries);

    void d(ABTestServerDataListener listener);

    boolean e();

    ABTestStrategy f(String key);

    Map<String, String> g(String key);

    void i(String type, String testKey, String strategyKey);

    d j(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory factory);

    String p(String key);

    /**
     * The experiment of the key, its value being the strategy key; null when this device is in
     * no such experiment.
     */
    default ABTestExperiment getExperiment(String key) {
        ABTestStrategy experiment = f(key);
        if (experiment == null) {
            return null;
        }
        ABTestExperiment result;
        if (experiment instanceof ABTestExperiment) {
            result = (ABTestExperiment) experiment;
        } else {
            result = new ABTestExperiment();
            result.testKey = experiment.testKey;
            result.strategyKey = experiment.strategyKey;
            result.flowKey = experiment.flowKey;
            result.flowStrategyKey = experiment.flowStrategyKey;
            result.strategyInfo = experiment.strategyInfo;
            result.layerId = experiment.layerId;
            result.params = experiment.params;
        }
        result.value = result.strategyKey;
        return result;
    }

    /**
     * Sets the transport from a plain call factory; see {@link #j}.
     */
    default d setRawCallFactory(final com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory factory) {
        if (factory == null || factory instanceof com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) {
            return j((com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) factory);
        }
        return j(request -> {
            final com.sankuai.meituan.retrofit2.raw.RawCall call = factory.get(request);
            return new com.sankuai.meituan.retrofit2.raw.TransportCall() {
                @Override
                public com.sankuai.meituan.retrofit2.raw.RawResponse execute() throws java.io.IOException {
                    return call.execute();
                }

                @Override
                public void cancel() {
                    call.cancel();
                }
            };
        });
    }

    /**
     * Fetches the experiments of the channel for the device and the city from the server.
     */
    default void request(String channel, String uuid, String cityId) {
        i(channel, uuid, cityId);
    }

    /**
     * The group (strategy key) of the experiment key.
     */
    default String getGroup(String key) {
        return p(key);
    }
}
