/*
 * setConfig must run first: it sets the range, lists the days and fills all three wheels through
 * the presenter's pickers. Picking a day refills the hours and minutes, and picking an hour
 * refills the minutes, each time keeping the earlier hour and minute where the new lists still
 * offer them. days, hours and minutes hold the values behind the wheels, and the three indexes
 * point into them. getSelectedTime adds the picked day start, hour and minute.
 */
package com.meituan.android.qcsc.business.bizmodule.home.datapicker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The reserve-time choice behind the three wheels of the date picker: the days, hours and minutes
 * that lie between the earliest and the latest reservable time, on the interval of the config.
 */
public class DatePickerHelper {
    /**
     * One minute in milliseconds; every offset within a day is built from it.
     */
    private static final long MINUTE = 60 * 1000L;

    public Context context;
    public DatePickerPresenter presenter;
    public int mode;
    public DatePickerPresenter.PickerConfig config;

    public long earliest;
    public long latest;
    public int intervalMinutes;

    public List<Long> days = new ArrayList<>();
    public List<Integer> hours = new ArrayList<>();
    public List<Integer> minutes = new ArrayList<>();
    public int dayIndex;
    public int hourIndex;
    public int minuteIndex;

    /**
     * Opens the picker of the home page for a script page: the category is the service type,
     * firstGuide the time shown first and cid the tag of the open event.
     */
    public static void showPicker(Context context, boolean isReserved, int category, long firstGuide,
                                  boolean isHourlyRental, boolean isLongOrderPendingOpen, String cid,
                                  final DatePickerDialog.OnTimePickListener listener) {
        // The launcher's answers are passed on one to one: a selected time to onTimePicked, a
        // close to onCancel.
        DatePickerLauncher.show(context, false, category, firstGuide, isLongOrderPendingOpen, false, cid,
                new DatePickerPresenter.DateSelectListener() {
                    @Override
                    public void onSelected(long time) {
                        listener.onTimePicked(time);
                    }

                    @Override
                    public void onClose() {
                        listener.onCancel();
                    }
                });
    }

    /**
     * Told the picked use-car time of the time picker, or that it was closed.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(long timeStamp);

        void onCancel();
    }

    public DatePickerHelper(Context context, DatePickerPresenter presenter, int mode) {
        this.context = context;
        this.presenter = presenter;
        this.mode = mode;
    }

    /**
     * Takes the reply of the server: the first choice is the later of the reserve start and the
     * server time, put up to the next interval; the last is the reserve end. The caller's time is
     * selected when it lies between them, else the first choice.
     */
    public void setConfig(DatePickerPresenter.PickerConfig config) {
        this.config = config;
        // An interval of zero or less is taken as 1, so the minute loop always advances and
        // roundUp never takes a modulo by zero.
        intervalMinutes = config.intervalMinutes > 0 ? config.intervalMinutes : 1;
        // Example: with a 10-minute interval, a reserve start of 14:03:20 and a server time of
        // 14:01, the later one, 14:03:20, is rounded up to 14:10.
        earliest = roundUp(Math.max(config.reserveStart, config.serverTime));
        // latest is never before earliest, so the day loop below adds at least one day.
        latest = Math.max(config.reserveEnd, earliest);

        long selected = config.currentTime >= earliest && config.currentTime <= latest ? config.currentTime : earliest;
        Calendar calendar = calendarOf(selected);

        days.clear();
        Calendar day = calendarOf(startOfDay(earliest));
        long lastDay = startOfDay(latest);
        // One start of day is added for each calendar day from earliest's to latest's, inclusive;
        // earliest today at 23:50 and latest tomorrow at 10:00 give two days.
        while (day.getTimeInMillis() <= lastDay) {
            days.add(day.getTimeInMillis());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // indexOf gives -1 when the day is missing, which falls back to the first day.
        dayIndex = Math.max(0, days.indexOf(startOfDay(selected)));
        fillDays();
        // The days come before the hours, and the hours before the minutes, because fillMinutes
        // reads hours.get(hourIndex).
        fillHours(calendar.get(Calendar.HOUR_OF_DAY));
        fillMinutes(calendar.get(Calendar.MINUTE));
    }

    public void onDaySelected(int position) {
        // The hour and minute are read before dayIndex changes, so the same clock time is kept on
        // the new day when that day offers it.
        int hour = currentHour();
        int minute = currentMinute();
        dayIndex = position;
        fillHours(hour);
        fillMinutes(minute);
    }

    public void onHourSelected(int position) {
        // The minute is read before hourIndex changes, for the same reason as on a day change.
        int minute = currentMinute();
        hourIndex = position;
        fillMinutes(minute);
    }

    public void onMinuteSelected(int position) {
        minuteIndex = position;
    }

    /**
     * The chosen time in milliseconds, or 0 before the config came.
     */
    public long getSelectedTime() {
        if (config == null || days.isEmpty() || hours.isEmpty() || minutes.isEmpty()) {
            return 0;
        }
        // Example: hour 14 and minute 30 add 50,400,000 + 1,800,000 = 52,200,000 ms to the day's
        // start.
        return days.get(dayIndex) + hours.get(hourIndex) * 60 * MINUTE + minutes.get(minuteIndex) * MINUTE;
    }

    public long getResultTime() {
        return getSelectedTime();
    }

    /**
     * Whether the chosen time lies between the first and the last choice.
     */
    public boolean isTimeValid() {
        long time = getSelectedTime();
        return config != null && time >= earliest && time <= latest;
    }

    private void fillDays() {
        List<String> labels = new ArrayList<>();
        // Day labels count from the server's day, and from the device clock when the server time
        // is not positive.
        long today = startOfDay(config.serverTime > 0 ? config.serverTime : System.currentTimeMillis());
        for (long dayStart : days) {
            Calendar calendar = calendarOf(dayStart);
            // Rounding the day difference, rather than cutting it off, turns a 23- or 25-hour gap
            // across a daylight-saving change into 1 day.
            long diff = Math.round((dayStart - today) / (24 * 60 * MINUTE * 1.0));
            if (diff == 0) {
                labels.add("今天");
            } else if (diff == 1) {
                labels.add("明天");
            } else {
                labels.add(String.format(Locale.CHINA, "%d月%d日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
        // The lists are filled even when no picker is set, so getSelectedTime still works.
        if (presenter.dayPicker != null) {
            presenter.dayPicker.setData(labels);
            presenter.dayPicker.setSelectedItemPosition(dayIndex);
        }
    }

    private void fillHours(int keepHour) {
        hours.clear();
        long dayStart = days.get(dayIndex);
        for (int hour = 0; hour < 24; hour++) {
            long hourStart = dayStart + hour * 60 * MINUTE;
            // An hour is kept when any minute of it lies in range: an earliest time of 14:10 keeps
            // hour 14 because 14:59 is later, and a latest time of 18:00 keeps hour 18.
            if (hourStart + 59 * MINUTE >= earliest && hourStart <= latest) {
                hours.add(hour);
            }
        }
        hourIndex = Math.max(0, hours.indexOf(keepHour));
        List<String> labels = new ArrayList<>();
        for (int hour : hours) {
            labels.add(hour + "点");
        }
        if (presenter.hourPicker != null) {
            presenter.hourPicker.setData(labels);
            presenter.hourPicker.setSelectedItemPosition(hourIndex);
        }
    }

    private void fillMinutes(int keepMinute) {
        minutes.clear();
        long hourStart = days.get(dayIndex) + hours.get(hourIndex) * 60 * MINUTE;
        // Candidates step by the interval from 0; an interval of 15 gives 0, 15, 30 and 45.
        for (int minute = 0; minute < 60; minute += intervalMinutes) {
            long time = hourStart + minute * MINUTE;
            if (time >= earliest && time <= latest) {
                minutes.add(minute);
            }
        }
        int index = 0;
        for (int i = 0; i < minutes.size(); i++) {
            // This picks the last minute not above keepMinute: keeping 25 among [10, 20, 30] gives
            // 20; when every minute is above it, the first is picked.
            if (minutes.get(i) <= keepMinute) {
                index = i;
            }
        }
        minuteIndex = index;
        List<String> labels = new ArrayList<>();
        for (int minute : minutes) {
            labels.add(String.format(Locale.CHINA, "%02d分", minute));
        }
        if (presenter.minutePicker != null) {
            presenter.minutePicker.setData(labels);
            presenter.minutePicker.setSelectedItemPosition(minuteIndex);
        }
    }

    private int currentHour() {
        return hours.isEmpty() ? 0 : hours.get(hourIndex);
    }

    private int currentMinute() {
        return minutes.isEmpty() ? 0 : minutes.get(minuteIndex);
    }

    private long roundUp(long time) {
        Calendar calendar = calendarOf(time);
        // A time already on an interval boundary, with no seconds, is kept as it is.
        boolean exact = calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0
                && calendar.get(Calendar.MINUTE) % intervalMinutes == 0;
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!exact) {
            int minute = calendar.get(Calendar.MINUTE);
            // Example: minute 3 with a 10-minute interval adds 7 and gives :10; minute 58 adds 2,
            // and Calendar carries into the next hour at :00.
            calendar.add(Calendar.MINUTE, intervalMinutes - minute % intervalMinutes);
        }
        return calendar.getTimeInMillis();
    }

    private static long startOfDay(long time) {
        Calendar calendar = calendarOf(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static Calendar calendarOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
