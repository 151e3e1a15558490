/*
 * Predicts whether the device is indoors or outdoors from recent ambient light readings.
 * getScoreByDT calls getLightFeature, which takes the (timestamp, light value) pairs from
 * FusionDataManager, keeps the last five values and stores the hour of the last reading plus the
 * max and mean of those values in a map under the key constants. getScoreByDT then compares that
 * mean with the hour's threshold in lightSensorBaseValue, and the hours in blackNightHour reverse
 * which side of the threshold counts as indoor. Both tables are static, public and mutable, and
 * are filled once by the static initializers.
 */
package com.meituan.android.common.locate.fusionlocation.model;

import android.util.Pair;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.fusionlocation.FusionDataManager;
import com.meituan.android.common.locate.fusionlocation.utils.FusionUtils;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 判断是否能进入室内的方法
 */
public class IndoorPredictUtil {

    /**
     * Each method first passes this to PatchProxy.isSupport; when that returns true, the method
     * returns the result of PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //室内模型特征中使用到的key
    public static final String IS_CONTAIN_LIGHT_SENSOR = "isContainLightSensor";
    /**
     * These keys are written by getLightFeature and read back by getScoreByDT, so both sides must
     * use the same constant; a missing hour or a missing sensor flag makes getScoreByDT return
     * -1.0.
     */
    public static final String LIGHT_SENSOR_TIME_HOUR = "lightSensorTimeHour";
    public static final String LIGHT_SENSOR_VALUE_MAX = "lightSensorValueMax";
    public static final String LIGHT_SENSOR_VALUE_MEAN = "lightSensorValueMean";

    /**
     * Equals the number of entries in lightSensorBaseValue.
     */
    public static final int HOURS_FOR_ONEDAY = 24;

    /**
     * 光照传感器室内外判断特征的基准值
     */
    public static final List<Double> lightSensorBaseValue = new ArrayList<>();

    static {
        // Entries are added in hour order, so the list index is the hour from Calendar.HOUR_OF_DAY
        // (0 to 23); adding or removing a line here shifts the threshold for every later hour.
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(30.5);
        lightSensorBaseValue.add(500.0);
        lightSensorBaseValue.add(550.5);
        lightSensorBaseValue.add(1200.5);
        lightSensorBaseValue.add(1500.0);
        lightSensorBaseValue.add(1500.5);
        lightSensorBaseValue.add(1000.0);
        lightSensorBaseValue.add(800.5);
        lightSensorBaseValue.add(600.0);
        lightSensorBaseValue.add(525.0);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
        lightSensorBaseValue.add(20.5);
    }

    /**
     * Hours 0 to 6 and 17 to 23 use the night rule in getScoreByDT, and hours 7 to 16 use the day
     * rule.
     */
    public static final HashSet<Integer> blackNightHour = new HashSet<>();

    static {
        blackNightHour.add(0);
        blackNightHour.add(1);
        blackNightHour.add(2);
        blackNightHour.add(3);
        blackNightHour.add(4);
        blackNightHour.add(5);
        blackNightHour.add(6);
        blackNightHour.add(17);
        blackNightHour.add(18);
        blackNightHour.add(19);
        blackNightHour.add(20);
        blackNightHour.add(21);
        blackNightHour.add(22);
        blackNightHour.add(23);
    }

    /**
     * 提取室内外预测的所需特征.
     */
    public static HashMap<String, Object> getLightFeature() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect,
                true, "44227f2a448d9b1a034bf546797747eb", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
                    true, "44227f2a448d9b1a034bf546797747eb");
        }
        // An empty map means there are no readings, and getScoreByDT turns that into -1.0.
        HashMap<String, Object> remap = new HashMap<>();
        List<Pair<Long, Integer>> lightSensorInfos = FusionDataManager.getInstance().getLightFeature();
        if (lightSensorInfos == null || lightSensorInfos.size() == 0) {
            return remap;
        }

        // 判断光照传感器属于白天还是黑夜（17-6，黑夜）
        Pair<Long, Integer> lastLightSensorInfo = lightSensorInfos.get(lightSensorInfos.size() - 1);
        // Only the last five values are used. For example, with 8 readings the sublist covers
        // indexes 3 to 7, and with fewer than five readings all of them are kept.
        List<Integer> lightSensorValues = new ArrayList<>();
        for (Pair<Long, Integer> pair : lightSensorInfos) {
            lightSensorValues.add(pair.second);
        }
        if (lightSensorValues.size() >= 5) {
            lightSensorValues = lightSensorValues.subList(lightSensorValues.size() - 5, lightSensorValues.size());
        }

        // The hour comes from the timestamp (pair.first) of the last pair in the list.
        int lightSensorTimeHour = getLightSensorTimeHour(lastLightSensorInfo.first);
        double[] lightSensorValuesArr = intListToDoubleArr(lightSensorValues);
        // The array is non-null here because the list holds at least one value; both calls compute
        // the same pair from the same array.
        double lightSensorValueMax = get_max_mean(lightSensorValuesArr).first;
        double lightSensorValueMean = get_max_mean(lightSensorValuesArr).second;

        // The flag is set to 1.0 whenever readings exist, and getScoreByDT requires it to be at
        // least 1.
        remap.put(IS_CONTAIN_LIGHT_SENSOR, 1.0);
        remap.put(LIGHT_SENSOR_TIME_HOUR, lightSensorTimeHour);
        remap.put(LIGHT_SENSOR_VALUE_MAX, lightSensorValueMax);
        remap.put(LIGHT_SENSOR_VALUE_MEAN, lightSensorValueMean);

        return remap;
    }

    /**
     * Get the maximun and mean value from number sequence
     *
     * @param data raw input
     * @return a pair object, first item is max value, second item is mean value.
     */
    public static Pair<Double, Double> get_max_mean(double[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect,
                true, "4757c4146d8bb34e0c2ad826f6979028", 4611686018427387904L)) {
            return (Pair<Double, Double>) PatchProxy.accessDispatch(new Object[]{data},
                    null, changeQuickRedirect, true, "4757c4146d8bb34e0c2ad826f6979028");
        }
        // A null or empty input gives (0.0, 0.0).
        if (data == null || data.length == 0) {
            return new Pair<>(0.0, 0.0);
        }

        // Any reading above -1000000 replaces this starting value, so an array whose values are
        // all at or below it reports -1000000 as its max.
        double max = -1000000;
        double sum = 0;
        int count = 0;
        for (double d : data) {
            sum += d;
            count++;
            if (d > max) {
                max = d;
            }
        }

        // count ends equal to data.length. For example, {10, 20, 30} gives max 30 and mean 20.0.
        return new Pair<>(max, sum / count);
    }

    /**
     * 根据光强返回预测值
     *
     * @param mtLocation 需要预测的mtLocation
     * @return 1.0为室内，0.0为室外，-1.0为无法判断
     */
    public static double getScoreByDT(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, null, changeQuickRedirect,
                true, "c8e5acd94d7e70059245784fa84e689e", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{mtLocation},
                    null, changeQuickRedirect, true, "c8e5acd94d7e70059245784fa84e689e");
        }

        // Stays -1.0 (cannot decide) when there are no readings, no usable hour, or an exception.
        double score = -1.0;

        try {
            HashMap<String, Object> itemMap = getLightFeature();
            if (itemMap == null || itemMap.size() <= 0) {
                return score;
            }
            // A missing or non-numeric flag reads as 0.0 and gives -1.0.
            if (FusionUtils.getDoubleValue(itemMap.get(IS_CONTAIN_LIGHT_SENSOR), 0.0) < 1) {
                return score;
            }
            // -1 is the fallback when the hour is absent; HOUR_OF_DAY never yields it.
            int currentHour = FusionUtils.getIntValue(itemMap.get(LIGHT_SENSOR_TIME_HOUR), -1);
            if (currentHour == -1) {
                return score;
            }
            // A missing mean reads as 0.0, which is below every threshold: it scores 0.0 at night
            // and 1.0 by day.
            double lightSensorValueMean = FusionUtils.getDoubleValue(itemMap.get(LIGHT_SENSOR_VALUE_MEAN), 0.0);
            if (blackNightHour.contains(currentHour)) {
                // lightSensorBaseValue has one threshold per hour of day, indexed 0 to 23, so
                // currentHour must stay in that range. At night a mean at or above the hour's
                // threshold (artificial light) scores 1.0 (indoor) and a lower mean (darkness)
                // scores 0.0 (outdoor). Example: at hour 22 the threshold is 20.5, so a mean of 5
                // scores 0.0.
                if (lightSensorValueMean >= lightSensorBaseValue.get(currentHour)) {
                    return 1.0;
                } else {
                    return 0.0;
                }
            } else {
                // By day a mean at or above the hour's threshold (daylight) scores 0.0 (outdoor)
                // and a lower mean scores 1.0 (indoor). Example: at hour 11 the threshold is
                // 1500.0, so a mean of 900 scores 1.0.
                if (lightSensorValueMean >= lightSensorBaseValue.get(currentHour)) {
                    return 0.0;
                } else {
                    return 1.0;
                }
            }
        } catch (Exception e) {
            // Any exception thrown while building or reading the features is logged and falls
            // through to -1.0.
            LocateLogUtil.log2Logan("fusion::getScoreByDT exception" + e.getMessage());
        }
        return score;
    }

    /**
     * Converts a millisecond timestamp to an hour in the default time zone. HOUR_OF_DAY is always
     * 0 to 23, so the result is a valid index into lightSensorBaseValue.
     */
    public static int getLightSensorTimeHour(long dataTime) {
        if (PatchProxy.isSupport(new Object[]{dataTime}, null, changeQuickRedirect,
                true, "e255309f345b032b81d7665bbc2ab339", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{dataTime},
                    null, changeQuickRedirect, true, "e255309f345b032b81d7665bbc2ab339");
        }

        int currentHour;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataTime);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        return currentHour;
    }

    /**
     * Widens each Integer into a new double array of the same length and order. It returns null
     * for a null or empty list, and a null element would throw while unboxing.
     */
    private static double[] intListToDoubleArr(List<Integer> intList) {
        if (PatchProxy.isSupport(new Object[]{intList}, null, changeQuickRedirect,
                true, "b6f09cd80df886bcf3cd94d41eff96df", 4611686018427387904L)) {
            return (double[]) PatchProxy.accessDispatch(new Object[]{intList},
                    null, changeQuickRedirect, true, "b6f09cd80df886bcf3cd94d41eff96df");
        }

        if (intList == null || intList.size() == 0) {
            return null;
        }

        double[] res = new double[intList.size()];
        for (int i = 0; i < intList.size(); i++) {
            res[i] = (double) intList.get(i);
        }
        return res;
    }

}
