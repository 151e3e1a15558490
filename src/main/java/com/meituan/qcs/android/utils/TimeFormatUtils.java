/*
 * Builds a short label for a time relative to the current day. Both instants are truncated to
 * midnight, and the gap from the start of current's day to date picks the branch. Each label joins
 * string resources with a DateUtils rendering of current.
 */
package com.meituan.qcs.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.util.DateUtils;
import com.meituan.qcs.client.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * DESC: 时间格式化工具类
 */
public class TimeFormatUtils {

    /**
     * 一天的毫秒数
     */
    public static final long ONE_DAY_MS = 86400 * 1000;

    /**
     * 格式化相对时间
     *
     * @param context 上下文
     * @param date    需要展示的时间，单位：ms
     * @param current 当前时间，单位：ms
     * @return 如 "MM-dd HH:mm" 或 "今天 HH:mm" 形式的文案
     */
    public static String formatRelativeTime(@NonNull Context context, long date, long current) throws ParseException {
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // Formatting then parsing with day precision truncates the time to midnight.
        String today = sd.format(current);
        Calendar today_zero = Calendar.getInstance();//今天
        today_zero.clear();
        today_zero.setTime(sd.parse(today));

        String target = sd.format(date);
        Calendar target_zero = Calendar.getInstance();
        target_zero.clear();
        target_zero.setTime(sd.parse(target));

        long todayMills = DateUtils.toMillis(today_zero);
        // The interval runs from the start of current's day to date.
        long targetMills = date;
        long intervalMills = targetMills - todayMills;

        // A date of zero or below skips the interval rules and returns the month-day form.
        if (targetMills < 1) {
            return DateUtils.format(current, "MM-dd HH:mm");
        }

        Resources resources = context.getResources();

        // 如果时间间隔大于等于8天, 原样显示
        if (intervalMills >= ONE_DAY_MS * 8) {
            return DateUtils.format(current, "MM-dd HH:mm");
        } else if (intervalMills <= ONE_DAY_MS) {
            // Any interval up to one day takes the today label. This includes a negative interval,
            // where date lies before current's midnight; for example, 36 hours before gives -1.5
            // days.
            return resources.getString(R.string.qcsc_library_time_today)
                    + " "
                    + DateUtils.format(current, "HH:mm");
        } else if (intervalMills <= ONE_DAY_MS * 2 && intervalMills > ONE_DAY_MS) {
            // An interval above one and up to two days, e.g. 1.5 × ONE_DAY_MS, takes the yesterday
            // label.
            return resources.getString(R.string.qcsc_library_time_yesterday)
                    + " "
                    + DateUtils.format(current, "HH:mm");
        } else {
            // Only intervals above two and below eight days reach here. DAY_OF_WEEK runs Sunday=1
            // to Saturday=7, so minus one gives Sunday=0 and Monday=1 through Saturday=6.
            int target_year_day = target_zero.get(Calendar.DAY_OF_WEEK) - 1;
            int today_year_day = today_zero.get(Calendar.DAY_OF_WEEK) - 1;
            //周日为0，转化成7
            if (target_year_day == 0) {
                target_year_day = 7;
            }
            if (today_year_day == 0) {
                today_year_day = 7;
            }
            // This array is indexed by today's weekday number 1..7, so it needs at least eight
            // entries.
            String[] weekArray = resources.getStringArray(R.array.qcsc_day_of_week);

            // Example: with today Wednesday (3) and target Friday (5), 3 < 5 picks the plain
            // weekday. With target Monday (1), the qcsc_library_up text is prefixed. Both branches
            // show today's weekday, not the target's.
            if (today_year_day < target_year_day) {
                return weekArray[today_year_day]
                        + " "
                        + DateUtils.format(current, "HH:mm");
            } else {
                return resources.getString(R.string.qcsc_library_up)
                        + weekArray[today_year_day]
                        + " "
                        + DateUtils.format(current, "HH:mm");
            }
        }
    }
}
