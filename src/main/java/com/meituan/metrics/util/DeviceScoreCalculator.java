/*
 * Estimates a device performance score from the CPU and total memory and caches it in static
 * fields and in the metrics_device_config_sp preferences. getDeviceScore returns the in-memory
 * score, else a stored positive one, else recomputes through updateDeviceScore, which adds a
 * memory term to computeCpuScore. computeCpuScore fills cpuMaxFrequencies before cpuCoreScores,
 * because readCoreScores indexes that array while parsing /proc/cpuinfo into per-core part scores.
 * That parse also saves a JSON summary for getCpuInfo. Part scores come from a stored override map
 * first and a built-in table otherwise.
 */
package com.meituan.metrics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.XLogger;
import com.meituan.metrics.HornCacheManager;
import com.sankuai.common.utils.NumberUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceScoreCalculator {
    public static final String logTag = "NewDeviceLevel";
    public static final String enableScoreKey = "enableScore";
    public static final String scoreKey = "score";

    public static final String cpuInfoKey = "cpuInfo";
    public static final String cpuCoresKey = "cpuCores";
    public static final String cpuPartKey = "cpuPart";
    public static final String cpuFrequencyKey = "cpuFrequency";
    public static final String cpuScoreKey = "cpuScore";
    public static final String useNewLevelKey = "useNewLevel";
    public static final String newLevelKey = "newLevel";

    public static final int noCoreIndex = -1;
    public static final int invalidScore = -2;
    public static final int invalidFrequency = -2;

    public static volatile double[] cpuCoreScores;
    public static volatile long[] cpuMaxFrequencies;
    /**
     * Zero means no score loaded yet; getDeviceScore treats any non-zero value, negative included,
     * as a cached result.
     */
    public static float cachedScore;
    /**
     * Overrides keyed by CPU part string; replaced from storage while empty, and consulted before
     * the built-in table.
     */
    public static Map<String, Double> partScores = new ConcurrentHashMap<>();
    public static volatile String cachedCpuInfo;

    public static double computeCpuScore(Context context) {
        initMaxFrequencies();
        initCoreScores(context);

        double score = 0;
        // Sums part score times max frequency divided by one million (the file's kHz become GHz);
        // e.g. eight cores scored 2.1 at 1800000 each give 8 × 3.78 = 30.24. A score of 0 adds
        // nothing, but any negative core score aborts with -1.
        for (int i = 0; i < DeviceUtils.getCpuCoreCount(); i++) {
            double coreScore = cpuCoreScores[i];
            if (coreScore < 0) {
                return -1;
            }
            score += coreScore * cpuMaxFrequencies[i] / 1000000.0d;
        }
        return score;
    }

    public static void initMaxFrequencies() {
        if (cpuMaxFrequencies != null) {
            return;
        }

        cpuMaxFrequencies = readMaxFrequencies();
    }

    public static void initCoreScores(Context context) {
        if (cpuCoreScores != null) {
            return;
        }

        // Loaded only while the map is empty, so a populated map is kept, and before
        // readCoreScores because getPartScore reads it.
        if (partScores.isEmpty()) {
            partScores = CIPStorageCenter.instance(context, "cpu_part_scores").getObject("cpuPartScores", DeviceUtils.CPU_PART_SCORES_TYPE, new ConcurrentHashMap<String, Double>());
        }

        cpuCoreScores = readCoreScores(context);
    }

    public static String getCpuInfo(Context context) {
        // Lazily read from preferences; an absent key caches and returns the default, while a null
        // preferences object returns it without caching.
        if (cachedCpuInfo == null) {
            SharedPreferences sp = context.getSharedPreferences("metrics_device_config_sp", Context.MODE_PRIVATE);
            if (sp == null) {
                return "";
            }
            cachedCpuInfo = sp.getString(cpuInfoKey, "");
        }
        return cachedCpuInfo;
    }

    public static void saveCpuInfo(Context context, JSONObject device) {
        // The in-memory copy is set first, so getCpuInfo sees it even if preferences are
        // unavailable; apply() writes asynchronously.
        cachedCpuInfo = device.toString();

        SharedPreferences sp = context.getSharedPreferences("metrics_device_config_sp", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        sp.edit().putString(cpuInfoKey, cachedCpuInfo).apply();
    }

    public static double updateDeviceScore(Context context) {
        SharedPreferences sp = context.getSharedPreferences("metrics_device_config_sp", Context.MODE_PRIVATE);

        // Scoring is on by default; storing enableScore as false makes this and getDeviceScore
        // return -1.
        if (sp == null || !sp.getBoolean(enableScoreKey, true)) {
            return -1;
        }

        // Stays -2 if computing the CPU score throws, which then goes through the non-positive
        // branch.
        double cpuScore = -2;
        try {
            cpuScore = computeCpuScore(context);
        } catch (Exception ignore) {
        }
        if (cpuScore > 0) {
            // Memory is shifted right 20 bits and divided by 1024, a 2^30 scale-down, so assuming
            // a byte count 8 GiB adds 8.0 and a CPU score of 30.24 gives 38.24.
            float totalMemory = DeviceUtils.getTotalMemory(context) >> 20;
            float deviceScore = (float) (cpuScore + totalMemory / 1024.0f);
            // A fresh positive score only raises the cached one, so a lower later reading keeps
            // the earlier maximum.
            if (deviceScore > cachedScore) {
                cachedScore = deviceScore;
            }
        } else if (cachedScore <= 0) {
            cachedScore = (float) cpuScore;
        }

        // Only positive scores are persisted, so a failure is not stored for later processes.
        if (cachedScore > 0) {
            sp.edit().putFloat(scoreKey, cachedScore).apply();
        }
        XLogger.debug(logTag, "updateDeviceScore: " + cachedScore);
        return cachedScore;
    }

    public static double getDeviceScore(Context context) {
        SharedPreferences sp = context.getSharedPreferences("metrics_device_config_sp", Context.MODE_PRIVATE);
        HornCacheManager.getInstance().reportSpUsage(sp, "metrics_device_config");

        if (sp == null || !sp.getBoolean(enableScoreKey, true)) {
            return -1;
        }

        // Any non-zero cached value is returned, including a negative failure result, so within
        // this process a failed computation isn't retried here.
        if (cachedScore != 0f) {
            return cachedScore;
        }

        // A stored score is used only if positive; otherwise this falls through to a fresh
        // computation.
        if (sp.contains(scoreKey)) {
            cachedScore = sp.getFloat(scoreKey, 0);
            if (cachedScore > 0) {
                return cachedScore;
            }
        }

        return updateDeviceScore(context);
    }

    public static JSONObject buildCoreInfo(long cpuFrequency, String cpuPart) throws JSONException {
        JSONObject cpuInfo = new JSONObject();
        cpuInfo.put(cpuPartKey, cpuPart);
        cpuInfo.put(cpuFrequencyKey, cpuFrequency);
        cpuInfo.put(cpuScoreKey, getPartScore(cpuPart));

        return cpuInfo;
    }

    public static double[] readCoreScores(Context context) {
        double[] coreScores = new double[DeviceUtils.getCpuCoreCount()];

        JSONObject device = new JSONObject();
        JSONArray cores = new JSONArray();

        // Collects processor numbers seen since the previous CPU part line; each part line applies
        // to exactly those.
        Set<Integer> processors = new HashSet<>(DeviceUtils.getCpuCoreCount());
        boolean isSingleScore = true;
        String line;

        readMaxFrequencies();
        // Every core starts at invalidScore, so cores no part line covers stay negative and make
        // computeCpuScore return -1.
        Arrays.fill(coreScores, invalidScore);

        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);

            int coresNum = DeviceUtils.getCpuCoreCount();

            JSONObject[] coreInfo = new JSONObject[coresNum];
            line = bufferedReader.readLine();
            while (line != null) {
                // A non-numeric processor value throws NumberFormatException, which the catch
                // below doesn't cover, so it propagates to the caller.
                if (line.startsWith("processor\t: ")) {
                    processors.add(Integer.parseInt(line.substring("processor\t: ".length())));
                } else if (line.startsWith("CPU part\t: ")) {
                    String cpuPart = line.substring("CPU part\t: ".length());

                    double cpuPartScore = getPartScore(cpuPart);

                    // The first part line fills every core, covering files that list the part
                    // once; later part lines overwrite only the processors listed since the
                    // previous one. E.g. processors 0-3, part A, processors 4-7, part B leaves 0-3
                    // as A and 4-7 as B.
                    if (isSingleScore) {
                        Arrays.fill(coreScores, cpuPartScore);
                        for (int i = 0; i < coresNum; i++) {
                            coreInfo[i] = buildCoreInfo(cpuMaxFrequencies[i], cpuPart);
                        }
                        isSingleScore = false;
                    } else {
                        for (Integer processor : processors) {
                            // Processor numbers at or beyond the core count are skipped to stay
                            // within the arrays.
                            if (processor != null && processor < DeviceUtils.getCpuCoreCount()) {
                                coreScores[processor] = cpuPartScore;
                                coreInfo[processor] = buildCoreInfo(cpuMaxFrequencies[processor], cpuPart);
                            }
                        }
                    }
                    processors.clear();
                }
                line = bufferedReader.readLine();
            }

            for (int i = 0; i < coresNum; i++) {
                cores.put(coreInfo[i]);
            }
            device.put(cpuCoresKey, cores);

            double totalMemory = (double) ((DeviceUtils.getTotalMemory(context) >> 20) / 1024.0);
            device.put("memory", totalMemory);
        } catch (IOException | JSONException ignore) {
        } finally {
            DeviceUtils.closeQuietly(bufferedReader);
        }

        saveCpuInfo(context, device);

        return coreScores;
    }

    public static long[] readMaxFrequencies() {
        long[] cpuFrequency = new long[DeviceUtils.getCpuCoreCount()];
        boolean isSingleFrequency = true;
        long prevFrequency = noCoreIndex;
        // A core whose reading is missing or not positive copies the last valid frequency, and the
        // first valid reading fills every core, so failed cores before it get that value too. E.g.
        // core 0 fails, core 1 reads 1800000, core 2 fails: all three end up 1800000. If every
        // read fails, all entries stay 0.
        for (int coreIndex = 0; coreIndex < DeviceUtils.getCpuCoreCount(); coreIndex++) {
            String s = readMaxFrequency(coreIndex);
            long maxFrequency = noCoreIndex;
            if (s != null) {
                maxFrequency = NumberUtils.parseLong(s, 0);
            }

            if (maxFrequency <= 0) {
                // In case of failure, we set this CPU frequency the same as the previous one.
                if (prevFrequency > 0) {
                    cpuFrequency[coreIndex] = prevFrequency;
                }
            } else {
                prevFrequency = maxFrequency;
                // 第一个有效频率先填充所有核心
                if (isSingleFrequency) {
                    Arrays.fill(cpuFrequency, maxFrequency);
                    isSingleFrequency = false;
                } else {
                    cpuFrequency[coreIndex] = maxFrequency;
                }
            }
        }
        return cpuFrequency;
    }

    public static String readMaxFrequency(int coreIndex) {
        // Returns null when the core has no cpufreq file or the read fails; only the first line of
        // output is returned.
        String currentFile = "/sys/devices/system/cpu/cpu" + coreIndex + "/cpufreq/cpuinfo_max_freq";
        if (!new File(currentFile).exists()) {
            return null;
        }

        Process process = null;
        BufferedReader br = null;
        String str;
        String[] cmd = {"cat", currentFile};
        try {
            process = Runtime.getRuntime().exec(cmd);
            InputStream in = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            br = new BufferedReader(isr);
            // From API 26 the wait is capped at one second and the process destroyed on timeout;
            // older releases wait without a limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!process.waitFor(1, TimeUnit.SECONDS)) {
                    process.destroy();
                }
            } else {
                process.waitFor();
            }
            str = br.readLine();
        } catch (IOException | InterruptedException e1) {
            str = null;
        } finally {
            if (process != null) {
                process.destroy();
            }
            DeviceUtils.closeQuietly(br);
        }
        return str;
    }

    public static double getPartScore(String cpuPart) {
        // Empty or null parts, and override entries below zero, yield -1; a null override value
        // falls back to the built-in table.
        if (TextUtils.isEmpty(cpuPart)) {
            return -1;
        }
        if (partScores.containsKey(cpuPart)) {
            Double score = partScores.get(cpuPart);
            if (score != null) {
                if (score < 0) {
                    return -1;
                }
                return score;
            }
        }

        return getDefaultPartScore(cpuPart);
    }

    public static double getDefaultPartScore(String cpuPart) {
        // 内置的CPU part分数表
        switch (cpuPart) {
            case "0x001":
                return 10.5;
            case "0x002":
                return 12.2;
            case "0x003":
                return 18.9;
            case "0x004":
                return 21.7;
            case "0x00f":
                return 1.0;
            case "0x02d":
                return 1.5;
            case "0x04d":
            case "0x06f":
                return 2.0;
            case "0x201":
                return 3.9;
            case "0x205":
                return 7.4;
            case "0x211":
                return 2.6;
            case "0x800":
                return 9.6;
            case "0x801":
                return 2.6;
            case "0x802":
                return 11.7;
            case "0x803":
                return 3.1;
            case "0x804":
                return 15.8;
            case "0x805":
                return 3.1;
            case "0x810":
            case "0x920":
            case "0x922":
            case "0x926":
            case "0x940":
            case "0x946":
            case "0x966":
            case "0xa20":
            case "0xa22":
            case "0xa26":
            case "0xb02":
            case "0xb36":
            case "0xb56":
            case "0xb76":
                return 0;
            case "0xc05":
                return 1.0;
            case "0xc07":
                return 1.5;
            case "0xc08":
                return 1.2;
            case "0xc09":
                return 1.5;
            case "0xc0d":
                return 1.6;
            case "0xc0e":
                return 2.0;
            case "0xc0f":
            case "0xd01":
            case "0xd02":
                return 2.1;
            case "0xd03":
                return 2.6;
            case "0xd04":
                return 2.1;
            case "0xd05":
                return 3.1;
            case "0xd07":
                return 3.9;
            case "0xd08":
                return 7.4;
            case "0xd09":
                return 9.6;
            case "0xd0a":
                return 11.7;
            case "0xd0b":
            case "0xd0c":
                return 15.8;
            case "0xd0d":
                return 19.0;
            case "0xd40":
                return 15.8;
            case "0xd41":
                return 20;
            case "0xd44":
                return 25;
            case "0xd46":
                return 8.6;
            case "0xd47":
                return 22;
            case "0xd48":
                return 29;
            case "0xd49":
            case "0xd4a":
                return 15.8;
            case "0xd4d":
                return 25;
            case "0xd4e":
                return 32;
            default:
                return -1;
        }
    }
}
