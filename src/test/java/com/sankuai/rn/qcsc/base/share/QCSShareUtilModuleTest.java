package com.sankuai.rn.qcsc.base.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.ui.share.ShareDialogController;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareFragment;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QCSShareUtilModuleTest {

    private com.meituan.android.qcsc.share.ShareHandler before;
    private FragmentActivity activity;
    private QCSShareUtilModule share;

    @Before
    public void setUp() {
        before = ShareManager.getInstance().handler;
        ShareManager.getInstance().setHandler(new ShareDialogController());
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new BaseRNPackage().createNativeModules(reactContext)) {
            if ("QCSShareUtil".equals(module.getName())) {
                share = (QCSShareUtilModule) module;
            }
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
    }

    @After
    public void tearDown() {
        ShareManager.getInstance().setHandler(before);
    }

    @Test
    public void aScriptShareOpensThePanelAndHearsTheChannelAndResultInScriptNumbers() {
        assertNotNull(share);
        RecordingCallback callback = new RecordingCallback();
        share.share("{\"cid\":\"c_page\",\"channel\":[7,8],\"defaultPayload\":{\"title\":\"T\",\"content\":\"C\",\"url\":\"https://u.example\"}}", callback);
        shadowOf(Looper.getMainLooper()).idle();

        ShareFragment panel = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareDialogController.FRAGMENT_TAG);
        assertNotNull(panel);
        assertEquals("T", panel.shareBean.title);
        // each channel shows its own picture, not the grey default
        List<Integer> colours = new ArrayList<>();
        collectIconColours(panel.getView(), colours);
        assertTrue(colours.size() > 1);
        assertEquals(colours.size(), new HashSet<>(colours).size());
        // a cancelled share to WeChat friends: channel 8, status 2
        panel.sendResult(ShareHandler.ShareChannel.WEIXIN_FRIEDN, ShareCallback.ShareResult.CANCEL);
        assertArrayEquals(new Object[]{8, 2}, callback.args);
        // a panel with nothing to share fails on no channel: -2, 1
        panel.sendResult(ShareHandler.ShareChannel.INVALID, ShareCallback.ShareResult.FAILED);
        assertArrayEquals(new Object[]{-2, 1}, callback.args);
    }

    @Test
    public void theTripShareSheetSharesTheDriversCarWithTheGivenLink() {
        RecordingCallback callback = new RecordingCallback();
        share.tripShareSheet("{\"name\":\"Wang\",\"lpn\":\"A12345\",\"carColor\":\"white\"}", "{\"partnerName\":\"P\"}",
                "{\"shareUrl\":\"https://trip.example\"}", "{\"orderId\":\"o1\"}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(callback.args);

        ShareFragment panel = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(ShareDialogController.FRAGMENT_TAG);
        assertNotNull(panel);
        // the trip goes out per channel: the WeChat friends bean carries the link and the car
        assertEquals("https://trip.example", panel.shareBeans.get(128).url);
        assertTrue(panel.shareBeans.get(128).content.contains("A12345"));
    }

    private static void collectIconColours(View view, List<Integer> out) {
        if (view.getId() == R.id.share_image
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            out.add(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(1, 1));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIconColours(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static class RecordingCallback implements Callback {
        Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }
    }
}
