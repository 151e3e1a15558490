/*
 * Builds one map of values for a topic by handing the same map to every attached source in attach
 * order, so a later source can overwrite a key that an earlier one put.
 */
package com.meituan.qcs.diggers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks each attached source for its values of a topic.
 */
final class Sampler {

    /**
     * Sources can be attached while sample iterates, because each loop works on a snapshot of the
     * list.
     */
    private final List<TimestampTrigger.SampleSource> sources = new CopyOnWriteArrayList<>();

    void attachSource(TimestampTrigger.SampleSource source) {
        sources.add(source);
    }

    Map<String, Object> sample(int topic) {
        Map<String, Object> map = new HashMap<>();
        for (TimestampTrigger.SampleSource source : sources) {
            source.onSample(topic, map);
        }
        return map;
    }
}
