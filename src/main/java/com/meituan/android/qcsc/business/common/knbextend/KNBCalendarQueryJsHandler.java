/*
 * Exposes a web-page bridge call that looks up calendar events on the device and answers through
 * an ICalendarCallback wrapping this handler. exec takes the "params" object from the call
 * arguments and passes it to queryCalendarEvent. That method settles calendar permission through
 * CalendarUtils, either by prompting or only by checking, and on a grant runs
 * queryPhoneRepeatCalendar. The final step matches events by id, by exact title plus start and end
 * time, or by either, and returns every matched row as a JSON array; each of the three methods
 * reports caught Throwables with code -1 and also logs them to ErrorLogger and CrashReporter.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.privacy.interfaces.ContentResolverGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KNBCalendarQueryJsHandler extends BaseJsHandler {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when the check succeeds,
     * the method hands its arguments to PatchProxy.accessDispatch and returns without running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only to log the SQL selection built in queryPhoneRepeatCalendar.
     */
    private static final String TAG = "CalendarEvent";

    @Override
    public void exec() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 13208052)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 13208052);
            return;
        }

        // Created before the try so the catch below can still report failure through the same
        // callback.
        ICalendarCallback callback = new JsCallbackWrapper(this);
        try {
            // optJSONObject returns null both when "params" is missing and when it is not an
            // object, so the getJSONObject call below cannot throw for those cases; both end in
            // code -1 "no params args".
            if (jsBean().argsJson != null && jsBean().argsJson.optJSONObject("params") != null) {
                JSONObject param = jsBean().argsJson.getJSONObject("params");

                queryCalendarEvent(jsHost().getContext(), param, callback);
            } else {
                callback.onFail(-1, "no params args");
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.logCaughtException(e,
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler",
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler.exec()");
            // getMessage may be null, in which case the text sent is "Crash log null".
            callback.onFail(-1, "Crash log " + e.getMessage());

            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#addCalendarEvent", false);
        }

    }

    @Override
    public String getSignature() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 1129669)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 1129669);
        }

        // Constant value returned as this handler's signature; nothing in this class builds or
        // checks it.
        String signature = "u9zxBoy/z6Vu8Fuh/+d3n4CzLAfmZQ3wfMFyptbiKBn7O4RfeZ63EAU4aF49qsMlKBl+8RDnSaNk25dzkodO5w==";
        return signature;
    }

    public void queryCalendarEvent(@NonNull final Context context, @NonNull final JSONObject param, @NonNull final ICalendarCallback callback) {
        Object[] patchArgs = new Object[]{context, param, callback};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 1755138)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 1755138);
            return;
        }
        try {

            // A missing key counts as false, so the default path goes to grantIfAllowed rather
            // than checkAndRequestPermission.
            final boolean requestPermission = param.optBoolean("requestPermission", false);
            final String sceneToken = CalendarUtils.getSceneToken(param);

            final PermissionCallback permissionCallback = new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean isGrant) {
                    // The grant flag is passed to the dispatch array as a Byte, 1 for true and 0
                    // for false.
                    Object[] lambdaArgs = new Object[]{param, callback, Byte.valueOf(isGrant ? (byte) 1 : (byte) 0)};
                    if (PatchProxy.isSupport(lambdaArgs, KNBCalendarQueryJsHandler.this,
                            KNBCalendarQueryJsHandler.changeQuickRedirect, 14869236)) {
                        PatchProxy.accessDispatch(lambdaArgs, KNBCalendarQueryJsHandler.this,
                                KNBCalendarQueryJsHandler.changeQuickRedirect, 14869236);
                        return;
                    }
                    if (isGrant) {
                        queryPhoneRepeatCalendar(param, callback);
                    } else {
                        // Denial uses -1000, separate from the -1 used for every other failure in
                        // this class.
                        callback.onFail(-1000, "no permission");
                    }
                }
            };

            if (requestPermission) {
                CalendarUtils.checkAndRequestPermission(context, sceneToken, permissionCallback);
            } else {
                CalendarUtils.grantIfAllowed(context, sceneToken, permissionCallback);
            }

        } catch (Throwable e) {
            ErrorLogger.Instance.logCaughtException(e,
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler",
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler.queryCalendarEvent(android.content.Context,org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
            callback.onFail(-1, "Crash log " + e.getMessage());

            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#queryCalendarEvent", false);
        }
    }

    public void queryPhoneRepeatCalendar(@NonNull JSONObject param, @NonNull final ICalendarCallback callback) {
        Object[] patchArgs = new Object[]{param, callback};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2153720)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2153720);
            return;
        }
        try {
            // Each field uses -1 or "" as its absent marker, so an explicit eventId or startTime
            // of -1 is treated the same as leaving it out; optInt and optLong also fall back to -1
            // for values that cannot be read as numbers.
            final int eventId = param.optInt("eventId", -1);
            final String title = param.optString("title", "");
            final long begin = param.optLong("startTime", -1);
            final long end = param.optLong("endTime", -1);
            // Both flags can be true at once, e.g. eventId 42 with title "Trip", startTime
            // 1700000000 and endTime 1700003600, which makes the query match by either rule.
            final boolean hasOnlyEventId = eventId != -1;
            final boolean hasOnlyTitleBeginEnd = !TextUtils.isEmpty(title) && begin != -1 && end != -1;

            if (!hasOnlyEventId && !hasOnlyTitleBeginEnd) {
                callback.onFail(-1, "params can not meet the deletion condition");
                return;
            }

            // The resolver is obtained per call for the scene token; a null result stops the query
            // with code -1.
            ContentResolverGuard resolver = Privacy.createContentResolver(jsHost().getContext(), CalendarUtils.getSceneToken(param));
            if (resolver == null) {
                callback.onFail(-1, "get ContentResolver failed by token");

                return;
            }

            Cursor cursor = null;
            try {
                // Column order here does not matter because each value is read back by name
                // through getColumnIndex.
                final String[] FIELD_PROJECTION =
                        new String[]{
                                Events._ID,
                                Events.TITLE,
                                Events.DTSTART,
                                Events.DTEND,
                                Events.DESCRIPTION
                        };

                List<String> selectionArgs = new ArrayList<>();
                final StringBuilder selection = new StringBuilder();
                // With both flags set the clause built below is "((_id = ?) OR ( (title = ?) AND
                // (dtstart = ?) AND (dtend = ?) ))", and with only one flag the outer parentheses
                // wrap just that part.
                selection.append("(");
                if (hasOnlyEventId) {
                    selection.append("(");

                    selection.append(Events._ID);
                    selection.append(" = ?");
                    selection.append(")");

                    // The id is added first so argument order follows placeholder order; the title
                    // and times are appended after it in the same order as their placeholders.
                    selectionArgs.add(String.valueOf(eventId));
                }

                if (hasOnlyTitleBeginEnd) {

                    if (hasOnlyEventId) {
                        selection.append(" OR ( ");
                    }
                    selection.append("(");

                    selection.append(Events.TITLE);
                    selection.append(" = ?");
                    selection.append(")");

                    selection.append(" AND ");

                    selection.append("(");
                    selection.append(Events.DTSTART);
                    selection.append(" = ?");
                    selection.append(")");

                    selection.append(" AND ");

                    selection.append("(");
                    selection.append(Events.DTEND);
                    selection.append(" = ?");
                    selection.append(")");

                    if (hasOnlyEventId) {
                        selection.append(" )");
                    }

                    selectionArgs.add(title);
                    // Start and end go through CalendarUtils.secondsToMillis before the
                    // comparison, and the provider compares them with exact equality, so events
                    // with any other stored times are not found.
                    selectionArgs.add(String.valueOf(CalendarUtils.secondsToMillis(begin)));
                    selectionArgs.add(String.valueOf(CalendarUtils.secondsToMillis(end)));
                }
                selection.append(")");

                QcscLogger.e(TAG, "selection = " + selection.toString());

                String[] selectionArray = new String[selectionArgs.size()];
                selectionArgs.toArray(selectionArray);
                // A null sort order leaves row order to the calendar provider.
                cursor = resolver.query(CalendarContract.Events.CONTENT_URI, FIELD_PROJECTION, selection.toString(), selectionArray, null);
                // A null cursor and an empty result both end as code -1 "no query data".
                if (cursor != null && cursor.getCount() > 0) {

                    JSONArray dataArray = new JSONArray();
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(Events._ID));
                        String titleName = cursor.getString(cursor
                                .getColumnIndex(Events.TITLE));
                        long dtStart = cursor.getLong(cursor
                                .getColumnIndex(Events.DTSTART));
                        long dtEnd = cursor.getLong(cursor
                                .getColumnIndex(Events.DTEND));
                        String description = cursor.getString(cursor
                                .getColumnIndex(Events.DESCRIPTION));

                        JSONObject item = new JSONObject();
                        // startTime and endTime are returned as the raw DTSTART and DTEND column
                        // values; the conversion applied to the inputs is not reversed here.
                        item.put("eventId", id);
                        item.put("title", titleName);
                        item.put("startTime", dtStart);
                        item.put("endTime", dtEnd);
                        item.put("description", description);

                        dataArray.put(item);
                    }

                    // Code 1 marks success and the matched rows go in as the data array.
                    JSONObject result = CalendarUtils.codeJson(1, dataArray, "success");

                    callback.onSuccess(result);

                } else {

                    callback.onFail(-1, "no query data");
                }

            } catch (Throwable e) {
                // This inner catch covers the query and the JSON building; the finally below
                // closes the cursor whether rows were read or an exception was thrown.
                ErrorLogger.Instance.logCaughtException(e,
                        "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler",
                        "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler.queryPhoneRepeatCalendar(org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
                callback.onFail(-1, "Crash log " + e.getMessage());
                CrashReporter.reportCaughtThrowable(e, "CalendarHelper#queryPhoneRepeatCalendar", false);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Throwable e) {
            // The outer catch covers parameter parsing and resolver creation, which run before the
            // cursor exists.
            ErrorLogger.Instance.logCaughtException(e,
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler",
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarQueryJsHandler.queryPhoneRepeatCalendar(org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
            callback.onFail(-1, "Crash log " + e.getMessage());
            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#queryPhoneRepeatCalendar", false);
        }
    }
}
