/*
 * Tests SettingAddressActivity against FakeServer. The saved home and work addresses load into
 * their rows. Outside edit mode, a row opens SearchLocationActivity for a result. The toolbar
 * button toggles edit mode, in which rows open nothing and delete buttons appear. A deletion only
 * changes the row locally until editing ends, and then exactly that address is cleared on the
 * server.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingAddressActivityTest {
    private final FakeServer server = new FakeServer();

    @Before
    public void setUp() {
        // FakeServer matches a reply by path suffix, so a request to the clean path does not end
        // with the position key, and the two replies do not collide.
        server.replies.put("iapp/v1/user/position",
                "{\"home\":{\"address\":\"8 Home Street\"},\"work\":{\"address\":\"9 Work Road\"}}");
        server.replies.put("iapp/v1/user/position/clean", "{}");
        server.install();
    }

    @After
    public void tearDown() {
        server.uninstall();
    }

    private static String text(SettingAddressActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedAddressesAreShownAndADeletedOneIsClearedOnTheServerWhenEditingEnds() {
        SettingAddressActivity activity = Robolectric.buildActivity(SettingAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingAddressActivity.class)).setup().get();
        // Idling delivers the position reply to the two address rows.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("8 Home Street", text(activity, R.id.tv_home_address));
        assertEquals("9 Work Road", text(activity, R.id.tv_work_address));
        View delete = activity.findViewById(R.id.tv_toolbar_right);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // outside editing a row opens the search for that address
        activity.findViewById(R.id.rl_home).performClick();
        // getNextStartedActivityForResult removes the intent it returns, so the null check further
        // on only sees activities started after this point.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchLocationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("extra_skip_code", -1));

        delete.performClick();
        assertEquals(activity.getString(R.string.qcsc_complete), text(activity, R.id.tv_toolbar_right));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_editstatus_home).getVisibility());
        // while editing, rows don't open the search
        activity.findViewById(R.id.rl_work).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // At this point the row falls back to its "set home" prompt, and no clean request has been
        // sent yet.
        activity.findViewById(R.id.tv_delete_home).performClick();
        assertEquals(activity.getString(R.string.qcsc_setting_address_setting_home), text(activity, R.id.tv_home_address));
        assertTrue(!server.wasSent("iapp/v1/user/position/clean", "positionType"));

        // ending the edit sends the deletion of home only
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only home was deleted, so positionType=1 goes out and positionType=2 must not. The
        // toolbar goes back to its delete label, and the work address is untouched.
        assertTrue(server.wasSent("iapp/v1/user/position/clean", "positionType=1"));
        assertTrue(!server.wasSent("iapp/v1/user/position/clean", "positionType=2"));
        assertEquals(activity.getString(R.string.qcsc_delete), text(activity, R.id.tv_toolbar_right));
        assertEquals("9 Work Road", text(activity, R.id.tv_work_address));
    }
}
