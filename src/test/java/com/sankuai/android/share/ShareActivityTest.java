package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.interfaces.ShareActivityListener;
import com.sankuai.android.share.interfaces.ShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final List<String> heard = new ArrayList<>();

    private Intent panelIntent(String code) {
        Intent intent = new Intent("com.meituan.android.intent.action.COMMON_SHARE_DIALOG");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("listenercode", code);
        ShareActivity.listenerRegistry.register(code, new ShareActivityListener() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add(channel + " " + result);
            }

            @Override
            public void onChannelSelected(int channelType) {
                heard.add("picked " + channelType);
            }
        });
        return intent;
    }

    private static int positionOf(RecyclerView list, int channel) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ShareItem item = ((com.sankuai.android.share.keymodule.SharePanel.ShareRecycleViewAdapter) list.getAdapter()).getItem(i);
            if (item.getChannelId() == channel) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void thePanelOpensForItsActionAndTheCopyChannelPutsTheLinkOnTheClipboard() {
        Intent intent = panelIntent("copy");
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ShareActivity.class.getName(), resolved.activityInfo.name);
        ShareBaseBean bean = new ShareBaseBean("title", "content", "https://example.com/ride", "https://example.com/i.png");
        intent.putExtra("extra_share_data", bean);

        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ShareActivity activity = controller.get();
        ShareDialog dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag(ShareActivity.DIALOG_TAG);
        assertNotNull(dialog);
        assertEquals("分享至", dialog.titleView.getText().toString());
        // Social and function channels: two rows.
        RecyclerView functions = dialog.getView().findViewById(ShareResource.ShareIdRes.rv_func_channel);
        assertEquals(View.VISIBLE, functions.getVisibility());
        int copy = positionOf(functions, 2048);
        assertTrue(copy >= 0);
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        functions.layout(0, 0, 1080, functions.getMeasuredHeight());
        functions.findViewHolderForAdapterPosition(copy).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("picked 2048", heard.get(0));
        assertEquals("COPY COMPLETE", heard.get(1));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/ride", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterARotationThePanelStillTakesAPick() {
        Intent intent = panelIntent("rotate");
        intent.putExtra("extra_share_data", new ShareBaseBean("title", "content", "https://example.com/ride", "https://example.com/i.png"));
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        ShareDialog dialog = (ShareDialog) controller.get().getSupportFragmentManager().findFragmentByTag(ShareActivity.DIALOG_TAG);
        RecyclerView functions = dialog.getView().findViewById(ShareResource.ShareIdRes.rv_func_channel);
        assertNotNull("the restored panel has no channels", functions.getAdapter());
        functions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        functions.layout(0, 0, 1080, functions.getMeasuredHeight());
        functions.findViewHolderForAdapterPosition(positionOf(functions, 2048)).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("picked 2048", heard.get(0));
        assertEquals("COPY COMPLETE", heard.get(1));
    }

    @Test
    public void channelsWithoutTheirOwnBeanAreLeftOutAndTheCloseButtonCancels() {
        Intent intent = panelIntent("beans");
        SparseArray<ShareBaseBean> beans = new SparseArray<>();
        beans.put(2048, new ShareBaseBean("title", "content", "https://example.com/ride"));
        beans.put(1024, new ShareBaseBean("title", "content", "https://example.com/ride", "https://example.com/i.png"));
        Bundle data = new Bundle();
        data.putSparseParcelableArray("extra_share_data", beans);
        intent.putExtra("extra_share_data", data);

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        List<ShareItem> items = activity.getShareItems();
        assertEquals(2, items.size());
        assertEquals(2048, items.get(0).getChannelId());
        assertEquals(1024, items.get(1).getChannelId());

        ShareDialog dialog = (ShareDialog) activity.getSupportFragmentManager().findFragmentByTag(ShareActivity.DIALOG_TAG);
        dialog.getView().findViewById(ShareResource.ShareIdRes.share_bg).performClick();
        assertEquals("INVALID CANCEL", heard.get(0));
    }

    @Test
    public void withNothingToShareThePanelFailsAtOnce() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, panelIntent("none")).setup().get();
        assertEquals("INVALID FAILED", heard.get(0));
        assertTrue(activity.isFinishing());
        assertFalse(activity.getSupportFragmentManager().getFragments().size() > 0);
    }
}
