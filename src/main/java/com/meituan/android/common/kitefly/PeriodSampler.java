/*
 * Decides whether a log falls inside one of the configured daily time windows and, if so, marks it
 * and scales its sample rate. The constructor parses window strings into second-of-day pairs
 * sorted by start, and any malformed entry raises a flag that makes shouldSample return false for
 * every log. shouldSample checks the tag against the config, then asks findMatchingPeriod. That
 * method reuses an atomically swapped snapshot until the matched window ends or the next window
 * could begin, and rescans only after that. secondOfDay converts wall time to local seconds of day
 * and caches the result for up to one second.
 */
package com.meituan.android.common.kitefly;

import android.util.Pair;

import com.meituan.metrics.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class PeriodSampler {
    
    public static final String TAG = "PeriodSampler";
    public static final long MILLIS_PER_SECOND = 1000;
    public static final int SECONDS_PER_DAY = 86400;
    
    // Snapshot of the last lookup: the matched period is valid until cachedPeriodUntilMs,
    // and no new lookup is done before recheckAtMs.
    public static class PeriodCache {
        public Pair<Integer, Integer> cachedPeriod;
        public long cachedPeriodUntilMs;
        public Pair<Integer, Integer> pendingPeriod;
        public long recheckAtMs;
        
        public PeriodCache(Pair<Integer, Integer> cachedPeriod, long cachedPeriodUntilMs, Pair<Integer, Integer> pendingPeriod, long recheckAtMs) {
            this.cachedPeriod = cachedPeriod;
            this.cachedPeriodUntilMs = cachedPeriodUntilMs;
            this.pendingPeriod = pendingPeriod;
            this.recheckAtMs = recheckAtMs;
        }
    }
    
    /**
     * Time of the last secondOfDay computation. findMatchingPeriod also compares against it, so a
     * clock that has moved behind it forces fresh work.
     */
    public volatile long lastComputeMs = 0;
    public volatile int cachedSecondOfDay = 0;
    /**
     * Set by addPeriod and never cleared, so a single bad window string disables period sampling
     * for this instance.
     */
    public volatile boolean hasInvalidPeriod;
    public Object lock = new Object();
    public double normalSampleRate;
    public double thermalSampleRate;
    public boolean filterNormalPeriod;
    public boolean filterThermalPeriod;
    /**
     * The initial snapshot has both times at 0, so the first call with a non-negative clock always
     * falls through to a full scan.
     */
    public AtomicReference<PeriodCache> cache = new AtomicReference<>(new PeriodCache(null, 0L, null, 0L));
    /**
     * Inclusive start and end second-of-day pairs. They are filled only during construction and
     * then read without locking.
     */
    public List<Pair<Integer, Integer>> periods = new ArrayList();
    
    public PeriodSampler(List<String> sampleTimePeriods, double normalSampleRate, 
                        double thermalSampleRate, boolean filterNormalPeriod, 
                        boolean filterThermalPeriod) {
        this.normalSampleRate = normalSampleRate;
        this.thermalSampleRate = thermalSampleRate;
        this.filterNormalPeriod = filterNormalPeriod;
        this.filterThermalPeriod = filterThermalPeriod;
        if (sampleTimePeriods != null && !sampleTimePeriods.isEmpty()) {
            for (String period : sampleTimePeriods) {
                this.addPeriod(period);
            }
            if (this.periods.size() > 1) {
                // Sorting by start means the scan in findMatchingPeriod takes the
                // earliest-starting window when windows overlap.
                Collections.sort(this.periods, (p1, p2) -> compareByStart(p1, p2));
            }
        }
        ScriptSource.getInstance().log(TAG, "PeriodSampler: normalizedSampleRate:" + normalSampleRate + ",thermalSampleRate:" + thermalSampleRate + ",isFilterNormalPeriod:" + filterNormalPeriod + ",isFilterThermalPeriod:" + filterThermalPeriod);
    }
    
    public static int compareByStart(Pair p1, Pair p2) {
        return Integer.compare((Integer) p1.first, (Integer) p2.first);
    }
    
    /**
     * Expects "HH:MM:SS-HH:MM:SS". For example, "08:00:00-09:30:00" becomes (28800, 34200).
     * Because an end before its start is rejected, no window can cross midnight. An equal start
     * and end gives a one-second window.
     */
    public final void addPeriod(String periodStr) {
        if (periodStr != null && !periodStr.isEmpty()) {
            String[] timePeriod = periodStr.split("-");
            if (timePeriod.length != 2) {
                this.hasInvalidPeriod = true;
                return;
            } else {
                try {
                    String startString = timePeriod[0].trim();
                    String endString = timePeriod[1].trim();
                    int startTime = this.parseTimeOfDay(startString);
                    int endTime = this.parseTimeOfDay(endString);
                    if (endTime < startTime) {
                        this.hasInvalidPeriod = true;
                        return;
                    } else {
                        this.periods.add(new Pair<>(startTime, endTime));
                        ScriptSource.getInstance().log(TAG, "Added time period: " + startTime + "-" + endTime);
                    }
                } catch (IllegalArgumentException e) {
                    this.hasInvalidPeriod = true;
                }
            }
        } else {
            this.hasInvalidPeriod = true;
        }
    }
    
    /**
     * Returns seconds since midnight. For example, "23:59:59" gives 23*3600+59*60+59 = 86399. Only
     * the outer string was trimmed by addPeriod, so spaces around the colons fail parsing.
     */
    public final int parseTimeOfDay(String timeStr) {
        if (timeStr != null && !timeStr.isEmpty()) {
            String[] components = timeStr.split(":");
            if (components.length != 3) {
                throw new IllegalArgumentException("Invalid time format. Expected HH:MM:SS");
            } else {
                try {
                    int hour = Integer.parseInt(components[0]);
                    int minute = Integer.parseInt(components[1]);
                    int second = Integer.parseInt(components[2]);
                    if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59 && second >= 0 && second <= 59) {
                        return hour * 3600 + minute * 60 + second;
                    } else {
                        throw new IllegalArgumentException(String.format("Invalid time values: %d:%d:%d", hour, minute, second));
                    }
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Time contains non-numeric characters", e);
                }
            }
        } else {
            throw new IllegalArgumentException("Time cannot be null or empty");
        }
    }
    
    /**
     * Returns true only when the log is inside a window and the filter flag for the current
     * thermal state is set. Whitelisted tags, tags not enabled, times outside every window and any
     * exception all return false without marking the log.
     */
    public boolean shouldSample(Log log) {
        if (this.hasInvalidPeriod) {
            return false;
        } else {
            try {
                String tag = log.tag;
                if (KiteFlyConfig.getInstance().isWhiteListPeriodSample(tag)) {
                    ScriptSource.getInstance().log(TAG, "sampleFilterLog: isWhiteListPeriodSample tag:" + tag);
                    return false;
                } else if (KiteFlyConfig.getInstance().isPeriodSampleEnabled(tag)) {
                    Pair<Integer, Integer> matchedPeriod = this.findMatchingPeriod();
                    if (matchedPeriod == null) {
                        return false;
                    } else {
                        // Thermal rates apply only when the config switch is on and the device
                        // reports a thermal state.
                        boolean isThermal = KiteFlyConfig.getInstance().isThermalSampleEnabled() && KiteFlyConfig.getInstance().isDeviceThermal();
                        log.innerProperty.periodSampled = true;
                        Map<String, Object> map = log.option;
                        if (map != null) {
                            // An existing Double rate is multiplied. For example, 0.5 with a
                            // normal rate of 0.2 becomes 0.1. Otherwise the rate replaces the
                            // value. With no option map, periodSampled is still set but no rate is
                            // recorded.
                            Object obj = map.get("$sample_rate");
                            double sampleRate = isThermal ? this.thermalSampleRate : this.normalSampleRate;
                            if (obj instanceof Double) {
                                double value = (Double) obj;
                                value *= sampleRate;
                                log.option.put("$sample_rate", value);
                            } else {
                                log.option.put("$sample_rate", sampleRate);
                            }
                        }
                        return isThermal ? this.filterThermalPeriod : this.filterNormalPeriod;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }
    
    public final Pair<Integer, Integer> findMatchingPeriod() {
        if (this.periods.isEmpty()) {
            return null;
        } else {
            long now = TimeUtil.currentTimeMillisSNTP();
            PeriodCache snap = cache.get();
            Pair<Integer, Integer> cp = snap.cachedPeriod;
            // Only a non-null match uses the until-time; a null match relies on recheckAtMs alone.
            // A clock that stepped back behind the last lookup skips the snapshot.
            if (cp != null && now >= lastComputeMs && now < snap.cachedPeriodUntilMs) {
                return cp;
            } else if (now >= lastComputeMs && now < snap.recheckAtMs) {
                return snap.pendingPeriod;
            } else {
                // Full scan. A match schedules a recheck just past its end. With no match, the
                // recheck is the nearest upcoming start, wrapping to the next day.
                int secondOfDay = this.secondOfDay(now);
                Pair<Integer, Integer> matched = null;
                long nextPeriodMs = 0L;
                int secondsUntilRecheck = SECONDS_PER_DAY;
                Iterator iterator = this.periods.iterator();
                
                while(iterator.hasNext()) {
                    Pair<Integer, Integer> period = (Pair)iterator.next();
                    if (this.isInPeriod(secondOfDay, period)) {
                        matched = period;
                        // The +1 is needed because the end second is inclusive. For example, at
                        // second 34000 in a window ending at 34200, the recheck comes 201 seconds
                        // later.
                        int secondsUntilEnd = period.second - secondOfDay + 1;
                        secondsUntilRecheck = secondsUntilEnd;
                        nextPeriodMs = now + secondsUntilEnd * MILLIS_PER_SECOND;
                        break;
                    }
                    secondsUntilRecheck = Math.min(secondsUntilRecheck, this.secondsUntilStart(secondOfDay, period));
                }
                
                // With no match, both periods are null and the until-time is 0, so later calls
                // return null from the recheckAtMs branch until the next possible start.
                PeriodCache newCache = new PeriodCache(matched, nextPeriodMs, matched, now + secondsUntilRecheck * MILLIS_PER_SECOND);
                // A plain set, not compare-and-set. Concurrent callers may each rescan, and the
                // last write wins. Each snapshot is built whole before it is published.
                this.cache.set(newCache);

                ScriptSource.getInstance().log(TAG, "findMatchingTimePeriod:end: newNextCheckMs:" + newCache.recheckAtMs + ",matched:" + matched);

                return matched;
            }
        }
    }
    
    /**
     * The first check runs without the lock. Because cachedSecondOfDay is written before
     * lastComputeMs and both are volatile, a reader that sees the new timestamp also sees the
     * matching value. Calendar uses the default time zone.
     */
    public final int secondOfDay(long nowMs) {
        if (nowMs >= lastComputeMs && nowMs - lastComputeMs < MILLIS_PER_SECOND) {
            return cachedSecondOfDay;
        }
        // The check is repeated under the lock so that only one thread recomputes the value when
        // several miss the fast path together.
        synchronized (lock) {
            if (nowMs >= lastComputeMs && nowMs - lastComputeMs < MILLIS_PER_SECOND) {
                return cachedSecondOfDay;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(nowMs);
            int secondOfDay = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
            cachedSecondOfDay = secondOfDay;
            lastComputeMs = nowMs;
            return cachedSecondOfDay;
        }
    }
    
    /**
     * For example, at second 35000 a window starting at 28800 next begins 86400-35000+28800 =
     * 80200 seconds later.
     */
    public final int secondsUntilStart(int secondOfDay, Pair<Integer, Integer> period) {
        return secondOfDay < period.first ? period.first - secondOfDay : SECONDS_PER_DAY - secondOfDay + period.first;
    }
    
    /**
     * Both bounds are inclusive, matching how addPeriod accepts equal start and end values.
     */
    public final boolean isInPeriod(int secondOfDay, Pair<Integer, Integer> period) {
        return secondOfDay >= period.first && secondOfDay <= period.second;
    }
}
