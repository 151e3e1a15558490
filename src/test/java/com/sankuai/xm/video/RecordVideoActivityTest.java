/*
 * Drives the record screen under Robolectric through the shared VideoAgent singleton. The agent is
 * given a folder, then recordVideo queues an intent, and the test builds the activity from that
 * intent. Raw touch events go to the record button, and the callback's slots show what the screen
 * reported back.
 */
package com.sankuai.xm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The record screen, opened by {@link VideoAgent#recordVideo} into the agent's folder: a press
 * released before the long-press window drops the clip and the screen is ready again; the return
 * button closes it and tells the caller. Without a usable folder nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    /**
     * Single-slot arrays let the anonymous callback write results that the test methods read back
     * afterwards.
     */
    private final int[] cancels = new int[1];
    private final VideoInfo[] recorded = new VideoInfo[1];

    private final RecordCallback callback = new RecordCallback() {
        @Override
        public void onSuccess(VideoInfo videoInfo) {
            recorded[0] = videoInfo;
        }

        @Override
        public void onCancel() {
            cancels[0]++;
        }
    };

    /**
     * The agent is a static singleton; clearing it after each test keeps one test's folder from
     * carrying into the other.
     */
    @After
    public void resetAgent() {
        VideoAgent.instance = null;
    }

    private static void touch(RecordVideoActivity activity, int action) {
        // Both events carry time 0 and point (0,0); only the action differs, so an UP sent
        // straight after a DOWN is a press held for no time.
        activity.recordButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void shortPressDropsTheClipAndReturnCancels() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the shadow application before the screen is built; the folder
        // test skips this because no screen opens there.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File dir = new File(app.getCacheDir(), "videos");
        assertTrue(VideoAgent.getInstance().initDir(dir.getPath()));

        assertTrue(VideoAgent.getInstance().recordVideo(app, callback));
        // recordVideo only queues the intent, so the test takes it from the shadow and builds the
        // activity itself with setup().
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), intent.getComponent().getClassName());
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        assertEquals(RecordVideoActivity.STATE_IDLE, activity.state);

        touch(activity, MotionEvent.ACTION_DOWN);
        assertEquals(RecordVideoActivity.STATE_RECORDING, activity.state);
        touch(activity, MotionEvent.ACTION_UP);
        assertEquals(RecordVideoActivity.STATE_IDLE, activity.state);

        // One click must give exactly one cancel and no recorded clip.
        activity.returnView.performClick();
        assertEquals(1, cancels[0]);
        assertNull(recorded[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noScreenWithoutAUsableFolder() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty path is rejected, so recordVideo must fail without queuing any intent.
        assertFalse(VideoAgent.getInstance().initDir(""));
        assertFalse(VideoAgent.getInstance().recordVideo(app, callback));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
