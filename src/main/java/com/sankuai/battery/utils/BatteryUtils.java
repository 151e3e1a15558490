/*
 * Helpers for the battery monitors: the start of today, CPU use since a baseline, reads of the
 * sticky battery intent and the thermal status, and the network records kept for a thermal report.
 * A caller can pass the same request and traffic collections to registerTrafficListeners,
 * removeExpired and sumByUrl, which fill, trim by age and sum them. The single Gson instance backs
 * copyPage, toJson and parseEventMap. Each method is static and keeps no state of its own besides
 * that Gson.
 */
package com.sankuai.battery.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.TrafficRecordListener;
import com.sankuai.battery.event.ThermalDetail;
import com.sankuai.battery.event.ThermalStatusEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helpers of the battery monitors.
 */
public final class BatteryUtils {

    private BatteryUtils() {
    }

    /**
     * Midnight of today, local time, in ms since the epoch.
     */
    public static long getTodayStartMillis() {
        // Calendar.getInstance uses the default time zone, so zeroing the four time fields keeps
        // today's local date and drops only the time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Records older than this are dropped by removeExpired.
     */
    public static final long RECORD_KEEP_MILLIS = 60 * 60 * 1000L;

    /**
     * One Gson instance is shared by every JSON helper below; Gson instances may be used from
     * several threads.
     */
    public static final Gson GSON = new Gson();

    public static boolean isQOrLater() {
        // API level 29 is Android 10, the first level with PowerManager.getCurrentThermalStatus.
        return Build.VERSION.SDK_INT >= 29;
    }

    /**
     * CPU use of this process since the given uptime and CPU time, in percent of one core.
     */
    public static double computeCpuUsage(long lastUptimeMillis, long lastCpuTime) {
        // Uptime does not advance in deep sleep, so the span covers only time the device was
        // awake; a zero or negative span returns 0 instead of dividing by zero.
        long wall = SystemClock.uptimeMillis() - lastUptimeMillis;
        if (wall <= 0) {
            return 0;
        }
        long cpu = android.os.Process.getElapsedCpuTime() - lastCpuTime;
        // Example: 500 ms of CPU over 2000 ms awake gives 25.0; work on several cores can push the
        // value past 100, and a baseline CPU time above the current one is clamped to 0.
        return Math.max(0, cpu * 100.0 / wall);
    }

    /**
     * The GPU load is not readable by an app; -1 says so.
     */
    public static double getGpuUsage() {
        return -1;
    }

    public static Intent getBatteryIntent(Context context) {
        // Registering a null receiver only returns the last sticky battery broadcast, and that can
        // be null.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The battery temperature in tenths of a degree, or 0 when unknown.
     */
    public static int getBatteryTemperature(Context context) {
        Intent intent = getBatteryIntent(context);
        // Example: an extra of 365 means 36.5 degrees.
        return intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    public static boolean isCharging(Context context) {
        Intent intent = getBatteryIntent(context);
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a device plugged in at 100 percent returns true.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static double getScreenBrightness(Context context) {
        // Returns the default 0 when the setting is absent instead of throwing.
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * The thermal status of PowerManager (API 29+), or 0 (none) before it.
     */
    public static int getThermalStatus(Context context) {
        if (!isQOrLater()) {
            return 0;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // getSystemService can return null, which is read here as no thermal status.
        return powerManager == null ? 0 : powerManager.getCurrentThermalStatus();
    }

    /**
     * The thermal status guessed from the battery temperature on systems without one: 40 degrees
     * and up is light (1), 45 moderate (2), 50 severe (3).
     */
    public static int getThermalStatusLegacy(Context context) {
        int temperature = getBatteryTemperature(context);
        // The checks run from the hottest threshold down, so the first match wins: 470 is below
        // 500 but reaches 450 and returns 2.
        if (temperature >= 500) {
            return 3;
        } else if (temperature >= 450) {
            return 2;
        } else if (temperature >= 400) {
            return 1;
        }
        return 0;
    }

    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                // Each frame is written in the string form of StackTraceElement, one per line,
                // with a newline after the last; a null trace gives an empty string.
                builder.append(element).append('\n');
            }
        }
        return builder.toString();
    }

    /**
     * The count entries with the biggest values, biggest first.
     */
    public static <T extends Comparable<T>> LinkedHashMap<String, T> topEntries(Map<String, T> map, int count) {
        List<Map.Entry<String, T>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, T>>() {
            @Override
            public int compare(Map.Entry<String, T> a, Map.Entry<String, T> b) {
                // Arguments swapped for a descending order; every value must be non-null, and ties
                // keep the map's iteration order because the sort is stable.
                return b.getValue().compareTo(a.getValue());
            }
        });
        LinkedHashMap<String, T> result = new LinkedHashMap<>();
        // A count of zero or less gives an empty map; a count past the size returns every entry.
        for (int i = 0; i < entries.size() && i < count; i++) {
            result.put(entries.get(i).getKey(), entries.get(i).getValue());
        }
        return result;
    }

    /**
     * For requests, the number per url; for traffic records, the bytes per url; the count
     * biggest, biggest first.
     */
    public static LinkedHashMap<String, Long> sumByUrl(List<? extends ThermalDetail.RequestRecord> records, int count) {
        Map<String, Long> sums = new HashMap<>();
        for (ThermalDetail.RequestRecord record : records) {
            if (record == null || record.getUrl() == null) {
                continue;
            }
            // A traffic record adds its total bytes, any other record adds 1; example: two plain
            // requests to A and one to B give A=2, B=1.
            long amount = record instanceof ThermalDetail.TrafficRecord ? ((ThermalDetail.TrafficRecord) record).getTotalBytes() : 1;
            Long sum = sums.get(record.getUrl());
            sums.put(record.getUrl(), sum == null ? amount : sum + amount);
        }
        return topEntries(sums, count);
    }

    /**
     * Drops the records and location times older than RECORD_KEEP_MILLIS.
     */
    public static void removeExpired(Collection<ThermalDetail.RequestRecord> requests, Collection<ThermalDetail.TrafficRecord> traffics,
                                     Collection<Long> locationTimestamps) {
        // Wall-clock time, matching the timestamps registerTrafficListeners sets; the strict
        // comparison keeps a record exactly one hour old.
        long oldest = System.currentTimeMillis() - RECORD_KEEP_MILLIS;
        // Removal goes through the iterator, so each collection passed in must support
        // Iterator.remove.
        for (Iterator<ThermalDetail.RequestRecord> it = requests.iterator(); it.hasNext(); ) {
            if (it.next().getTimestamp() < oldest) {
                it.remove();
            }
        }
        for (Iterator<ThermalDetail.TrafficRecord> it = traffics.iterator(); it.hasNext(); ) {
            if (it.next().getTimestamp() < oldest) {
                it.remove();
            }
        }
        for (Iterator<Long> it = locationTimestamps.iterator(); it.hasNext(); ) {
            if (it.next() < oldest) {
                it.remove();
            }
        }
    }

    /**
     * Adds a request and a traffic record for each traffic record the metrics library sees.
     */
    public static void registerTrafficListeners(final Collection<ThermalDetail.RequestRecord> requests,
                                                final Collection<ThermalDetail.TrafficRecord> traffics) {
        Metrics.getInstance().registerTrafficListener(new TrafficRecordListener() {
            @Override
            public void onRecord(TrafficRecord record) {
                if (record == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                // Both records get the same url and timestamp, so one network event counts once as
                // a request and once by its bytes.
                requests.add(new ThermalDetail.RequestRecord(record.getUrl(), now));
                traffics.add(new ThermalDetail.TrafficRecord(record.getUrl(), now, record.txBytes, record.rxBytes));
            }
        });
    }

    public static ThermalDetail.TimeSlice.Page copyPage(ThermalDetail.TimeSlice.Page page) {
        // A JSON round trip makes a separate copy, so later changes to the copy leave the original
        // as it was in every field Gson writes.
        return GSON.fromJson(GSON.toJson(page), ThermalDetail.TimeSlice.Page.class);
    }

    /**
     * Closes the page at endTimestamp and adds it to pages.
     */
    public static void endPage(ThermalDetail.TimeSlice.Page page, List<ThermalDetail.TimeSlice.Page> pages, long endTimestamp) {
        if (page == null) {
            return;
        }
        page.setEndTimestamp(endTimestamp);
        page.setEndTime(com.meituan.metrics.util.TimeUtil.formatTimeStamp(endTimestamp));
        // The duration is in whole seconds, truncated: 61500 ms gives 61.
        page.setDuration((endTimestamp - page.getStartTimestamp()) / 1000);
        pages.add(page);
    }

    public static String toJson(Map<String, ThermalStatusEvent> events) {
        return GSON.toJson(events);
    }

    /**
     * Null when the json does not parse.
     */
    public static ConcurrentHashMap<String, ThermalStatusEvent> parseEventMap(String json) {
        try {
            // The anonymous TypeToken keeps the generic map type for Gson; any parse exception
            // turns into null, so callers must check for null.
            return GSON.fromJson(json, new TypeToken<ConcurrentHashMap<String, ThermalStatusEvent>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
