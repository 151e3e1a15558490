/*
 * Checks the share screen and its channel presenter under Robolectric. open() packs a share bean
 * and a channel bitmask into the intent extras that the activity reads. The tests then click
 * channel buttons and read the started intent, the latest toast, the clipboard or the callback
 * results. The application is initialised before each test. The share listener is a process-wide
 * singleton, so the test that sets it clears it again.
 */
package com.meituan.qcs.c.android.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.android.qcsc.share.ShareListener;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareParams;
import com.sankuai.android.share.constant.ShareStatus;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.presenter.ChangeDestinationPresenterImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Builds and fully sets up the screen for one fixed share bean; channels is a bitmask of the
     * channels to show, and -1 sets every bit of the int.
     */
    private ShareActivity open(int channels) {
        Intent intent = new Intent(RuntimeEnvironment.application, ShareActivity.class);
        intent.putExtra("extra_share_data", new ShareBaseBean("trip", "my trip", "https://example.org/trip/1"));
        intent.putExtra("extra_share_channel", channels);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void showsTheAskedChannelsAndHandsWeChatToItsSdk() {
        // A one-element array, so the anonymous listener can set a flag that the test method reads
        // after the call.
        final boolean[] shown = {false};
        ShareManager.getInstance().setListener(new ShareListener() {
            @Override
            public void onShareResult(ShareParams.ShareChannel channel, ShareStatus.ShareResultCode code) {
            }

            @Override
            public void onShareEmptyCallback() {
            }

            @Override
            public void onShareShown() {
                shown[0] = true;
            }
        });
        // 128 | 256 asks for the two WeChat channels; the asserts below find both WeChat views
        // visible and the SMS view gone.
        ShareActivity activity = open(128 | 256);
        // Cleared right after the screen opens: onShareShown has already fired during setup, and
        // the singleton would otherwise keep this listener for later tests.
        ShareManager.getInstance().setListener(null);
        assertTrue(shown[0]);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_share_weixin_friend).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_share_weixin_circle).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_share_sms).getVisibility());

        // No WeChat on the device: the SDK's check fails the share, which the screen tells.
        activity.findViewById(R.id.tv_share_weixin_friend).performClick();
        // The failed share finishes the screen and leaves the failure text as the latest toast.
        assertTrue(activity.isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsOpensTheMessagingAppWithTheLink() {
        ShareActivity activity = open(-1);
        activity.findViewById(R.id.tv_share_sms).performClick();
        Intent sms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("my trip https://example.org/trip/1", sms.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyChannelPutsTheLinkOnTheClipboard() {
        ShareActivity activity = open(-1);
        final List<ShareCallback.ShareResult> results = new ArrayList<>();
        // Calls the presenter directly rather than through a click, so the callback's channel and
        // the number of results it reports can be checked.
        ChangeDestinationPresenterImpl.share(activity, ShareParams.ShareChannel.COPY,
                new ShareBaseBean("trip", "my trip", "https://example.org/trip/1"),
                (channel, result) -> {
                    // The callback reports the ShareHandler COPY channel, a different enum from
                    // the ShareParams one passed in.
                    assertEquals(ShareHandler.ShareChannel.COPY, channel);
                    results.add(result);
                });
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/trip/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Exactly one result per share; a second callback for the same copy would fail this.
        assertEquals(1, results.size());
        assertEquals(ShareCallback.ShareResult.COMPLETE, results.get(0));

        // A share without a link fails and leaves the clipboard as it was.
        ChangeDestinationPresenterImpl.share(activity, ShareParams.ShareChannel.COPY,
                new ShareBaseBean("trip", "my trip"), (channel, result) -> results.add(result));
        // Index 1 is the second share's result, since the first share's COMPLETE stays at index 0.
        assertEquals(ShareCallback.ShareResult.FAILED, results.get(1));
        assertEquals("https://example.org/trip/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
