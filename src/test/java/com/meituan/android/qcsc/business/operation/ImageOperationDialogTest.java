package com.meituan.android.qcsc.business.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.qcsc.share.ShareCallback;
import com.meituan.android.qcsc.share.ShareHandler;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.android.share.interfaces.ShareChannel;
import com.sankuai.android.share.interfaces.ShareResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageOperationDialogTest {

    public static class Host extends BaseActivity {
    }

    private Host host;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        ShareManager.getInstance().setHandler(null);
    }

    private Fragment shown() {
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentByTag("image_operation");
    }

    @Test
    public void theOperationImageOpensItsPageAndClosesTheDialog() {
        OperationModel model = new OperationModel();
        model.promotionId = 5;
        model.imageUrl = "https://example.com/promo.png";
        model.jumpUrl = "https://example.com/promo";
        ImageOperationDialog.showOperationDialog(host, model, 0, "c_home", "order-1", false);
        Fragment dialog = shown();
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.iv_share_btn).getVisibility());

        dialog.getView().findViewById(R.id.iv_operation_img).performClick();

        assertNull(shown());
        Intent opened = Shadows.shadowOf(host.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.toUri(0).contains("example.com"));
    }

    @Test
    public void theShareButtonClosesTheDialogAndSharesTheImage() {
        final ShareParams[] shared = new ShareParams[1];
        ShareManager.getInstance().setHandler(new ShareHandler() {
            @Override
            public void share(Context context, ShareParams params, ShareCallback callback) {
                shared[0] = params;
                callback.onShareResult(ShareChannel.Type.WEIXIN_FRIEDN, ShareResult.Status.COMPLETE);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
            }

            @Override
            public void close() {
            }
        });
        ImageOperationDialog.showShareDialog(host, "https://example.com/share.png", "https://example.com/button.png",
                ImageOperationDialog.SHARE_OPRATION, "c_trip", "order-1", true);
        Fragment dialog = shown();
        View shareButton = dialog.getView().findViewById(R.id.iv_share_btn);
        assertEquals(View.VISIBLE, shareButton.getVisibility());

        shareButton.performClick();
        ShadowLooper.idleMainLooper();

        assertNull(shown());
        assertEquals("https://example.com/share.png", shared[0].shareBean.imageUrl);
        assertEquals(384, shared[0].sourceType);
    }

    @Test
    public void theCloseButtonClosesTheDialog() {
        OperationModel model = new OperationModel();
        model.imageUrl = "https://example.com/promo.png";
        ImageOperationDialog.showOperationDialog(host, model, 0, "c_home", "order-1", false);
        Fragment dialog = shown();

        dialog.getView().findViewById(R.id.iv_operation_close_btn).performClick();

        assertNull(shown());
    }
}
