package com.sankuai.xm.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.meituan.qcs.client.android.MApplication;
import com.sankuai.xm.base.IMToolsInstaller;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewActivity;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.listener.ListenerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of a session that no order opened (the kit's own chat fragment), after the
 * program's start: each row on its sender's side, a link's tap opening its page, a picture's tap
 * showing the session's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {

    private static final SessionId SESSION = new SessionId(7L, 1, (short) 0, (short) 0);

    @Before
    public void start() {
        // Android creates the app's declared providers (the chat SDK's installer among them)
        // before the application; this host leaves that to the test.
        Robolectric.setupContentProvider(IMToolsInstaller.class, RuntimeEnvironment.getApplication().getPackageName() + ".IMToolsInstaller");
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        IMClient.getInstance().uid = 42L;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
        ListenerManager.getInstance().unregisterSessionCallback("7");
    }

    private static <T extends IMMessage> T kept(T message, long from, long cts) {
        message.setMsgUuid("uuid-" + cts);
        message.setChatId(7L);
        message.setCategory(1);
        message.setFromUid(from);
        message.setCts(cts);
        IMClient.getInstance().insertLocalMessage(message);
        return message;
    }

    private static TextMessage text(String words) {
        TextMessage message = new TextMessage();
        message.setText(words);
        return message;
    }

    /** The screens opened, closed after the test: the SDK's activity tracker outlives the test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private SessionActivity open() {
        return show(SessionActivity.class, new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, SESSION));
    }

    private static BaseMsgView row(SessionActivity activity, int position) {
        SessionFragment fragment = (SessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        ListView list = (ListView) fragment.messageListView.findViewById(android.R.id.list);
        return (BaseMsgView) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theRidersAndTheDriversRowsLieOnTheirSides() {
        kept(text("where are you"), 42L, 1000);
        kept(text("at the gate"), 9L, 2000);
        SessionActivity activity = open();

        BaseMsgView rider = row(activity, 0);
        assertEquals(4, rider.style);
        LinearLayout riderLine = (LinearLayout) rider.avatarView.getParent();
        assertEquals(Gravity.END, riderLine.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertSame(rider.avatarView, riderLine.getChildAt(riderLine.getChildCount() - 1));

        BaseMsgView driver = row(activity, 1);
        assertEquals(0, driver.style);
        LinearLayout driverLine = (LinearLayout) driver.avatarView.getParent();
        assertEquals(Gravity.START, driverLine.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertSame(driver.avatarView, driverLine.getChildAt(0));
        // the sender's avatar (the default portrait until it is known) and a plain bubble
        assertNotNull(driver.avatarView.getDrawable());
        assertNotNull(driver.container.getBackground());
    }

    @Test
    public void aLinksTapOpensItsPageInTheChatsWebScreen() {
        LinkMessage link = new LinkMessage();
        link.title = "行程分享";
        link.url = "https://trip.example/share/42";
        kept(link, 9L, 1000);
        LinkMessage noPage = new LinkMessage();
        noPage.title = "没有链接";
        kept(noPage, 9L, 2000);
        SessionActivity activity = open();

        ChatLinkMsgView row = (ChatLinkMsgView) row(activity, 0);
        row.container.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://trip.example/share/42", opened.getStringExtra("link_url"));
        assertEquals("行程分享", opened.getStringExtra("title"));
        WebViewActivity page = show(WebViewActivity.class, opened);
        assertFalse(page.isFinishing());

        // a link without its address opens nothing
        row(activity, 1).container.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPicturesTapShowsTheSessionsPicturesFromIt() throws Exception {
        ImageMessage first = new ImageMessage();
        first.originUrl = "https://files.invalid/p/first.jpg";
        first.type = "jpg";
        kept(first, 9L, 1000);
        File picture = new File(FileUtils.joinPath(IMClient.getInstance().getMediaDir(4), "gate.jpg"));
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageMessage second = new ImageMessage();
        second.originPath = picture.getPath();
        second.type = "jpg";
        kept(second, 9L, 2000);
        SessionActivity activity = open();

        ChatPictureMsgView row = (ChatPictureMsgView) row(activity, 1);
        row.container.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<Uri> shown = opened.getParcelableArrayListExtra(MediaPreviewActivity.EXTRA_URIS);
        assertEquals(Uri.parse(first.originUrl), shown.get(0));
        assertEquals(Uri.fromFile(picture), shown.get(1));

        MediaPreviewActivity preview = show(MediaPreviewActivity.class, opened);
        assertEquals(2, preview.pager.getAdapter().getCount());
        assertEquals(1, preview.pager.getCurrentItem());
        // the picture on the device shows itself, the one on the server the loader's placeholder
        assertEquals(2, preview.pager.getChildCount());
        int decoded = 0;
        for (int i = 0; i < 2; i++) {
            ImageView page = (ImageView) preview.pager.getChildAt(i);
            decoded += page.getDrawable() instanceof BitmapDrawable ? 1 : 0;
            assertNotNull(page.getDrawable());
        }
        assertEquals(1, decoded);

        // a preview with no pictures closes
        MediaPreviewActivity empty = show(MediaPreviewActivity.class, new Intent(activity, MediaPreviewActivity.class));
        assertTrue(empty.isFinishing());
    }
}
