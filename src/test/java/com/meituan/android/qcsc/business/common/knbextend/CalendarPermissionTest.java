package com.meituan.android.qcsc.business.common.knbextend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A page's qcsc.addCalendarEvent after the program's start, with the calendar permission held. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPermissionTest {

    /** The system calendar: one account, and the rows inserted into it. */
    public static class FakeCalendarProvider extends ContentProvider {
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void startWithConsent() {
        app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        FakeCalendarProvider.inserted.clear();
        Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    private JSONObject add(JSONObject params) throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, "qcsc.addCalendarEvent");
        CalendarJsHandlersTest.FakeHost host = new CalendarJsHandlersTest.FakeHost();
        JsBean bean = new JsBean();
        bean.method = "qcsc.addCalendarEvent";
        bean.callbackId = "cb";
        bean.argsJson = new JSONObject().put("params", params);
        handlers.get(0).setJsHost(host);
        handlers.get(0).setJsBean(bean);
        handlers.get(0).exec();
        String js = host.scripts.get(host.scripts.size() - 1);
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
    }

    @Test
    public void theCalendarBridgeAddsAnEventOnceGranted() throws Exception {
        // "Calendar" is a known permission: not held yet, it is refused rather than unknown.
        assertEquals(-4, PrivacyGuard.checkPermission(app, "Calendar", "calendar"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        JSONObject ride = add(new JSONObject().put("title", "接机").put("startTime", 1893456000L).put("endTime", 1893459600L));
        assertEquals(ride.toString(), "success", ride.getString("status"));
        assertEquals(1, ride.getJSONObject("data").getLong("eventId"));
        assertEquals("接机", FakeCalendarProvider.inserted.get(0).getAsString(CalendarContract.Events.TITLE));
        // the event's reminder follows it
        assertEquals(1L, (long) FakeCalendarProvider.inserted.get(1).getAsLong("event_id"));

        JSONObject noTitle = add(new JSONObject().put("startTime", 1893456000L));
        assertEquals("fail", noTitle.getString("status"));
        assertTrue(noTitle.getString("errorMsg").contains("title"));
    }
}
