package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import android.content.Context;

import com.sankuai.xm.base.service.AndroidServiceRegistryProvider;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.service.ServiceRegistryProvider;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer;
import com.sankuai.xm.integration.mediapreviewer.PreviewOptions;
import com.sankuai.xm.integration.mediapreviewer.UriHeaderCache;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.listener.ListenerManager;
import com.sankuai.xm.ui.session.SessionActivity;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.SessionFragment;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture message kept on the device shows in the chat screen as the picture fragment's row,
 * with its downloaded thumbnail; a click hands the session's pictures to the host's previewer.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureMessageFragmentTest {

    @After
    public void tearDown() {
        // Every field set on the IMClient singleton in the test is put back, so the next test
        // starts logged out with no stored messages.
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
        // Opening the screen for chat 7 registers a session callback under "7", which stays until
        // it is removed here.
        ListenerManager.getInstance().unregisterSessionCallback("7");
        // Restores the Android registry provider, because the test replaces it with one that only
        // knows the previewer.
        AppServiceManager.setRegistryProvider(new AndroidServiceRegistryProvider());
        IMClient.getInstance().context = null;
    }

    @Test
    public void aPictureRowShowsItsThumbnailAndItsClickAsksForThePreviewer() throws Exception {
        // uid 42 is the logged-in user, while the picture comes from uid 9 in chat 7, category 1,
        // matching the session opened below.
        IMClient.getInstance().uid = 42L;
        IMClient.getInstance().context = RuntimeEnvironment.getApplication();
        ImageMessage picture = new ImageMessage();
        picture.thumbnailUrl = "https://files.invalid/p/thumb.jpg";
        picture.type = "jpg";
        picture.setMsgUuid("uuid-pic");
        picture.setChatId(7L);
        picture.setCategory(1);
        picture.setFromUid(9L);
        picture.setCts(1000);
        // The message is stored before the screen opens, so the screen's first load finds it.
        IMClient.getInstance().insertLocalMessage(picture);
        Intent intent = new Intent(RuntimeEnvironment.application, SessionActivity.class)
                .putExtra(SessionFragment.IM_SESSION, new SessionId(7L, 1, (short) 0, (short) 0));
        // setup() runs the activity through create, start and resume, and idleMainLooper then runs
        // the work that step posted, so the list is filled before it is read.
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        SessionFragment fragment = (SessionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.xmui_session_fragment_container);
        ListView list = (ListView) fragment.messageListView.findViewById(android.R.id.list);
        // The screen's child fragment manager holds the picture fragment under its class name.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag(PictureMessageFragment.class.getName()));
        // The thumbnail is on the device once downloaded (the SDK's folder of picture messages).
        File thumbnail = new File(FileUtils.joinPath(IMClient.getInstance().getMediaDir(4), "thumb.jpg"));
        thumbnail.getParentFile().mkdirs();
        thumbnail.createNewFile();

        // getView with a null convertView draws a fresh row for the only message, with tag type 4.
        ChatPictureMsgView row = (ChatPictureMsgView) list.getAdapter().getView(0, null, list);
        assertEquals(4, ((MessageTags.BaseTag) row.getTag()).type);
        assertEquals(thumbnail.getPath(), ((ImageMessage) row.message.content).getPath());

        final List<UriHeaderCache> previewed = new ArrayList<>();
        final IMediaPreviewer previewer = new IMediaPreviewer() {
            @Override
            public void previewMedia(Context context, PreviewOptions options, List<UriHeaderCache> caches) {
                previewed.addAll(caches);
            }
        };
        AppServiceManager.setRegistryProvider(new ServiceRegistryProvider() {
            @Override
            public <T> T getService(Class<T> cls) {
                return cls == IMediaPreviewer.class ? cls.cast(previewer) : null;
            }
        });
        // The click must pass exactly one cache to the previewer, whose thumbnail URI is the
        // message's thumbnailUrl.
        row.container.performClick();
        assertEquals(1, previewed.size());
        assertEquals(picture.thumbnailUrl, previewed.get(0).thumbUri.toString());
    }
}
