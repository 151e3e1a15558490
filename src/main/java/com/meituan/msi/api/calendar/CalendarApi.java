/*
 * Exposes the calendar APIs: adding a one-off or repeating event and removing an event, each
 * either written directly to the calendar content provider or handed to the system calendar app,
 * chosen by the request's switchToCalendar flag. Adding runs validateAddParam first, builds an
 * RRULE string only for repeat requests, then fills ContentValues or an insert Intent, converting
 * Unix seconds to milliseconds (all-day events are snapped to a day start). Removal parses the
 * event id and deletes by URI, or opens the calendar at the given start time. requirePermissions
 * asks for calendar write access only on the direct-write paths. CalendarAccount is a small value
 * holder ordered by priority and rank.
 */
package com.meituan.msi.api.calendar;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.YogaParentCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.saferun.SafeRunTask;
import com.meituan.msi.util.TaskScheduler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarApi implements IMsiApi , YogaParentCallback{

    public static final int DEFAULT_CALENDAR_ID = 1;
    /**
     * Inner error codes handed to ApiError.fromCode or ApiError.fromInnerCode; the HTTP-like first
     * argument of onError (400 or 500) is chosen separately at each call site.
     */
    public static final int CODE_RESOLVER_ERROR = 10001;
    public static final int CODE_CALENDAR_FAILURE = 20001;
    public static final int CODE_DELETE_FAILED = 20002;
    public static final int CODE_CALL_CALENDAR_EXCEPTION = 20003;
    public static final int CODE_CALENDAR_ERROR = 20001;
    public static final int CODE_ALARM_ERROR = 20005;
    public static final int CODE_INSERT_FAILED = 20006;

    public static final String CALENDARS_URI = "content://com.android.calendar/calendars";
    public static final int METHOD_ALERT = 1;
    /**
     * Base URIs for direct provider writes: events are inserted first, and a reminder row then
     * points back at the new event's id.
     */
    public static final String EVENTS_URI = "content://com.android.calendar/events";
    public static final String REMINDERS_URI = "content://com.android.calendar/reminders";

    public static final String ERROR_GET_CALENDAR_ACCOUNT = "get calendar account error";
    public static final String ERROR_ADD_EVENT = "add calendar event error";
    public static final String ERROR_ADD_ALARM = "add calendar alarm error";
    public static final String ERROR_START_TIME_INVALID = "param error: param.startTime should be correct Unix timestamp";
    public static final String ERROR_EVENT_ID_INVALID = "param error: param.eventId should be number string";
    public static final String ERROR_START_TIME_UNDEFINED = "param error: param.startTime is undefined";
    public static final String ERROR_TITLE_UNDEFINED = "param error: param.title is undefined";
    public static final String ERROR_START_AFTER_END = "param error: param.startTime need to be less than param.endTime";
    public static final String ADD_CALENDAR_API_NAME = "addPhoneCalendar";
    public static final String ADD_REPEAT_CALENDAR_API_NAME = "addPhoneRepeatCalendar";
    public static final String REMOVE_CALENDAR_API_NAME = "removePhoneCalendar";

    public static final int MAX_RETRY_COUNT = 5;
    // data check
    public static long ZERO_TIME = 0;
    /**
     * Lower bound in seconds checked by removeViaSystemCalendar; validateAddParam checks the same
     * value (1000000000L) as a literal, so changing one does not change the other.
     */
    public static long MIN_UNIX_TIMESTAMP = 100000_0000L;   // 这个对应的日期是2001年

    /**
     * Only the direct-write paths need "Calendar.write": when switchToCalendar is true the system
     * calendar app does the writing, so an empty array is returned. A param of the wrong type also
     * falls through to the empty array, and addPhoneRepeatCalendar passes the instanceof check
     * because its param type is passed to handleAddCalendar as an AddPhoneCalendarParam.
     */
    @Override
    public String[] requirePermissions(String apiName, Object param) {
        if((ADD_CALENDAR_API_NAME.equals(apiName) || ADD_REPEAT_CALENDAR_API_NAME.equals(apiName)) && param instanceof AddPhoneCalendarParam && !((AddPhoneCalendarParam)param).switchToCalendar){
            return new String[] {"Calendar.write"};
        }
        if(REMOVE_CALENDAR_API_NAME.equals(apiName) && param instanceof RemovePhoneCalendarParam && !((RemovePhoneCalendarParam)param).switchToCalendar){
            return new String[] {"Calendar.write"};
        }
        return new String[0];
    }

    @MsiApiMethod(name = ADD_CALENDAR_API_NAME, request = AddPhoneCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneCalendar(AddPhoneCalendarParam param, ApiCallback callback) {
        handleAddCalendar(param, callback);
    }

    @MsiApiMethod(name = ADD_REPEAT_CALENDAR_API_NAME, request = AddPhoneRepeatCalendarParam.class, response = AddPhoneCalendarResponse.class)
    public void addPhoneRepeatCalendar(AddPhoneRepeatCalendarParam param, ApiCallback callback) {
        handleAddCalendar(param, callback);
    }

    @MsiApiMethod(name = REMOVE_CALENDAR_API_NAME, request = RemovePhoneCalendarParam.class)
    public void removePhoneCalendar(RemovePhoneCalendarParam param, ApiCallback callback) {
        removeCalendar(param, callback);
    }

    // 直接写入日历数据库插入日程
    public final void insertCalendarEvent(final ApiCallback callback, AddPhoneCalendarParam param, String rrule) {

        String mPrivacyToken = param._mt != null ? param._mt.sceneToken : "";
        ContentResolverGuard contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), mPrivacyToken);
        if(contentResolver == null) {
            callback.onError(500, "create resolver error", ApiError.fromInnerCode(CODE_RESOLVER_ERROR));
            return;
        }

        ContentValues event  = buildEventValues(param, DEFAULT_CALENDAR_ID);
        if(rrule != null) {
            // A non-null rrule (repeat requests only) turns the single event into a recurring one.
            event.put(CalendarContract.Events.RRULE, rrule);
        }

        // 插入事件信息
        Uri url = contentResolver.insert(Uri.parse(EVENTS_URI), event);
        if(url == null) {
            callback.onError(500, "insert content failed", ApiError.fromCode(CODE_INSERT_FAILED));
            return;
        }

        String eventId = url.getLastPathSegment();

        if(param.alarm) {
            ContentValues alarmContentValues = buildAlarmValues(param, url);
            Uri alertUri = contentResolver.insert(Uri.parse(REMINDERS_URI), alarmContentValues);
            if(alertUri == null) {
                MsiLogger.log("insert alarm failed");
            }
        }

        callback.onSuccess(new AddPhoneCalendarResponse(eventId));
    }

    /**
     * Success is reported whatever resultCode the calendar app returns, and without an eventId,
     * because the app does not hand one back. An exception thrown while starting the activity is
     * caught and reported as CODE_CALL_CALENDAR_EXCEPTION instead of propagating to the caller.
     */
    public final void insertViaSystemCalendar(final ApiCallback callback, final AddPhoneCalendarParam param, final String rrule){
        Intent intent = buildInsertIntent(param);
        if(rrule != null) {
            intent.putExtra(CalendarContract.Events.RRULE, rrule);
        }
        try {
            callback.startActivityForResult(intent, new ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    MsiLogger.log("Calendar system result:" + resultCode);
                    callback.onSuccess(new AddPhoneCalendarResponse());
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    callback.onError(500,"call system calendar: " + errorCode + ", " + errorMsg, ApiError.fromCode(CODE_CALENDAR_FAILURE) );
                }
            });
        } catch (Exception e){
            MsiLogger.log("Calendar system error: " + MsiLogger.getStackTrace(e));
            callback.onError(ApiResponse.API_EXCEPTION,"call calendar error: " + e.getMessage(), ApiError.fromCode(CODE_CALL_CALENDAR_EXCEPTION) );
        }
    }

    /**
     * Validation runs before any provider or Intent work, so a rejected request touches nothing.
     * Only AddPhoneRepeatCalendarParam gets a recurrence rule; plain adds pass null, which both
     * insert paths treat as no RRULE.
     */
    public final void handleAddCalendar(AddPhoneCalendarParam param, ApiCallback callback) {
        String msg = validateAddParam(param);
        if(msg != null) {
            callback.onError(400,msg, ApiError.fromCode(29999) );
            return;
        }

        String rrule = null;
        if(param instanceof AddPhoneRepeatCalendarParam) {
            rrule = buildRecurrenceRule((AddPhoneRepeatCalendarParam)param);
        }

        if(param.switchToCalendar){
            insertViaSystemCalendar(callback, param, rrule);
        } else {
            insertCalendarEvent(callback, param, rrule);
        }
    }

    // 拼接描述和链接，两者都为空时返回空串
    @NonNull
    public final String buildDescription(@NonNull AddPhoneCalendarParam param) {
        if (!TextUtils.isEmpty(param.description) && !TextUtils.isEmpty(param.url)) {
            return param.description + " \n" + param.url;
        } else if(!TextUtils.isEmpty(param.description)) {
            return param.description;
        } else if(!TextUtils.isEmpty(param.url)) {
            return param.url;
        } else {
            return "";
        }

    }

    // 根据eventId删除已经增加的日历
    public final void removeCalendarEvent(RemovePhoneCalendarParam param, ApiCallback callback) {
        long eventId = 0l;
        try {
            eventId = Long.parseLong(param.eventId);
        } catch (Exception e) {
            callback.onError(400, ERROR_EVENT_ID_INVALID, ApiError.fromCode(29999));
            return;
        }

        String mPrivacyToken = param._mt != null ? param._mt.sceneToken : "";
        ContentResolverGuard contentResolver = Privacy.createContentResolver(MsiEnvironment.getContext(), mPrivacyToken);
        if(contentResolver == null) {
            callback.onError(500, "create resolver error", ApiError.fromCode(59996));
            return;
        }
        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        int deleteCount = contentResolver.delete(deleteUri, null, null);
        if(deleteCount > 0) {
            callback.onSuccess("");
        } else{
            callback.onError(500, "delete failed by eventId, no data can delete", ApiError.fromInnerCode(CODE_CALENDAR_FAILURE));
        }
    }

    /**
     * The reminder row is linked to the event through the id parsed from the event's insert URI.
     * For timed events alarmOffset is divided by 60 with integer division, so 900 becomes 15
     * minutes and 90 becomes 1; all-day events get no MINUTES value.
     */
    public final ContentValues buildAlarmValues(AddPhoneCalendarParam params, Uri eventUri) {
        ContentValues alarmMap = new ContentValues();
        alarmMap.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        if (!params.allDay) {
            alarmMap.put(CalendarContract.Reminders.MINUTES, params.alarmOffset/60);
        }
        alarmMap.put(CalendarContract.Reminders.METHOD, METHOD_ALERT); // 默认提醒事件为：1
        return alarmMap;
    }

    /**
     * 取时间戳在本地时区对应的日期，返回该日期UTC零点的毫秒时间戳.
     * @param dateUtcSecs UNIX时间戳（秒）
     */
    public final long getUtcDayStart(long dateUtcSecs) {
        Calendar localTime = java.util.Calendar.getInstance();
        Calendar specificTime = java.util.Calendar.getInstance();
        localTime.setTimeZone(TimeZone.getDefault());   // 时区应该是设为Android运行环境的默认时区
        specificTime.setTimeZone(TimeZone.getTimeZone("UTC"));  // 时区为UTC，也就是0时区
        localTime.setTime(new Date(dateUtcSecs*1000));
        specificTime.set(localTime.get(Calendar.YEAR),
                localTime.get(Calendar.MONTH), localTime.get(Calendar.DATE), 0, 0, 0);
        return specificTime.getTimeInMillis();
    }

    /**
     * Timed events just scale seconds to milliseconds; all-day events store the UTC start of each
     * local date, as getUtcDayStart does, so the day does not shift with the device zone. Both the
     * start and end are converted the same way, and the event time zone is always the device
     * default.
     */
    public final ContentValues buildEventValues(AddPhoneCalendarParam param, int defaultCalendarId) {
        long startMillis = param.startTime;
        long endtMillis = param.endTime;
        if (param.allDay) {
            // 这里对日期凌晨零点进行校准
            startMillis = getUtcDayStart(startMillis);
            endtMillis = getUtcDayStart(endtMillis);
        } else {
            startMillis = startMillis * 1000;
            endtMillis = endtMillis * 1000;
        }

        ContentValues eventMap = new ContentValues();
        eventMap.put(CalendarContract.Events.TITLE, param.title);
        eventMap.put(CalendarContract.Events.DESCRIPTION, buildDescription(param));
        eventMap.put(CalendarContract.Events.CALENDAR_ID, defaultCalendarId);
        eventMap.put(CalendarContract.Events.EVENT_LOCATION, param.location);
        eventMap.put(CalendarContract.Events.DTSTART, startMillis);
        eventMap.put(CalendarContract.Events.DTEND, endtMillis);
        eventMap.put(CalendarContract.Events.HAS_ALARM, param.alarm);
        eventMap.put(CalendarContract.Events.ALL_DAY, param.allDay);
        // 设置事件时区
        eventMap.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return eventMap;
    }


    // 构造插入日历的Intent
    public final Intent buildInsertIntent(AddPhoneCalendarParam param) {
        long startMillis = param.startTime;
        long endtMillis = param.endTime;
        if (param.allDay) {
            java.util.Calendar specificTime = java.util.Calendar.getInstance();
            specificTime.setTime(new Date(1000 * startMillis));
            specificTime.setTimeZone(TimeZone.getDefault());
            specificTime.set(specificTime.get(Calendar.YEAR),
                    specificTime.get(Calendar.MONTH), specificTime.get(Calendar.DATE), 0, 0, 0);
            startMillis = specificTime.getTimeInMillis();
            endtMillis = specificTime.getTimeInMillis();
        } else {
            startMillis =startMillis * 1000;
            endtMillis = endtMillis * 1000;
        }
        return new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endtMillis)
                .putExtra(CalendarContract.Events.TITLE, param.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, buildDescription(param))
                .putExtra(CalendarContract.Events.ALL_DAY, param.allDay)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
                .putExtra(CalendarContract.Events.HAS_ALARM, param.alarm)
                      .putExtra(CalendarContract.Events.EVENT_LOCATION, param.location);
    }


    // 一次性和重复日程公有的数据参数检查
    public final String validateAddParam(AddPhoneCalendarParam param){
        long startTime = param.startTime;
        String title = param.title;
        long endTime = param.endTime;
        if(startTime == 0L) {
            return ERROR_START_TIME_UNDEFINED;
        }
        if(TextUtils.isEmpty(title)) {
            return ERROR_TITLE_UNDEFINED;
        }
        if(startTime < 1000000000L) {
            return ERROR_START_TIME_INVALID;
        }

        if (!param.allDay && startTime > endTime) {
            return ERROR_START_AFTER_END;
        }
        if(param instanceof AddPhoneRepeatCalendarParam){
            Long repeatEndTime = ((AddPhoneRepeatCalendarParam)param).repeatEndTime;
            if(repeatEndTime != null && repeatEndTime < param.startTime){
                return "repeatEndTime param error";
            }
        }
        return null;
    }

    // 构造重复日程
    @SuppressLint("SimpleDateFormat")
    public final String buildRecurrenceRule(AddPhoneRepeatCalendarParam param){

        String rule = "";
        String freq = "MONTHLY";
        switch (param.repeatInterval == null ? "month" : param.repeatInterval) {
            case "month":
                freq = "MONTHLY";
                break;
            case "year":
                freq = "YEARLY";
                break;
            case "week":
                freq = "WEEKLY";
                break;
            case "day":
                freq = "DAILY";
                break;
            default:
                freq = "MONTHLY";
                break;
        }
        rule =  rule + "FREQ=" + freq;
        if(param.repeatEndTime != null) {
            Long endTimestamp = param.repeatEndTime > 0 ? param.repeatEndTime : 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
            // 'Z' 后缀表示UTC时间
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            rule =  rule + ";UNTIL=" + format.format(endTimestamp*1000);
        }
        return rule;
    }


    // 通过系统日历删除日程
    public final void removeViaSystemCalendar(final RemovePhoneCalendarParam param, final ApiCallback callback) {
        // The two messages are kept apart: 0 means the field was missing, while a non-zero value
        // below the bound (for example 123) means it is not a valid timestamp.
        if(param.startTime < MIN_UNIX_TIMESTAMP) {
            callback.onError(400,
                    (param.startTime == ZERO_TIME) ? ERROR_START_TIME_UNDEFINED : ERROR_START_TIME_INVALID,
                    ApiError.fromCode(29999));
            return;
        }

        TaskScheduler.post(new SafeRunTask(callback) {
            @Override
            public void execute() {
                long startMillis = param.startTime * 1000;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                builder.appendPath(Long.toString(startMillis));
                intent.setData(builder.build());
                callback.startActivityForResult(intent, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        MsiLogger.log("Calendar system delete result:" + resultCode);
                        callback.onSuccess("");
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onError(errorCode, errorMsg, ApiError.fromInnerCode(CODE_DELETE_FAILED));
                    }
                });
            }
        });
    }


    // 删除日历事件
    public final void removeCalendar(RemovePhoneCalendarParam param, ApiCallback callback) {
        // The same switchToCalendar flag that requirePermissions checks decides between opening
        // the system calendar and deleting from the provider directly.
        if(param.switchToCalendar){
            removeViaSystemCalendar(param, callback);
        } else  {
            removeCalendarEvent(param, callback);
        }
    }


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public static class CalendarAccount implements Comparable<CalendarAccount> {


        public static int STATUS_UNKNOWN = -1;
        public static int STATUS_ERROR = -2;
        public static int STATUS_INVALID  = -3;
        public static int STATUS_SYNCED = 1;
        public static int STATUS_PENDING = 2;

        public int status;
        public int accountId;
        public String accountName;
        public String accountType;
        public String ownerAccount;
        public int priority;
        public int rank;

        public CalendarAccount(){
            accountId = -1;
        }

        public static CalendarAccount ofStatus(int status) {
            CalendarAccount account = new CalendarAccount();
            account.status = status;
            return account;
        }

        /**
         * Builds a one-line log string; accountType, priority and rank are not included.
         */
        public String describe(String msg) {
            return new StringBuilder().append("Calendar ").append("msg: ").append(msg)
                    .append(" status: ").append(status)
                    .append(" accountId: ").append(accountId)
                    .append(" accountName: ").append(accountName)
                    .append(" ownerAccount: ").append(ownerAccount)
                    .toString();
        }

        public CalendarAccount setAccountId(int accountId) {
            this.accountId = accountId;
            return this;
        }

        public CalendarAccount setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public CalendarAccount setAccountType(String accountType) {
            this.accountType = accountType;
            return this;
        }

        public CalendarAccount setOwnerAccount(String ownerAccount) {
            this.ownerAccount = ownerAccount;
            return this;
        }

        public CalendarAccount setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public CalendarAccount setRank(int rank) {
            this.rank = rank;
            return this;
        }

        @Override
        public int compareTo(CalendarAccount o) {
            if (o == null) {
                return 1;
            }

            return ((priority - o.priority)<<1) + ((rank - o.rank));
        }
    }

}
