package com.meituan.android.qcsc.business.im.commonimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.im.common.CommonWordService;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.ImClient;
import com.meituan.android.qcsc.business.im.common.ImComponentFactory;
import com.meituan.android.qcsc.business.im.common.ImServiceLocator;
import com.meituan.android.qcsc.business.im.common.ImUtils;
import com.meituan.android.qcsc.business.im.common.model.CommonWordEntity;
import com.meituan.android.qcsc.business.im.common.model.QueryCommonWords;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.plugin.VoicePlugin;
import com.sankuai.xm.imui.session.SessionActivity;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.ui.session.SessionCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class CommonSetChatSessionFragmenetTest {

    private static final long PASSENGER = 42;
    private static final long DRIVER = 7;

    /** The app's trip chat screen (app-shell's QcsChatSessionFragment) names its source 3. */
    public static class TripChat extends CommonSetChatSessionFragmenet {
        @Override
        public int getSourceType() {
            return 3;
        }
    }

    /** The common-phrase server is not reachable from the test. */
    static class NoServer implements ImComponentFactory<ImClient, CommonWordService>, CommonWordService {
        @Override public ImClient getImClient() { return null; }
        @Override public CommonWordService getCommonWordService() { return this; }
        @Override public void startHeartBeat() { }
        @Override public Observable<CommonWordEntity> addCommonWord(String word) { return Observable.error(new IOException("offline")); }
        @Override public Observable<Object> delCommonWord(int id) { return Observable.error(new IOException("offline")); }
        @Override public Observable<QueryCommonWords> getCommonWords(String scene) { return Observable.error(new IOException("offline")); }
    }

    private SessionActivity activity;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        IMClient.getInstance().uid = PASSENGER;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(new SessionId(100, 1, (short) 1, (short) 1005));
        ImServiceLocator.setFactory(new NoServer());
        activity = Robolectric.buildActivity(SessionActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        IMClient.getInstance().uid = 0;
        IMClient.getInstance().localMessages.clear();
        SessionCenter.getInstance().setSessionId(null);
        ImServiceLocator.setFactory(null);
    }

    private static ImCheckInfo checkInfo(int checkCode, List<Integer> abilities) {
        ImCheckInfo info = new ImCheckInfo();
        info.checkCode = checkCode;
        info.checkMessage = checkCode == 0 ? "行程中可与司机沟通" : "订单已结束，无法发送消息";
        info.orderStatus = 3;
        info.bizType = 1;
        info.targetUserId = DRIVER;
        info.targetUserName = "王师傅";
        info.abilityList = abilities;
        return info;
    }

    private TripChat open(ImCheckInfo info) {
        TripChat chat = new TripChat();
        chat.orderId = "order-1";
        chat.orderInfo = info;
        chat.extraInfo = "王师傅";
        chat.sessionTag = "{}";
        chat.setPullRefreshEnabled(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    private static TextMessage text(long from, long cts, String words) {
        TextMessage message = new TextMessage();
        message.setText(words);
        message.setMsgUuid("m" + cts);
        message.setFromUid(from);
        message.setChatId(100);
        message.setCategory(1);
        message.setPeerAppId((short) 1);
        message.setChannel((short) 1005);
        message.setCts(cts);
        return message;
    }

    private static String textOf(UIMessage message) {
        return ((TextMessage) message.getRawMessage()).getText();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theOpenedTripChatShowsTheCheckMessageAndSendsWithTheOrder() {
        IMClient.getInstance().insertLocalMessage(text(DRIVER, 1000, "我到了"));
        TripChat chat = open(checkInfo(0, Arrays.asList(2)));

        TextView title = chat.getView().findViewById(com.meituan.android.qcsc.business.R.id.im_driver_name);
        assertEquals("王师傅", title.getText().toString());
        List<UIMessage> shown = chat.r5();
        assertEquals(2, shown.size());
        assertEquals("我到了", textOf(shown.get(0)));
        // the check message is a note of this device only, after the loaded page
        assertEquals(ImUtils.getCheckMessage(chat.orderInfo), textOf(shown.get(1)));
        assertEquals(2, shown.get(1).j());
        // phrases are on: the voice button stays, moved to the end of its bar
        VoicePlugin voice = chat.getView().findViewById(AppResources.IdRes.voice_plugin);
        assertEquals(View.VISIBLE, voice.getVisibility());
        ViewGroup bar = (ViewGroup) voice.getParent();
        assertEquals(voice, bar.getChildAt(bar.getChildCount() - 1));

        SendPanel panel = find(chat.getView(), SendPanel.class);
        panel.inputView.setText("我在门口");
        panel.sendButton.performClick();

        UIMessage sent = chat.r5().get(2);
        assertEquals("我在门口", textOf(sent));
        assertEquals(0, sent.j());
        assertEquals(100, sent.getRawMessage().getChatId());
        assertEquals(1005, sent.getRawMessage().getChannel());
        Map<String, Object> extension = ImUtils.jsonToMap(sent.m().getExtension());
        assertEquals("order-1", extension.get("orderId"));
        assertEquals(3, extension.get("sourceType"));
        assertEquals(DRIVER, ((Number) extension.get("driverMtAccountId")).longValue());
        // no passport user signed in on this host
        assertEquals(0L, ((Number) extension.get("passengerMtAccountId")).longValue());
    }

    @Test
    public void aFailedCheckClosesTheInputAndHidesTheVoiceButton() {
        TripChat chat = open(checkInfo(1, null));

        SendPanel panel = find(chat.getView(), SendPanel.class);
        assertFalse(panel.inputView.isEnabled());
        assertEquals("订单已结束，无法发送消息", panel.inputView.getHint().toString());
        assertEquals(View.GONE, chat.getView().findViewById(AppResources.IdRes.voice_plugin).getVisibility());
    }

    @Test
    public void threeDriverMessagesSinceThePassengersLastBringTheCallHintOnTheNextSend() {
        IMClient.getInstance().insertLocalMessage(text(PASSENGER, 1000, "到哪了"));
        IMClient.getInstance().insertLocalMessage(text(DRIVER, 2000, "马上"));
        IMClient.getInstance().insertLocalMessage(text(DRIVER, 3000, "堵车"));
        IMClient.getInstance().insertLocalMessage(text(DRIVER, 4000, "稍等"));
        TripChat chat = open(checkInfo(0, null));
        chat.driverBusy = true;

        chat.onSend("好的");

        List<UIMessage> shown = chat.r5();
        UIMessage hint = shown.get(shown.size() - 2);
        assertTrue(textOf(hint).contains("电话联系"));
        // right after the newest message shown before the send
        assertEquals(shown.get(shown.size() - 3).q() + 1, hint.q());
        assertEquals(2, hint.j());
        assertEquals("好的", textOf(shown.get(shown.size() - 1)));
        // the chat's adapter takes its own links only
        QcsCommonAdapter adapter = (QcsCommonAdapter) chat.commonAdapter;
        assertTrue(adapter.onTextLinkClick(chat.getView(), "notification://chat.example"));
        assertFalse(adapter.onTextLinkClick(chat.getView(), "https://example.com"));
    }

    @Test
    public void thePhrasePanelFallsBackToTheDefaultPhrasesAndSendsOneIntoTheChat() throws Exception {
        TripChat chat = open(checkInfo(0, Arrays.asList(2)));
        QcsCommonWordsPlugin plugin = chat.getView().findViewById(AppResources.IdRes.commontword_plugin);
        plugin.performClick();

        RecyclerView words = chat.getView().findViewById(AppResources.IdRes2.rv_common_words);
        for (int i = 0; i < 100 && words.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the four default phrases and the add entry
        assertEquals(CommonWordsTabHost.DEFAULT_COMMON_WORDS.length + 1, words.getAdapter().getItemCount());

        ((CommonWordsTabHost) plugin.pluginView).onWordClick(CommonWordsTabHost.DEFAULT_COMMON_WORDS[1], 1);
        List<UIMessage> shown = chat.r5();
        UIMessage sent = shown.get(shown.size() - 1);
        assertEquals(CommonWordsTabHost.DEFAULT_COMMON_WORDS[1], textOf(sent));
        assertEquals("order-1", ImUtils.jsonToMap(sent.m().getExtension()).get("orderId"));

        plugin.performClick();
        assertNull(plugin.pluginView.getParent());
    }

    @Test
    public void aPhrasePanelMadeFromItsLayoutShowsTheDefaultPhrases() throws Exception {
        CommonWordsTabHost panel = new CommonWordsTabHost(activity, null);
        for (int i = 0; i < 100 && panel.adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(CommonWordsTabHost.DEFAULT_COMMON_WORDS.length + 1, panel.adapter.getItemCount());
    }

    @Test
    public void aGeneralMessageShowsItsCardAndHandsAnOrderTapToTheListener() {
        final Object[] event = new Object[3];
        TripChat chat = new TripChat();
        chat.messageListener = (view, type, code, orderId, driverId, extra) -> {
            event[0] = type;
            event[1] = orderId;
            event[2] = extra;
        };
        IExtraAdapter extra = chat.createMsgViewAdapter().getExtraAdapter(16);
        QcsGeneralMsgAdapter adapter = (QcsGeneralMsgAdapter) extra;
        GeneralMessage message = new GeneralMessage();
        message.data = ("{\"msg_title\":\"行程分享\",\"msg_content\":\"司机已到达\",\"action_text\":\"查看\","
                + "\"msg_type\":1,\"business_type\":2,\"msg_order_id\":\"order-9\"}").getBytes(StandardCharsets.UTF_8);
        UIMessage<GeneralMessage> card = new UIMessage<>(message);

        View view = adapter.createView(activity, card, new android.widget.FrameLayout(activity));
        adapter.bindView(view, card);
        QcsGeneralMsgAdapter.GeneralMsgHolder holder = (QcsGeneralMsgAdapter.GeneralMsgHolder) view.getTag();
        assertEquals("行程分享", holder.titleView.getText().toString());
        assertEquals(View.VISIBLE, holder.actionWrapper.getVisibility());
        assertEquals(0, adapter.getViewType(message));

        view.performClick();
        assertEquals(1, event[0]);
        assertEquals("order-9", event[1]);
        assertEquals(card, event[2]);
    }
}
