/*
 * Checks ShareLauncher.startShare end to end. The started intent must be pinned to the caller's
 * package and carry a "filter" extra equal to the caller's hashCode as a string; that string is
 * the action the caller's local receiver listens on. The test then plays the share screen's role
 * by broadcasting the same result twice on that action. It expects the message text to appear once
 * in the caller's window and the caller's context tag to be empty afterwards.
 */
package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {

    /**
     * Counts matching TextViews depth-first. A matching TextView returns 1 without looking
     * further, a non-group view that does not match returns 0, and a group sums the counts of its
     * children.
     */
    private static int countText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return 1;
        }
        int n = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += countText(group.getChildAt(i), text);
            }
        }
        return n;
    }

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void theShareScreenIsStartedAndItsResultMessageIsShownOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShareLauncher.startShare(activity, new Intent("com.sankuai.android.share.test.SHARE"));

        // Takes the next intent the shadow activity recorded, or null if startShare started
        // nothing.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(activity.getPackageName(), started.getPackage());
        String action = started.getStringExtra("filter");
        // The action is the caller's hashCode in decimal; for example, a hashCode of 123456 gives
        // the action "123456".
        assertEquals(Integer.toString(activity.hashCode()), action);

        // The "message" extra is the text expected in the caller's window. sendBroadcastSync
        // delivers to matching receivers on the calling thread before it returns.
        Intent result = new Intent(action).putExtra("message", "分享成功").putExtra("showBottom", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(result);
        // The ShareBroadcastReceiver unregisters on its first delivery: a second result shows nothing more.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(result);
        // Runs anything the receiver posted to the main thread before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();

        View content = activity.getWindow().getDecorView();
        assertEquals(1, countText(content, "分享成功"));
        // The context tag for this caller is empty once its result has been delivered.
        assertTrue(ShareLauncher.getContextTag(activity).isEmpty());
    }
}
