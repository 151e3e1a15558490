/*
 * Robolectric tests cover the permission layer: ActivityPermissionGuard's check and request paths,
 * and PermissionGuard2's guarded call. setUp nulls the static instances and wipes the context,
 * sys, topActivity and both permission collections of PermissionGuard.Holder.INSTANCE, so no test
 * sees answers left by another. Checks go through the application, while a request needs a live
 * Activity. Grants and denials are driven through Robolectric's shadow of the application.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionRequester;
import com.meituan.android.privacy.proxy.PermissionGuard2;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityPermissionGuardTest {

    private Application app;

    @Before
    public void setUp() {
        // The guards are process-wide singletons; each test starts from a fresh application.
        app = RuntimeEnvironment.getApplication();
        // Nulling the static instance fields keeps getInstance from handing back an object built
        // against an earlier test's application.
        PermissionLifecycleCallbacks.instance = null;
        ActivityPermissionGuard.instance = null;
        PermissionGuard guard = PermissionGuard.Holder.INSTANCE;
        guard.context = null;
        guard.sys = null;
        guard.topActivity = null;
        // Both collections are emptied so that a grant or refusal recorded in an earlier test
        // cannot answer checkPermission here.
        guard.hasSysPermissions.clear();
        guard.permissions.clear();
    }

    @Test
    public void anActivityCreatedAfterTheFirstCheckGetsTheContextActivity() {
        // The first check runs before any Activity exists, so what follows shows that an activity
        // created later is still picked up.
        ActivityPermissionGuard.getInstance().checkPermission(app, "Locate.once", "test-token");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // contextActivity is expected to wrap the application, not the activity, and still answer
        // getPackageManager. topActivity is expected to hold the activity just built.
        ContextActivity contextActivity = PermissionGuard.Holder.INSTANCE.getSys().contextActivity;
        assertNotNull(contextActivity);
        assertSame(app, contextActivity.context);
        assertNotNull(contextActivity.getPackageManager());
        assertSame(activity, PermissionGuard.Holder.INSTANCE.topActivity.get());
    }

    @Test
    public void aPermissionTheAppLacksIsRefusedUntilTheSystemGrantsIt() {
        ActivityPermissionGuard guard = ActivityPermissionGuard.getInstance();
        // Robolectric starts with nothing granted, so the known name Locate.once is expected to
        // give -4. The unknown name gives a different value, -8.
        assertEquals(-4, guard.checkPermission(app, "Locate.once", "test-token"));
        assertEquals(-8, guard.checkPermission(app, "No.such.permission", "test-token"));

        // Granting coarse location alone is enough for Locate.once to check as 2.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(2, guard.checkPermission(app, "Locate.once", "test-token"));
    }

    @Test
    public void aRequestTheUserRefusesAnswersRefusedAndLeavesThePermissionDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        ActivityPermissionGuard.getInstance().requestPermission(activity, "Camera", "test-token", new PermissionResultListener() {
            @Override
            public void onResult(String permission, int result) {
                results.add(result);
            }
        });
        // Idling the main looper lets any work posted by the request run before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();

        PermissionRequester.RequestFragment fragment = null;
        // The fragments are scanned by type, and the last RequestFragment found is kept.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof PermissionRequester.RequestFragment) {
                fragment = (PermissionRequester.RequestFragment) f;
            }
        }
        assertNotNull(fragment);
        // No system dialog runs under Robolectric, so the test calls the fragment's result
        // callback itself with REQUEST_CODE and a denied camera grant.
        fragment.onRequestPermissionsResult(PermissionRequester.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // One callback with -7 is expected, and a later check of Camera also returns -7, so the
        // refusal is kept and not only reported.
        assertEquals(1, results.size());
        assertEquals(-7, (int) results.get(0));
        assertEquals(-7, ActivityPermissionGuard.getInstance().checkPermission(app, "Camera", "test-token"));
    }

    @Test
    public void aGuardedSystemCallRunsOnlyWithThePermission() {
        // The application is placed in ContextSingleton before PermissionGuard2 is built.
        ContextSingleton.setContext(app);
        PermissionGuard2 guard2 = new PermissionGuard2();
        // A one-element array lets the anonymous Action count its runs, because a captured local
        // int cannot be reassigned.
        final int[] calls = {0};
        PermissionGuard2.Action<String> action = new PermissionGuard2.Action<String>() {
            @Override
            public String call() {
                calls[0]++;
                return "ran";
            }
        };

        // With BLUETOOTH denied, call returns null and the counter stays 0, so the action is not
        // run without the permission.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH);
        assertNull(guard2.call("bluetooth.test", "test-token", new String[]{"BlueTooth"}, action));
        assertEquals(0, calls[0]);

        // Once granted, the same call returns the action's value, and exactly one run is counted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        assertEquals("ran", guard2.call("bluetooth.test", "test-token", new String[]{"BlueTooth"}, action));
        assertEquals(1, calls[0]);
    }
}
