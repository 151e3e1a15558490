/*
 * Drops CarrierEvents in two stages, keyed by type and subtype: first by a random sampling rate
 * looked up in a config map, then by a per-key count capped at MAX_PER_PERIOD. The rate map is
 * loaded from stored preferences on start. It is replaced whenever the Horn "carrier_config"
 * callback delivers different text, and that text is saved back to preferences. A scheduled task
 * on its own thread zeroes every counter every five seconds, and stop shuts that thread down.
 * Returning null from filter makes BoundedQueue drop the event.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("Guava")
public class ThrottleFilter implements BoundedQueue.ItemFilter<CarrierEvent> {

    public static final String TAG = "s";
    /**
     * 默认最大数目
     */
    public static final int MAX_PER_PERIOD = 100;

    /**
     * One counter per type:subtype key, shared between filter calls and the resetting task.
     */
    public ConcurrentHashMap<String, AtomicInteger> counters;

    public ScheduledExecutorService scheduler;

    @Nullable
    public volatile Map<String, Double> sampleRates;

    /**
     * Raw text of the last applied config, compared with each callback result so identical text is
     * not reparsed.
     */
    public String configJson;

    public static final int INITIAL_DELAY_MS = 5000;
    public static final int PERIOD_MS = 5000;

    public Random random;

    public ThrottleFilter() {
        counters = new ConcurrentHashMap<>();
        scheduler = null;
        sampleRates = null;
        configJson = null;
        random = new Random();
    }

    @Override
    public void start() {
        // Stored text from an earlier run lets sampling apply before the first Horn callback
        // arrives.
        configJson = CarrierPrefs.getString("sampleRates", null);
        if (!TextUtils.isEmpty(configJson)) {
            sampleRates = CarrierUtils.parseWeights(configJson);
        }
        Horn.register("carrier_config", new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                if (isSuccess && !TextUtils.equals(configJson, result)) {
                    configJson = result;
                    sampleRates = CarrierUtils.parseWeights(result);
                    try {
                        CarrierPrefs.putString("sampleRates", result);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
        });

        scheduler = Jarvis.newSingleThreadScheduledExecutor("QCS-ThrottleFilter", com.sankuai.android.jarvis.JarvisThreadPriority.PRIORITY_LOW);
        // With a fixed delay, each 5000 ms wait starts after the previous reset finishes, so a
        // window runs slightly longer than five seconds.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                for (AtomicInteger i : counters.values()) {
                    i.set(0);
                }
            }
        }, INITIAL_DELAY_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stop() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public CarrierEvent filter(CarrierEvent item) {
        // An event with type A and subType B gives the key "A:B".
        final String key = item.type + ":" + item.subType;
        final Map<String, Double> rates = sampleRates;
        if (null != rates && rates.containsKey(key)) {
            final double rate = rates.get(key);
            // A rate of 0.3 keeps an event only when nextDouble is below 0.3, about 30% of the
            // time; a rate of 1.0 keeps all events, and 0 or less keeps none.
            if (random.nextDouble() >= rate) {
                CarrierUtils.logError(TAG, "ThrottleFilter filter " + key);
                return null;
            }
        }

        // putIfAbsent keeps an existing counter, so concurrent first calls for a key share one
        // instance.
        counters.putIfAbsent(key, new AtomicInteger(0));

        AtomicInteger counter = counters.get(key);
        // With the cap of 100, the 101st passing event for a key within one reset window is
        // dropped. Events removed by sampling above are never counted.
        if (counter.intValue() < MAX_PER_PERIOD) {
            counter.incrementAndGet();
            return item;
        } else {
            CarrierUtils.logError(TAG, "ThrottleFilter filter " + key);
            return null;
        }
    }
}
