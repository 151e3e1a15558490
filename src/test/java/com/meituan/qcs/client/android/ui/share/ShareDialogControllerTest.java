package com.meituan.qcs.client.android.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.meituan.android.qcsc.share.ShareCallback;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.qcsc.share.ShareParams;
import com.sankuai.android.share.ShareFragment;
import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareChannel;
import com.sankuai.android.share.interfaces.ShareResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogControllerTest {

    private final List<String> heard = new ArrayList<>();

    private final ShareCallback callback = new ShareCallback() {
        @Override
        public void f(int status) {
            heard.add("picked " + status);
        }

        @Override
        public void onShareDismissed() {
        }

        @Override
        public void onShareResult(ShareChannel.Type shareChannel, ShareResult.Status shareResult) {
            heard.add(shareChannel + " " + shareResult);
        }
    };

    @After
    public void tearDown() {
        ShareManager.getInstance().setHandler(null);
    }

    @Test
    public void aShareThroughTheManagerShowsThePanelOverTheScreenAndCopiesTheLink() {
        ShareManager.getInstance().setHandler(new ShareDialogController());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SparseArray<ShareBaseBean> beans = new SparseArray<>();
        beans.put(2048, new ShareBaseBean("title", "content", "https://example.com/trip"));
        ShareManager.getInstance().share(screen, new ShareParams.Builder().setShareBeans(beans).build(), callback);
        ShadowLooper.idleMainLooper();

        ShareFragment panel = (ShareFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(ShareDialogController.FRAGMENT_TAG);
        assertNotNull(panel);
        RecyclerView list = panel.getView().findViewById(ShareResource.ShareIdRes.share_recycle);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("picked 2048", heard.get(0));
        assertEquals("COPY COMPLETE", heard.get(1));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/trip", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aShareWithNothingToShareFails() {
        ShareManager.getInstance().setHandler(new ShareDialogController());
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareManager.getInstance().share(screen, new ShareParams.Builder().build(), callback);
        ShadowLooper.idleMainLooper();
        assertEquals("null FAILED", heard.get(0));
    }
}
