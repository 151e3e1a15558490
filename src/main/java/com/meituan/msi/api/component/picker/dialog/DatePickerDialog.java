/*
 * Shows a date picker of up to three NumberPicker columns (year, month, day) and returns the
 * chosen date as a formatted string. showWithParam picks a date format and a column count from the
 * fields value. setupPickers then parses and checks the range and sets up year, month and day in
 * that order, and setupConfirmButton sends the result. Two listeners kept in fields keep the
 * columns in step: a year change resets the month range and then replays the month listener, which
 * resets the day range to the month's length or to the range edge.
 */
package com.meituan.msi.api.component.picker.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.meituan.msi.api.component.picker.bean.DatePickerParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * date picker dialog
 */
public class DatePickerDialog extends BasePickerDialog {
    /**
     * Each non-static method checks PatchProxy.isSupport with this field first; when it reports
     * support, the call goes through accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only assigned when createPickers returns enough columns, so in year or month mode the later
     * pickers may be null; the confirm handler checks for that.
     */
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;
    public NumberPicker yearPicker;
    /**
     * Kept as fields so the year listener can replay the month listener after changing the month
     * bounds; monthChangeListener stays null until setupDayPicker runs.
     */
    public NumberPicker.OnValueChangeListener yearChangeListener;
    public NumberPicker.OnValueChangeListener monthChangeListener;

    /**
     * DatePickerDialog构造方法
     */
    public DatePickerDialog(Activity activity) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 81656)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 81656);
            return;
        }
    }

    /**
     * Throws IllegalArgumentException before any picker is touched if a date fails to parse,
     * current is null or the range is inverted. The setup order year, month, day matters because
     * each step reads the picker set up before it.
     */
    public final void setupPickers(int pickerCount, SimpleDateFormat calendarFormat, String minDateStr, String maxDateStr,
            String chooseDateStr) throws IllegalArgumentException {

        if (PatchProxy.isSupport(
                new Object[]{pickerCount, calendarFormat, minDateStr, maxDateStr, chooseDateStr}, this,
                changeQuickRedirect, 158730)) {
            PatchProxy.accessDispatch(new Object[]{pickerCount, calendarFormat, minDateStr, maxDateStr, chooseDateStr},
                    this, changeQuickRedirect, 158730);
            return;
        }

        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        Calendar chooseDate = Calendar.getInstance();
        try {
            // Empty bounds fall back to a year 1 to 9999 range. parse reads from the start of the
            // text, so the same defaults are used for every format.
            minDate.setTime(calendarFormat.parse(TextUtils.isEmpty(minDateStr) ? "1-01-01" : minDateStr));
            maxDate.setTime(calendarFormat.parse(TextUtils.isEmpty(maxDateStr) ? "9999-12-31" : maxDateStr));
            // This exception is not caught below, because the catch only handles ParseException.
            if (chooseDateStr == null) {
                throw new IllegalArgumentException("current is null");
            }
            chooseDate.setTime(calendarFormat.parse(chooseDateStr));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        // For example, min 2020-03-15 with current 2020-03-10 fails here, so the dialog is never
        // shown with an out-of-range value.
        if (maxDate.before(minDate) || chooseDate.before(minDate) || chooseDate.after(maxDate)) {
            throw new IllegalArgumentException("range error");
        }
        NumberPicker[] pickers = createPickers(pickerCount, null);
        if (pickers.length < 1) return;
        yearPicker = pickers[0];
        setupYearPicker(minDate, maxDate, chooseDate);

        if (pickers.length < 2) return;
        monthPicker = pickers[1];
        setupMonthPicker(minDate, maxDate, chooseDate);

        if (pickers.length < 3) return;
        dayPicker = pickers[2];
        setupDayPicker(minDate, maxDate, chooseDate);
    }

    public final void setupDayPicker(final Calendar minDate, final Calendar maxDate, Calendar chooseDate) {
        if (PatchProxy.isSupport(new Object[]{minDate, maxDate, chooseDate}, this, changeQuickRedirect, 4953385)) {
            PatchProxy.accessDispatch(new Object[]{minDate, maxDate, chooseDate}, this, changeQuickRedirect, 4953385);
            return;
        }
        // Recomputes the day bounds for the given year and 0-based month. A boundary month uses
        // the range's own day limit; otherwise the bound is the month's real length.
        monthChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange (NumberPicker picker, int oldVal, int newVal) {
                int year = getYearPicker(DatePickerDialog.this).getValue();
                int max = -1;
                int min = -1;
                int actualMax;
                if (year == maxDate.get(Calendar.YEAR) && newVal == maxDate.get(Calendar.MONTH)) {
                    max = maxDate.get(Calendar.DATE);
                }
                if (year == minDate.get(Calendar.YEAR) && newVal == minDate.get(Calendar.MONTH)) {
                    min = minDate.get(Calendar.DATE);
                }
                // Example: year 2024, newVal 1 (February), not a boundary month, gives a day range
                // of 1 to 29. If min is 2024-02-10, the range becomes 10 to 29.
                if (max == -1 || min == -1) {
                    Calendar c = Calendar.getInstance();
                    // start from the first day so a late current day does not roll into the next month
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(Calendar.YEAR, year);
                    c.set(Calendar.MONTH, newVal);
                    actualMax = c.getActualMaximum(Calendar.DATE);
                    if (max == -1) {
                        max = actualMax;
                    }
                    if (min == -1) {
                        min = 1;
                    }
                }
                // NumberPicker moves its current value into the new range, so a day picked earlier
                // stays valid, for example 31 becomes 30 for April.
                getDayPicker(DatePickerDialog.this).setMaxValue(max);
                getDayPicker(DatePickerDialog.this).setMinValue(min);
            }
        };
        monthPicker.setOnValueChangedListener(monthChangeListener);
        // setValue does not fire the listener, so it is called by hand to set the first day
        // bounds. oldVal is not read.
        monthChangeListener.onValueChange(monthPicker, 0, chooseDate.get(Calendar.MONTH));

        dayPicker.setValue(chooseDate.get(Calendar.DAY_OF_MONTH));
    }

    public final void setupMonthPicker(final Calendar minDate, final Calendar maxDate, final Calendar chooseDate) {
        if (PatchProxy.isSupport(new Object[]{minDate, maxDate, chooseDate}, this, changeQuickRedirect,
                12317626)) {
            PatchProxy.accessDispatch(new Object[]{minDate, maxDate, chooseDate}, this, changeQuickRedirect, 12317626);
            return;
        }
        monthPicker.setFormatter (new NumberPicker.Formatter() {
            @Override
            public String format (int value) {
                // Month values follow Calendar.MONTH and run from 0 to 11, so value 0 is shown as
                // 1.
                return "" + (value + 1);
            }
        });
        yearChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange (NumberPicker picker, int oldVal, int newVal) {
                // Example: min 2020-03 gives min = 2, so in 2020 only months 3 to 12 are shown;
                // any other year allows all twelve.
                int max = 11;
                int min = 0;
                if (newVal == maxDate.get(Calendar.YEAR))
                    max = maxDate.get(Calendar.MONTH);
                if (newVal == minDate.get(Calendar.YEAR))
                    min = minDate.get(Calendar.MONTH);
                getMonthPicker(DatePickerDialog.this).setMaxValue(max);
                getMonthPicker(DatePickerDialog.this).setMinValue(min);

                // Null during setupMonthPicker's own first call, so the day bounds are set later
                // by setupDayPicker. After setup, this replay keeps the day range in step with a
                // year change.
                if (getMonthChangeListener(DatePickerDialog.this) != null) {
                    getMonthChangeListener(DatePickerDialog.this).onValueChange(
                        getMonthPicker(DatePickerDialog.this), getMonthPicker(DatePickerDialog.this).getValue(),
                        getMonthPicker(DatePickerDialog.this).getValue());
                }
            }
        };
        yearPicker.setOnValueChangedListener(yearChangeListener);
        // Called by hand so the month bounds match the initial year before monthPicker.setValue
        // runs below.
        yearChangeListener.onValueChange(yearPicker, 0, chooseDate.get(Calendar.YEAR));

        monthPicker.setValue(chooseDate.get(Calendar.MONTH));
    }

    public final void setupYearPicker(Calendar minDate, Calendar maxDate, Calendar chooseDate) {
        if (PatchProxy.isSupport(new Object[]{minDate, maxDate, chooseDate}, this, changeQuickRedirect,
                12514320)) {
            PatchProxy.accessDispatch(new Object[]{minDate, maxDate, chooseDate}, this, changeQuickRedirect, 12514320);
            return;
        }
        // The year picker shows real calendar years. Max is set before min, so the range from
        // minDate year to maxDate year applies before the current year is chosen.
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setValue(chooseDate.get(Calendar.YEAR));
    }

    public final void setupConfirmButton(final SimpleDateFormat calendarFormat) {
        if (PatchProxy.isSupport(new Object[]{calendarFormat}, this, changeQuickRedirect, 10758444)) {
            PatchProxy.accessDispatch(new Object[]{calendarFormat}, this, changeQuickRedirect, 10758444);
            return;
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In year-only mode the month and day come from today and day 1, but the "yyyy"
                // format prints only the year.
                Calendar calendar = Calendar.getInstance();
                // start from the first day so a late current day does not roll into the next month
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, getYearPicker(DatePickerDialog.this).getValue());
                if (getMonthPicker(DatePickerDialog.this) != null)
                    calendar.set(Calendar.MONTH, getMonthPicker(DatePickerDialog.this).getValue());
                if (getDayPicker(DatePickerDialog.this) != null)
                    calendar.set(Calendar.DAY_OF_MONTH, getDayPicker(DatePickerDialog.this).getValue());
                Map<String, Object> res = new HashMap<>();
                // The result uses the same format that parsed the input, so the caller gets back
                // text in the form it sent, for example "2024-02" in month mode.
                res.put("value", calendarFormat.format(calendar.getTime()));
                if (callback != null)
                    callback.onResult(res);
                // The dialog closes even when no callback is set.
                dismiss();
            }
        });
    }

    public void showWithParam(DatePickerParam param) throws IllegalArgumentException {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, 543596)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, 543596);
            return;
        }
        if (param == null) {
            throw new IllegalArgumentException("param is null");
        }
        if (param.range == null) {
            throw new IllegalArgumentException("range is null");
        }

        int pickerCount;
        SimpleDateFormat calendarFormat;
        String fields = param.fields;
        // An unknown or null fields value falls back to the year-only setup, the same as "year".
        if ("month".equals(fields)) {
            calendarFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            pickerCount = 2;
        } else if ("day".equals(fields)) {
            calendarFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            pickerCount = 3;
        } else if ("year".equals(fields)) {
            calendarFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            pickerCount = 1;
        } else {
            calendarFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
            pickerCount = 1;
        }

        DatePickerParam.Range range = param.range;
        // Bad input throws from here, so neither the confirm handler nor show is reached.
        setupPickers(pickerCount, calendarFormat, range.start, range.end, param.current);
        setupConfirmButton(calendarFormat);
        super.show();
    }

    /**
     * These static accessors let the anonymous listeners read the current pickers from the
     * enclosing dialog when they run.
     */
    public static NumberPicker getYearPicker(DatePickerDialog dialog) {
        return dialog.yearPicker;
    }

    public static NumberPicker getMonthPicker(DatePickerDialog dialog) {
        return dialog.monthPicker;
    }

    public static NumberPicker getDayPicker(DatePickerDialog dialog) {
        return dialog.dayPicker;
    }

    public static NumberPicker.OnValueChangeListener getMonthChangeListener(DatePickerDialog dialog) {
        return dialog.monthChangeListener;
    }
}
