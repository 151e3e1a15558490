package com.sankuai.xm.ui.messagefragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatUnKnownMsgView;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.StickerMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.tag.MessageTags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message fragments whose rows take their content from a provider, asked for their rows the way
 * the kit's message list asks: the kit's own content, or the content of the provider the host set
 * for the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRowFragmentsTest {

    @After
    public void tearDown() {
        UiController.getInstance().setMessageProvider((short) 5, 1, null);
        SessionCenter.getInstance().setSessionId(null);
    }

    private static <T extends MessageFragment> T host(T fragment) {
        if (SessionCenter.getInstance().getSessionId() == null) {
            SessionCenter.getInstance().setSessionId(new SessionId(7L, 1, (short) 0, (short) 0));
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "msg").commitNow();
        return fragment;
    }

    @Test
    public void textRowShowsTheTextAndIsReusedForTheNextMessage() {
        TextMessageFragment fragment = host(new TextMessageFragment());
        TextMessage first = new TextMessage();
        first.setText("driver is here");
        first.setFromName("driver");
        TextMessage second = new TextMessage();
        second.setText("coming");
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<IMMessage>(fragment.getActivity(), 0, new ArrayList<IMMessage>());
        adapter.add(first);
        adapter.add(second);

        ChatTextMsgView row = (ChatTextMsgView) fragment.getItemView(adapter, null, 0, first);
        assertEquals("driver is here", ((TextView) row.getContentView()).getText().toString());
        assertEquals("driver", row.nickView.getText().toString());
        MessageTags.BaseTag tag = (MessageTags.BaseTag) row.getTag();
        assertSame(first, tag.message);
        assertEquals(1, tag.type);

        View reused = fragment.getItemView(adapter, row, 1, second);
        assertSame(row, reused);
        assertEquals("coming", ((TextView) row.getContentView()).getText().toString());
    }

    @Test
    public void providerOfTheHostDrawsAndHandlesTheRowsOfItsChannel() {
        final List<IMMessage> clicked = new ArrayList<>();
        UiController.getInstance().setMessageProvider((short) 5, 1, new MessageViewProvider() {
            @Override
            public ProvidedContent getLayoutInfo(IMMessage message, long selfUid) {
                return new ProvidedContent(4, 1);
            }

            @Override
            public View createContentView(Context context, ViewGroup parent, int style) {
                TextView view = new TextView(context);
                view.setText("style " + style);
                return view;
            }

            @Override
            public void bindContentView(View contentView, int position, IMMessage message) {
            }

            @Override
            public void onContentClick(View contentView, IMMessage message) {
                clicked.add(message);
            }

            @Override
            public void onContentLongClick(View contentView, IMMessage message) {
            }
        });
        SessionCenter.getInstance().setSessionId(new SessionId(7L, 1, (short) 0, (short) 5));
        TextMessageFragment fragment = host(new TextMessageFragment());
        TextMessage message = new TextMessage();
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<IMMessage>(fragment.getActivity(), 0, Collections.<IMMessage>singletonList(message));

        ChatTextMsgView row = (ChatTextMsgView) fragment.getItemView(adapter, null, 0, message);
        assertEquals("style 4", ((TextView) row.getContentView()).getText().toString());
        row.container.performClick();
        assertEquals(Collections.singletonList(message), clicked);
    }

    @Test
    public void unknownTypeRowSaysTheTypeIsNotSupported() {
        UnKnownMessageFragment fragment = host(new UnKnownMessageFragment());
        IMMessage message = new IMMessage();
        ArrayAdapter<IMMessage> adapter = new ArrayAdapter<IMMessage>(fragment.getActivity(), 0, Collections.singletonList(message));

        ChatUnKnownMsgView row = (ChatUnKnownMsgView) fragment.getItemView(adapter, null, 0, message);
        assertEquals("暂不支持此类消息", ((TextView) row.getContentView()).getText().toString());
        assertSame(message, ((MessageTags.BaseTag) row.getTag()).message);
    }

    private static String contentOf(View row) {
        return ((TextView) ((com.sankuai.xm.chatkit.msg.view.BaseMsgView) row).getContentView()).getText().toString();
    }

    private static ArrayAdapter<IMMessage> adapterOf(MessageFragment fragment, IMMessage message) {
        return new ArrayAdapter<IMMessage>(fragment.getActivity(), 0, Collections.singletonList(message));
    }

    @Test
    public void generalLocationNoticeAndEmotionRowsShowTheirMessages() {
        GeneralMessageFragment general = host(new GeneralMessageFragment());
        GeneralMessage card = new GeneralMessage();
        card.summary = "order card";
        View row = general.getContentView(adapterOf(general, card), null, 0, card);
        assertEquals("order card", contentOf(row));
        assertEquals(17, ((MessageTags.BaseTag) row.getTag()).type);

        LocationMessageFragment location = host(new LocationMessageFragment());
        LocationMessage place = new LocationMessage();
        place.setTitle("Gate 3");
        place.setSubtitle("Airport Road 1");
        assertEquals("Gate 3\nAirport Road 1", contentOf(location.getContentView(adapterOf(location, place), null, 0, place)));

        PubNoticeMessageFragment notice = host(new PubNoticeMessageFragment());
        LinkMessage news = new LinkMessage();
        news.setTitle("Trip finished");
        news.setSummary("Rate your driver");
        View noticeRow = notice.getMessageView(adapterOf(notice, news), null, 0, news);
        assertEquals("Trip finished\nRate your driver", contentOf(noticeRow));
        // A notice always shows its time.
        assertEquals(View.VISIBLE, ((com.sankuai.xm.chatkit.msg.view.BaseMsgView) noticeRow).stampVisibility);

        EmotionMessageFragment emotion = host(new EmotionMessageFragment());
        StickerMessage sticker = new StickerMessage();
        sticker.setName("smile");
        assertEquals("[smile]", contentOf(emotion.getView(adapterOf(emotion, sticker), null, 0, sticker)));
    }

    @Test
    public void singleLinkAndLinkRowsShowTheLinkAndTheirSender() {
        SingleLinkMessageFragment fragment = host(new SingleLinkMessageFragment());
        LinkMessage link = new LinkMessage();
        link.setTitle("Invoice");
        link.setSummary("Tap to open");
        link.setFromName("service");

        ChatSingleLinkMsgView single = fragment.getSingleLinkView(adapterOf(fragment, link), null, 0, link);
        assertEquals("Invoice\nTap to open", ((TextView) ChatSingleLinkMsgView.getLinkView(single)).getText().toString());
        assertTrue(((MessageTags.LinkTag) single.getTag()).isSingleLink);

        ChatLinkMsgView row = fragment.getLinkView(adapterOf(fragment, link), null, 0, link);
        assertFalse(((MessageTags.LinkTag) row.getTag()).isSingleLink);
        assertSame(link, ((MessageTags.LinkTag) row.getTag()).message);
        assertEquals("service", row.nickView.getText().toString());
    }
}
