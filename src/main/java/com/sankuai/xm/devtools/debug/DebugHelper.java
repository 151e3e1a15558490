package com.sankuai.xm.devtools.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sankuai.xm.base.PreferenceStore;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.UiCallback;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.network.setting.HostManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The developer tools' helper: the app-mock switch (kept in the SDK's preferences; the mock
 * server is inside the test network, so it turns on only in the test environment), the recent
 * sent and received messages and changed sessions (read from the messages kept on the device),
 * test messages inserted or received in the device's store, the clipboard and info toasts.
 */
public class DebugHelper {

    public static final String KEY_APP_MOCK = "xm_sdk_debug_app_mock";
    /** The session categories the test messages go to: one-to-one, group, official account. */
    public static final int[] SESSION_CATEGORIES = {1, 2, 3};
    public static final long MOCK_PEER_UID = 1L;

    private static final DebugHelper INSTANCE = new DebugHelper();

    public volatile boolean appMockEnabled;

    public enum RecordType {
        SEND_MSG(30),
        RECV_MSG(30),
        SESSION_CHANGE(10);

        public final int limit;

        RecordType(int limit) {
            this.limit = limit;
        }
    }

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    /** Reads the kept app-mock switch. */
    public void start() {
        appMockEnabled = HostManager.getInstance().getEnvType() == EnvType.ENV_TEST
                && PreferenceStore.getPreferences().getBoolean(KEY_APP_MOCK, false);
    }

    public String getAppMockStatus() {
        return appMockEnabled ? "on" : "off";
    }

    public void toggleAppMock(ImCallback<String> callback) {
        if (HostManager.getInstance().getEnvType() != EnvType.ENV_TEST) {
            callback.onFailure(-1, "AppMock works in the test environment only");
            return;
        }
        appMockEnabled = !appMockEnabled;
        PreferenceStore.getPreferences().edit().putBoolean(KEY_APP_MOCK, appMockEnabled).apply();
        callback.onSuccess("AppMock " + getAppMockStatus());
    }

    /** The latest records of the type, newest first, one a line; "" for none. */
    public void getRecentRecords(RecordType type, UiCallback<String> callback) {
        List<IMMessage> messages = IMClient.getInstance().localMessages;
        long uid = IMClient.getInstance().getUid();
        List<String> lines = new ArrayList<>();
        Set<SessionId> sessions = new LinkedHashSet<>();
        for (int i = messages.size() - 1; i >= 0 && lines.size() < type.limit; i--) {
            IMMessage message = messages.get(i);
            if (type == RecordType.SESSION_CHANGE) {
                if (sessions.add(SessionId.fromMessage(message))) {
                    lines.add("chatId=" + message.getChatId() + ", category=" + message.getCategory() + ", cts=" + message.getCts());
                }
            } else if ((message.getFromUid() == uid) == (type == RecordType.SEND_MSG)) {
                lines.add(message.getMsgUuid() + ", from=" + message.getFromUid() + ", chatId=" + message.getChatId()
                        + ", type=" + message.getMsgType() + ", status=" + message.getMsgStatus());
            }
        }
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(text.length() == 0 ? "" : "\n").append(line);
        }
        callback.onResult(text.toString());
    }

    /** Keeps one received test message of the status given in a session of each category. */
    public void insertSessionMessages(int status) {
        for (int category : SESSION_CATEGORIES) {
            TextMessage message = mockMessage(MOCK_PEER_UID + category, category);
            message.setMsgStatus(status);
            IMClient.getInstance().insertLocalMessage(message);
        }
    }

    /**
     * Lets the most recently active session receive a test message, as if it came online or was
     * synchronised after being offline (its time then lies before the newest message).
     */
    public void mockReceiveMessages(boolean offline) {
        List<IMMessage> messages = IMClient.getInstance().localMessages;
        if (messages.isEmpty()) {
            showInfo("No session to receive in");
            return;
        }
        IMMessage latest = messages.get(messages.size() - 1);
        TextMessage message = mockMessage(latest.getChatId(), latest.getCategory());
        message.setText(offline ? "offline test message" : "online test message");
        message.setCts(offline ? latest.getCts() - 1 : System.currentTimeMillis());
        IMClient.getInstance().insertLocalMessage(message);
    }

    private static TextMessage mockMessage(long chatId, int category) {
        TextMessage message = new TextMessage();
        message.setText("test message");
        message.setMsgUuid(UUID.randomUUID().toString());
        message.setChatId(chatId);
        message.setCategory(category);
        message.setFromUid(chatId == IMClient.getInstance().getUid() ? MOCK_PEER_UID : chatId);
        message.setCts(System.currentTimeMillis());
        return message;
    }

    public static void copyToClipboard(String text) {
        Context context = ActivityTracker.getInstance().getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("xm_devtools", text));
        ToastUtils.show(context, "Copied: " + text);
    }

    public static void showInfo(String info) {
        ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), info);
    }
}
