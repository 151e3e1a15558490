/*
 * Exposes a web-page bridge call that deletes calendar events on the device, wired like the query
 * handler. exec takes "params", deleteCalendarEvent always goes through
 * CalendarUtils.checkAndRequestPermission, and a grant leads to deletePhoneRepeatCalendar. Events
 * can be chosen by id, by exact title plus start and end time, or by both; each chosen rule runs
 * on its own and the pair of outcomes is mapped to one result code. Success is reported with
 * CalendarUtils.errorJson(1, "success") and failures with negative codes through an
 * ICalendarCallback wrapping this handler.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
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

import org.json.JSONObject;

public class KNBCalendarRemoveJsHandler extends BaseJsHandler {

    /**
     * Static hook read by the PatchProxy.isSupport check in each method except the anonymous
     * permission callback; a successful check sends the call to PatchProxy.accessDispatch and
     * skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "CalendarEvent";

    @Override
    public void exec() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 16542800)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 16542800);
            return;
        }

        // Created before the try so the catch can report through it as well.
        ICalendarCallback callback = new JsCallbackWrapper(this);
        try {
            // A missing "params" key or one that is not an object ends as code -1 "no params
            // args", without throwing.
            if (jsBean().argsJson != null && jsBean().argsJson.optJSONObject("params") != null) {
                JSONObject param = jsBean().argsJson.getJSONObject("params");

                deleteCalendarEvent(jsHost().getContext(), param, callback);
            } else {
                callback.onFail(-1, "no params args");
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.logCaughtException(e,
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler",
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler.exec()");
            callback.onFail(-1, "Crash log " + e.getMessage());

            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#addCalendarEvent", false);
        }

    }

    @Override
    public String getSignature() {
        Object[] patchArgs = new Object[0];
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 765908)) {
            return (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 765908);
        }

        String signature = "EvmHtwt+0AmlREZmlMXVLPx/n8fOc67Q7WIvvgne23oDMiGtJuL2VIx/mGg12M7zjdtHoz/Wgvx8jE3LJBgGJQ==";
        return signature;
    }

    private void deletePhoneRepeatCalendar(@NonNull JSONObject param, @NonNull final ICalendarCallback callback) {
        Object[] patchArgs = new Object[]{param, callback};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 16732675)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 16732675);
            return;
        }
        try {
            // Absent markers are -1 and ""; an explicit eventId, startTime or endTime of -1 counts
            // as absent.
            final int eventId = param.optInt("eventId", -1);
            final String title = param.optString("title", "");
            final long begin = param.optLong("startTime", -1);
            final long end = param.optLong("endTime", -1);
            final boolean hasOnlyEventId = eventId != -1;
            final boolean hasOnlyTitleBeginEnd = !TextUtils.isEmpty(title) && begin != -1 && end != -1;

            // With neither an id nor a full title, start and end set, nothing is deleted and the
            // result is code -1.
            if (!hasOnlyEventId && !hasOnlyTitleBeginEnd) {
                callback.onFail(-1, "params can not meet the deletion condition");
                return;
            }

            ContentResolverGuard resolver = Privacy.createContentResolver(jsHost().getContext(), CalendarUtils.getSceneToken(param));
            if (resolver == null) {
                callback.onFail(-1, "get ContentResolver failed by token");

                return;
            }

            boolean deleteByEventId = false;
            if (hasOnlyEventId) {
                Uri deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId);
                int rows = resolver.delete(deleteUri, null, null);

                deleteByEventId = rows != -1;
            }

            boolean deleteByTitleAndTime = false;
            if (hasOnlyTitleBeginEnd) {

                // Only the id is read because each matched row is then deleted by its own URI.
                final String[] FIELD_PROJECTION =
                        new String[]{
                                Events._ID
                        };

                // The clause built below is "((title = ?) AND (dtstart = ?) AND (dtend = ?))",
                // filled by the three arguments in the same order.
                final StringBuilder selection = new StringBuilder();
                selection.append("(");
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

                selection.append(")");

                QcscLogger.e(TAG, "selection = " + selection.toString());

                // Times pass through CalendarUtils.secondsToMillis and are matched by exact
                // equality, so the stored values must match exactly.
                String[] selectionArgs = {title, String.valueOf(CalendarUtils.secondsToMillis(begin)), String.valueOf(CalendarUtils.secondsToMillis(end))};
                Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, FIELD_PROJECTION, selection.toString(), selectionArgs, null);
                try {
                if (cursor != null && cursor.getCount() > 0) {

                    int deleteCount = 0;
                    // Each matched row is deleted one at a time; deleteCount counts the delete
                    // calls that did not return -1.
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(Events._ID));

                        Uri deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, id);
                        int rows = resolver.delete(deleteUri, null, null);
                        if (rows != -1) {

                            deleteCount++;
                        }
                    }

                    // One counted delete is enough for this rule to count as successful.
                    deleteByTitleAndTime = deleteCount > 0;
                }
                } finally {
                    // Closed in finally so the cursor is released even if a delete inside the loop
                    // throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // When both rules were requested: both succeed gives success, only the id delete gives
            // -3, only the title and time delete gives -2, and neither gives -1.
            if (hasOnlyEventId && hasOnlyTitleBeginEnd) {
                if (deleteByEventId && deleteByTitleAndTime) {

                    JSONObject result = CalendarUtils.errorJson(1, "success");

                    callback.onSuccess(result);
                } else if (deleteByEventId) {
                    callback.onFail(-3, "delete success by eventId, delete failed by title+startTime+endTime");
                } else if (deleteByTitleAndTime) {
                    callback.onFail(-2, "delete success by title+startTime+endTime, delete failed by eventId");
                } else {

                    callback.onFail(-1, "delete failed , no data can delete");
                }
            } else if (hasOnlyEventId) {
                if (deleteByEventId) {
                    JSONObject result = CalendarUtils.errorJson(1, "success");
                    callback.onSuccess(result);
                } else {

                    callback.onFail(-1, "delete failed , no data can delete");
                }
            } else if (hasOnlyTitleBeginEnd) {

                if (deleteByTitleAndTime) {
                    JSONObject result = CalendarUtils.errorJson(1, "success");

                    callback.onSuccess(result);
                } else {

                    callback.onFail(-1, "delete failed , no data can delete");
                }
            }

        } catch (Throwable e) {
            ErrorLogger.Instance.logCaughtException(e,
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler",
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler.deletePhoneRepeatCalendar(org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
            callback.onFail(-1, "Crash log " + e.getMessage());

            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#deletePhoneRepeatCalendar", false);
        }
    }

    public void deleteCalendarEvent(@NonNull final Context context, @NonNull final JSONObject param, @NonNull final ICalendarCallback callback) {
        Object[] patchArgs = new Object[]{context, param, callback};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 11291744)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 11291744);
            return;
        }
        try {
            // Unlike the query handler there is no requestPermission option; this path always uses
            // checkAndRequestPermission.
            CalendarUtils.checkAndRequestPermission(context, CalendarUtils.getSceneToken(param), new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean isGrant) {
                    if (isGrant) {
                        deletePhoneRepeatCalendar(param, callback);
                    } else {
                        // Denial uses -1000, separate from the -1 used for other failures.
                        callback.onFail(-1000, "request Permission failed");
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.Instance.logCaughtException(e,
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler",
                    "com.meituan.android.qcsc.business.common.knbextend.KNBCalendarRemoveJsHandler.deleteCalendarEvent(android.content.Context,org.json.JSONObject,com.meituan.android.qcsc.business.common.knbextend.ICalendarCallback)");
            callback.onFail(-1, "Crash log " + e.getMessage());

            CrashReporter.reportCaughtThrowable(e, "CalendarHelper#addCalendarEvent", false);
        }
    }
}
