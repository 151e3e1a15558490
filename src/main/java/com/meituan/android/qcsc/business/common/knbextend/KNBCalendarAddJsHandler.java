/*
 * Handles a JavaScript bridge call that writes an event into the device calendar, optionally with
 * a repeat rule and a reminder. exec takes the "params" object from the call arguments and passes
 * it to addCalendarEvent, which asks CalendarUtils for calendar permission before anything is
 * written. Once permission is granted, addPhoneRepeatCalendar gets the event row from
 * getCalendarEvent and inserts it. getCalendarEvent picks the first calendar account, validates
 * the params with isErrorParam and converts the times. Results go back through one
 * ICalendarCallback: failures use code -1, or -1000 for refused permission, and success uses code
 * 1 with the new event id.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 添加日历事件的 KNB jsHandler
 *
 */
public class KNBCalendarAddJsHandler extends BaseJsHandler {
    /**
     * Every method in this class passes this field and its own numeric id to PatchProxy.isSupport;
     * when that returns true, the call goes through accessDispatch and returns before the method
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16497339)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16497339);
            return;
        }
        // One callback object carries the reply through the whole chain, including the permission
        // branch, so it is created before any step that can throw.
        ICalendarCallback jsonCallback = new CalendarJsCallback(this);
        try {
            // optJSONObject is the check so that a missing or non-object "params" value gets the
            // "no params args" failure instead of the exception that getJSONObject would throw.
            if (jsBean().argsJson != null && jsBean().argsJson.optJSONObject("params") != null) {
                JSONObject jsonObject = jsBean().argsJson.getJSONObject("params");
                addCalendarEvent(mJsHost.getContext(), jsonObject, jsonCallback);
            } else {
                jsonCallback.onFail(-1, "no params args");
            }
        } catch (Throwable e) {
            // Anything thrown here is logged and sent to the crash reporter, and the page still
            // receives a -1 failure carrying the exception message.
            ErrorLogger.Instance.reportException(e, KNBCalendarAddJsHandler.class.getCanonicalName(), "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarAddJsHandler.exec()");
            jsonCallback.onFail(-1, "Crash log " + e.getMessage());
            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#addCalendarEvent", false);
        }
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6815624)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6815624);
        }
        return "ZaHuoyHL1MlCWVV8lS0yBfltYwnpiQic7j1phbOblKucAsXDTpxNmt0bDHWXi4d3itud/JZvUI43W4uzlSFsiw==";
    }

    private void addCalendarEvent(@NonNull final Context context,
                                  @NonNull final JSONObject params,
                                  @NonNull final ICalendarCallback jsCallback) {
        if (PatchProxy.isSupport(new Object[]{context, params, jsCallback}, this, changeQuickRedirect, 1098244)) {
            PatchProxy.accessDispatch(new Object[]{context, params, jsCallback}, this, changeQuickRedirect, 1098244);
            return;
        }
        try {
            // The scene token read from params is used for this permission check and again for
            // each content resolver created later, so params must carry it for the whole call.
            CalendarUtils.checkAndRequestPermission(context, CalendarUtils.getSceneToken(params), new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean hasPermission) {
                    if (hasPermission) {
                        addPhoneRepeatCalendar(params, jsCallback);
                    } else {
                        // -1000 lets the page tell a refused permission apart from the -1 code
                        // used by every other failure in this class.
                        jsCallback.onFail(-1000, "request Permission failed");
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.Instance.reportException(e, KNBCalendarAddJsHandler.class.getCanonicalName(), "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarAddJsHandler.addCalendarEvent(android.content.Context,org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
            jsCallback.onFail(-1, "Crash log " + e.getMessage());
            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#addCalendarEvent", false);
        }
    }

    private void addPhoneRepeatCalendar(JSONObject params, ICalendarCallback jsCallback) {
        if (PatchProxy.isSupport(new Object[]{params, jsCallback}, this, changeQuickRedirect, 16253926)) {
            PatchProxy.accessDispatch(new Object[]{params, jsCallback}, this, changeQuickRedirect, 16253926);
            return;
        }
        try {
            Context context = mJsHost.getContext();
            // A null result means getCalendarEvent has already reported its own failure, so no
            // further reply is sent here.
            ContentValues values = getCalendarEvent(params, jsCallback);
            if (values == null) {
                return;
            }
            // The repeat rule is only written when repeatInterval is a non-empty string; without
            // it the event occurs once.
            if (!TextUtils.isEmpty(params.optString("repeatInterval", ""))) {
                values.put("rrule", getRepeatInterval(params));
            }
            Uri uri = Privacy.createContentResolver(context,
                    CalendarUtils.getSceneToken(params))
                    .insert(
                            CalendarContract.Events.CONTENT_URI, values);
            // The new row's id is read from the last path segment of the returned URI, so a URI
            // ending in /42 gives 42.
            long eventID = Long.parseLong(uri.getLastPathSegment());
            // alarm defaults to true here, the same default HAS_ALARM gets in getCalendarEvent, so
            // a reminder is added unless the page sends alarm as false.
            if (params.optBoolean("alarm", true)) {
                ContentValues reminders = getAlarmEvent(params, uri);
                Privacy.createContentResolver(context, CalendarUtils.getSceneToken(params)).insert(CalendarContract.Reminders.CONTENT_URI, reminders);
            }
            JSONObject data = new JSONObject();
            data.put("eventId", eventID);
            // Code 1 with an object holding eventId is the only success reply this class sends.
            jsCallback.onSuccess(CalendarUtils.codeJson(1, data, "success"));
        } catch (Throwable e) {
            ErrorLogger.Instance.reportException(e, KNBCalendarAddJsHandler.class.getCanonicalName(), "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarAddJsHandler.addPhoneRepeatCalendar(org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
            jsCallback.onFail(-1, "Crash log " + e.getMessage());
            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#addPhoneRepeatCalendar", false);
        }
    }

    /**
     * Returns the _ID of the first row in the Calendars table, or -1 when the query gives no
     * cursor or no rows; getCalendarEvent treats any negative result as a failure.
     */
    private int checkCalendarAccount(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 1693445)) {
            return (int) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 1693445);
        }
        Cursor cursor = Privacy
                .createContentResolver(QcscUtils.getAppContext(),
                        CalendarUtils.getSceneToken(params))
                .query(
                        CalendarContract.Calendars.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                return calId;
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Builds the reminder row, linked to the event by the id parsed from the insert URI. All-day
     * events get no minutes value. For other events, alarmOffset is divided by 60 with integer
     * division, so 900 gives 15, 59 gives 0, and a missing offset gives 0.
     */
    private ContentValues getAlarmEvent(JSONObject params, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{params, uri}, this, changeQuickRedirect, 15340257)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{params, uri}, this, changeQuickRedirect, 15340257);
        }
        ContentValues values = new ContentValues();
        values.put("event_id", ContentUris.parseId(uri));
        if (!params.optBoolean("allDay")) {
            values.put("minutes", params.optLong("alarmOffset", 0) / 60);
        }
        // 1 is the value of CalendarContract.Reminders.METHOD_ALERT.
        values.put("method", 1);
        return values;
    }

    //convert timeStamp to this day start time
    private long getAllDayTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 6786966)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 6786966);
        }
        // Worked case: on a device at UTC+8, a timestamp at 01:00 local time falls on the previous
        // day in UTC. The local date is kept, so the result is midnight UTC of the local date, not
        // of the UTC date.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeZone(TimeZone.getDefault());
        cal2.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal1.setTime(new Date(CalendarUtils.secondsToMillis(startTime)));
        // Only the year, month and day move from the local calendar to UTC. Milliseconds are
        // cleared, so the result is an exact midnight.
        cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DATE), 0, 0, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        return cal2.getTimeInMillis();
    }

    private ContentValues getCalendarEvent(JSONObject params, ICalendarCallback jsCallback) {
        if (PatchProxy.isSupport(new Object[]{params, jsCallback}, this, changeQuickRedirect, 12433593)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{params, jsCallback}, this, changeQuickRedirect, 12433593);
        }
        //check calendar account
        int account = checkCalendarAccount(params);
        // The account check runs before parameter validation, so a device with no calendar reports
        // the account error even when the params are also bad.
        if (account < 0) {
            jsCallback.onFail(-1, "get calendar account error");
            return null;
        }
        //check is Error Param
        if (isErrorParam(params, jsCallback)) {
            return null;
        }
        //set param
        long startTimestamp = params.optLong("startTime");
        // optLong would give 0 for a missing startTime, but isErrorParam has already rejected that
        // case; a missing endTime falls back to startTime.
        long endTimestamp = params.optLong("endTime", startTimestamp);
        long startMillis = 0, endMillis = 0;
        // All-day events keep only the local date of each time, as UTC midnight; timed events keep
        // the converted instants unchanged.
        if (params.optBoolean("allDay")) {
            //set all day time, starting at 00:00:00
            startMillis = getAllDayTime(startTimestamp);
            endMillis = getAllDayTime(endTimestamp);
        } else {
            startMillis = CalendarUtils.secondsToMillis(startTimestamp);
            endMillis = CalendarUtils.secondsToMillis(endTimestamp);
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, params.optString("title"));
        // The url is appended directly after the description with no separator, so description
        // "Ride" and url "abc" give "Rideabc"; with no url, the description is stored alone.
        values.put(CalendarContract.Events.DESCRIPTION, params.optString("description") + params.optString("url", ""));
        values.put(CalendarContract.Events.CALENDAR_ID, account);
        values.put(CalendarContract.Events.EVENT_LOCATION, params.optString("location"));
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.HAS_ALARM, Boolean.valueOf(params.optBoolean("alarm", true)));
        values.put(CalendarContract.Events.ALL_DAY, Boolean.valueOf(params.optBoolean("allDay", false)));
        // All-day events store UTC as the event time zone; other events store the device's default zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, params.optBoolean("allDay", false) ? "UTC" : TimeZone.getDefault().getID());
        return values;
    }

    /**
     * Return string like "FREQ=WEEKLY;UNTIL=yyyyMMddTHHmmssZ"
     */
    @SuppressLint("SimpleDateFormat")
    private String getRepeatInterval(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 4378636)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 4378636);
        }
        String repeatInterval = params.optString("repeatInterval");
        Long repeatEndTime = params.optLong("repeatEndTime");
        String rrule = "";
        // "day", "week" and "year" map to DAILY, WEEKLY and YEARLY; any other value, including
        // "month", gives MONTHLY.
        switch (repeatInterval) {
            case "day":
                rrule = new StringBuilder().append("FREQ=").append("DAILY").toString();
                break;
            case "week":
                rrule = new StringBuilder().append("FREQ=").append("WEEKLY").toString();
                break;
            case "year":
                rrule = new StringBuilder().append("FREQ=").append("YEARLY").toString();
                break;
            default:
                rrule = new StringBuilder().append("FREQ=").append("MONTHLY").toString();
                break;
        }
        // A missing repeatEndTime reads as 0 from optLong, and its one-character text fails this
        // test, so no UNTIL is added and the event repeats without end; a 10-digit value adds an
        // UNTIL clause.
        if (repeatEndTime != null && repeatEndTime.toString().length() >= 10) {
            // the trailing 'Z' marks UTC, so format in UTC
            SimpleDateFormat untilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            untilFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            rrule = rrule + ";UNTIL=" + untilFormat.format(CalendarUtils.secondsToMillis(repeatEndTime));
        }
        return rrule;
    }

    /**
     * Checks the params in a fixed order: missing startTime, then missing or empty title, then a
     * startTime under 10 characters, then, for timed events only, a start later than the end. On
     * the first problem found it sends that failure and returns true.
     */
    private boolean isErrorParam(JSONObject params, ICalendarCallback jsCallback) {
        if (PatchProxy.isSupport(new Object[]{params, jsCallback}, this, changeQuickRedirect, 10523536)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{params, jsCallback}, this, changeQuickRedirect, 10523536);
        }
        Object startTimeObj = params.opt("startTime");
        Object titleObj = params.opt("title");
        Object endTimeObj = params.opt("endTime");
        // Without endTime, the comparison below checks the start against itself and passes, so
        // equal start and end times are accepted.
        if (endTimeObj == null) {
            endTimeObj = startTimeObj;
        }
        if (startTimeObj == null) {
            jsCallback.onFail(-1, "param error: param.startTime is undefined");
            return true;
        } else if (titleObj == null || TextUtils.equals("", titleObj.toString())) {
            jsCallback.onFail(-1, "param error: param.title is undefined");
            return true;
        }
        // Only the text length is checked here, so "123456789" is rejected while any 10-character
        // value passes, numeric or not.
        if (startTimeObj.toString().length() < 10) {
            jsCallback.onFail(-1, "param error: param.startTime should be correct Unix timestamp");
            return true;
        }
        if (!params.optBoolean("allDay")) {
            // Both times are parsed from their text, so a non-numeric value throws
            // NumberFormatException here; the catch in addPhoneRepeatCalendar then replies with a
            // -1 crash message.
            if (Long.valueOf(startTimeObj.toString()) > Long.valueOf(endTimeObj.toString())) {
                jsCallback.onFail(-1, "param error: param.startTime need to be less than param.endTime");
                return true;
            }
        }
        return false;
    }
}
