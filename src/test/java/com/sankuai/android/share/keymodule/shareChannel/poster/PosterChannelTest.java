/*
 * Sends POSTER and then SCREENSHOT_DOWNLOAD through ShareServiceDispatcher on one activity, and
 * refuses storage permission both times: first at the system request fragment, then in
 * SharePermissionDialogFragment. The poster share reports FAILED after the refusal. The silent
 * screenshot download reports nothing, so heard still has a single entry. Before each test, setUp
 * resets the privacy test context and then initializes the app.
 */
package com.sankuai.android.share.keymodule.shareChannel.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meituan.android.privacy.impl.PrivacyContextTest;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionRequester;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.SharePermissionDialogFragment;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareServiceDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosterChannelTest {

    @Before
    public void setUp() {
        // Clears privacy state left by earlier tests before the app is initialized again.
        PrivacyContextTest.reset();
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    /** Both save channels ask through the permission dialog; only a share that is not silent hears the refusal. */
    @Test
    public void aRefusedStoragePermissionFailsThePosterAndSilentlyEndsTheSave() {
        final List<String> heard = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add(channel + " " + result);
            }
        };
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        ShareServiceDispatcher.dispatch(screen, ShareHandler.ShareChannel.POSTER, new ShareBaseBean("title", "content"), callback);
        refuse(screen);
        assertEquals("[POSTER FAILED]", heard.toString());

        // A silent bean with no link and only an image URL. The silent flag is what keeps the
        // refusal from reaching the callback.
        ShareBaseBean silent = new ShareBaseBean("title", "content", null, "https://img.example/a.png");
        silent.silent = true;
        ShareServiceDispatcher.dispatch(screen, ShareHandler.ShareChannel.SCREENSHOT_DOWNLOAD, silent, callback);
        refuse(screen);
        // Still one entry: the silent save added no result.
        assertEquals(1, heard.size());
    }

    /** The user refuses the system's storage question, then the channel's own dialog. */
    private static void refuse(Activity screen) {
        // Dispatch queues the permission request; idling lets the request fragment be added before
        // the loop below looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        // Answers every PermissionRequester.RequestFragment with a denial, using its own request
        // code, as the system would after the user refuses.
        for (Fragment fragment : screen.getFragmentManager().getFragments()) {
            if (fragment instanceof PermissionRequester.RequestFragment) {
                fragment.onRequestPermissionsResult(PermissionRequester.REQUEST_CODE,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            }
        }
        // Runs the handling of the refusal, which brings up the channel's own permission dialog.
        shadowOf(Looper.getMainLooper()).idle();
        SharePermissionDialogFragment dialog = (SharePermissionDialogFragment) screen.getFragmentManager().findFragmentByTag("sharePermission");
        // Fails if the channel did not show its dialog, so both save channels have to ask through
        // it.
        assertTrue(dialog.isAdded());
        // notOpenView declines, which ends the share with no permission granted.
        dialog.getView().findViewById(R.id.notOpenView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
