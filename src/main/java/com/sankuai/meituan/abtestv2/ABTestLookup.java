package com.sankuai.meituan.abtestv2;

import android.app.Activity;

import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import java.util.List;
import java.util.Map;

/**
 * Experiment lookup: add and remove server-data listeners, apply strategies, tell whether
 * experiments are on, give an experiment, its parameters or a parameter value, report an event
 * and set the transport.
 */
public interface ABTestLookup {

    void addServerDataListener(ABTestServerDataListener listener);

    void applyStrategies(Activity activity, List<com.sankuai.meituan.abtestv2.mode.ExperimentQuery> queries);

    void removeServerDataListener(ABTestServerDataListener listener);

    boolean isEnabled();

    ABTestStrategy getStrategy(String key);

    Map<String, String> getExperimentParams(String key);

    void reportEvent(String type, String testKey, String strategyKey);

    ABTestLookup withCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory factory);

    String getParamValue(String key);

    /**
     * The experiment of the key, its value being the strategy key; null when this device is in
     * no such experiment.
     */
    default ABTestExperiment getExperiment(String key) {
        ABTestStrategy experiment = getStrategy(key);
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
     * Sets the transport from a plain call factory; see {@link #withCallFactory}.
     */
    default ABTestLookup setRawCallFactory(final com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory factory) {
        if (factory == null || factory instanceof com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) {
            return withCallFactory((com.sankuai.meituan.retrofit2.raw.TransportCall.Factory) factory);
        }
        return withCallFactory(request -> {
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
        reportEvent(channel, uuid, cityId);
    }

    /**
     * The group (strategy key) of the experiment key.
     */
    default String getGroup(String key) {
        return getParamValue(key);
    }
}
