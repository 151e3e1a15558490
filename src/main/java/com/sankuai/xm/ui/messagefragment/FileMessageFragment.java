/*
 * Renders file-type chat messages and handles taps on them, choosing between a long-text bubble
 * and a file bubble according to the message's JSON extension. getContentView parses the
 * extension, then builds or recycles the matching view through getLongTextContentView or
 * getFileContentView. It attaches a MessageTags.FileMessageTag carrying the message, and
 * onMsgClick and onMsgLongClick later read that tag back. A click is first offered to the
 * channel's click factory, then may start a long-text download and opens FileDownloadActivity.
 * Each method except getItemType first asks PatchProxy whether to dispatch the call elsewhere, and
 * skips its own body if so.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLongTextMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.common.activity.FileDownloadActivity;
import com.sankuai.xm.monitor.log.MonitorLogger;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.listener.ClickListenerManager;
import com.sankuai.xm.ui.listener.click.CancelClickFactory;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.provider.DefaultLongTextProvider;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.util.MessageConverter;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件类消息的处理handler，包括文件消息和长文本消息
 */
public class FileMessageFragment extends MessageFragment {
    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared static type key: returned as the item type, stored in each tag, used for the provider
     * lookup and passed to the long-click menu.
     */
    public static int messageType;

    static {
        // When the call is dispatched, the else branch never runs and messageType keeps the int
        // default of 0 rather than 8.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "90089a83041b668821ffd705ce56795a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "90089a83041b668821ffd705ce56795a", new Class[0], Void.TYPE);
        } else {
            messageType = 8;
        }
    }

    public FileMessageFragment() {
        // Apart from the PatchProxy check the constructor does no setup; all state comes from the
        // parent fragment.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e17137db849bc13c2a0bd9a69868d744", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e17137db849bc13c2a0bd9a69868d744", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the parent's onCreate beyond the PatchProxy check.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ba4b1f3dea1692090d63d2f348fed7f8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ba4b1f3dea1692090d63d2f348fed7f8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getItemType() {
        // Unlike the other methods it has no PatchProxy check and always returns the static field
        // directly.
        return messageType;
    }

    /**
     * Returns a ready view for one list row and sets its tag, which the click handlers depend on,
     * so the tag must be attached before the row can be clicked.
     */
    public final View getContentView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1d54758aad40655e1fc342c3438e8ea6", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1d54758aad40655e1fc342c3438e8ea6", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        BaseMsgView longTextMsgView = null;
        MessageTags.FileMessageTag tag = new MessageTags.FileMessageTag();
        // A null or empty extension skips parsing entirely, so the row gets the file view.
        if (!TextUtils.isEmpty(message.getExtension())) {
            try {
                JSONObject ext = new JSONObject(message.getExtension());
                // Only an extension whose "style" value is the string "text" selects the long-text
                // view. A non-string "style" does not match and falls through to the file view.
                if (ext.has("style") && "text".equals(ext.get("style"))) {
                    longTextMsgView = getLongTextContentView(convertView, chatMessage, message);
                    tag.longTextView = (ChatLongTextMsgView) longTextMsgView;
                    tag.fileView = null;
                    tag.isFileView = false;
                }
            } catch (JSONException e) {
                // A malformed extension is logged rather than thrown, and the row falls back to
                // the file view below.
                MonitorLogger.logError("imkit", "FileMessageFragment::getContentView", e);
            }
        }
        // Runs when no long-text view was made (no extension, bad JSON, or no "style" of "text"),
        // and also whenever the new tag's isFileView is already set.
        if (tag.isFileView || longTextMsgView == null) {
            longTextMsgView = getFileContentView(convertView, chatMessage, message);
            tag.longTextView = null;
            tag.fileView = (ChatFileMsgView) longTextMsgView;
            tag.isFileView = true;
        }
        // The flag is true only when the sender's uid equals the current user's uid, so own and
        // received messages are handled separately.
        updateNickVisibility(longTextMsgView, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(longTextMsgView, message, position, adapter);
        tag.message = message;
        tag.type = messageType;
        // Must precede any click, since onMsgClick and onMsgLongClick cast this tag and read its
        // message.
        longTextMsgView.setTag(tag);
        loadSenderInfo(longTextMsgView, message);
        return longTextMsgView;
    }

    private BaseMsgView getLongTextContentView(View convertView, ChatMessage chatMessage, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{convertView, chatMessage, message}, this, changeQuickRedirect, false, "e62564b54863afaaf616591b44a05c96", 4611686018427387904L, new Class[]{View.class, ChatMessage.class, IMMessage.class}, BaseMsgView.class)) {
            return (BaseMsgView) PatchProxy.accessDispatch(new Object[]{convertView, chatMessage, message}, this, changeQuickRedirect, false, "e62564b54863afaaf616591b44a05c96", new Class[]{View.class, ChatMessage.class, IMMessage.class}, BaseMsgView.class);
        }
        // own messages use direction 4, others 0
        int direction = message.getFromUid() == SessionUiManager.getInstance().getMyUid() ? 4 : 0;
        ChatLongTextMsgView longTextMsgView;
        // A recycled view is reused only if it is a long-text view with a matching style; for
        // example, a view built with style 0 for a received message is not reused for one's own
        // message (direction 4), and a new view is created instead.
        if (convertView instanceof ChatLongTextMsgView && direction == ((ChatLongTextMsgView) convertView).style) {
            longTextMsgView = (ChatLongTextMsgView) convertView;
        } else {
            long uid = SessionUiManager.getInstance().getMyUid();
            // The new view is given the current user's uid rather than the computed direction.
            longTextMsgView = createLongTextMsgView(chatMessage, uid);
        }
        longTextMsgView.setMessage(chatMessage);
        return longTextMsgView;
    }

    private ChatLongTextMsgView createLongTextMsgView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "fc37836953eaf4898ce044cbf2d850b2", 4611686018427387904L, new Class[]{ChatMessage.class, Long.TYPE}, ChatLongTextMsgView.class)) {
            return (ChatLongTextMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "fc37836953eaf4898ce044cbf2d850b2", new Class[]{ChatMessage.class, Long.TYPE}, ChatLongTextMsgView.class);
        }
        short channelType;
        // Without a current session, channel 0 is used for the provider lookup instead of a
        // session channel.
        if (SessionCenter.getInstance().getSessionId() == null) {
            channelType = 0;
        } else {
            channelType = SessionCenter.getInstance().getSessionId().getChannel();
        }
        // A provider registered for this channel and messageType takes precedence;
        // DefaultLongTextProvider is used only when the lookup returns null.
        if (UiController.getInstance().getMessageProvider(channelType, messageType) != null) {
            return new ChatLongTextMsgView(getActivity(), chatMessage, uid, UiController.getInstance().getMessageProvider(channelType, messageType));
        }
        return new ChatLongTextMsgView(getActivity(), chatMessage, uid, new DefaultLongTextProvider());
    }

    private BaseMsgView getFileContentView(View convertView, ChatMessage chatMessage, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{convertView, chatMessage, message}, this, changeQuickRedirect, false, "d73a773403a48b9eee80f550dcf7d0a5", 4611686018427387904L, new Class[]{View.class, ChatMessage.class, IMMessage.class}, BaseMsgView.class)) {
            return (BaseMsgView) PatchProxy.accessDispatch(new Object[]{convertView, chatMessage, message}, this, changeQuickRedirect, false, "d73a773403a48b9eee80f550dcf7d0a5", new Class[]{View.class, ChatMessage.class, IMMessage.class}, BaseMsgView.class);
        }
        int direction;
        if (message.getFromUid() == SessionUiManager.getInstance().getMyUid()) {
            direction = 4;
        } else {
            direction = 0;
        }
        ChatFileMsgView fileMsgView;
        // Same recycling rule as the long-text path: the convertView is reused only when its class
        // and style both match, otherwise a ChatFileMsgView is built for this direction.
        if (convertView instanceof ChatFileMsgView && direction == ((ChatFileMsgView) convertView).style) {
            fileMsgView = (ChatFileMsgView) convertView;
        } else {
            fileMsgView = new ChatFileMsgView(getActivity(), direction);
        }
        fileMsgView.setMessage(chatMessage);
        return fileMsgView;
    }

    @Override
    public final void onMsgLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6811fc011833a6b9fdb1221918eb1366", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6811fc011833a6b9fdb1221918eb1366", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Other view types are ignored; for these two, the message comes from the tag set in
        // getContentView.
        if (view instanceof ChatFileMsgView || view instanceof ChatLongTextMsgView) {
            MessageTags.BaseTag tag = (MessageTags.BaseTag) view.getTag();
            showLongClickMenu(tag.message, messageType);
        }
    }

    @Override
    public final void onMsgClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a7b8ab203e139c263b2b3f89f9456efa", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a7b8ab203e139c263b2b3f89f9456efa", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view instanceof ChatFileMsgView || view instanceof ChatLongTextMsgView) {
            MessageTags.BaseTag tag = (MessageTags.BaseTag) view.getTag();
            IMMessage message = tag.message;
            // A factory registered for the message's channel can take over the click; returning
            // true stops the default handling, and a missing factory counts as not handled.
            CancelClickFactory factory = ClickListenerManager.getInstance().getListener(message.getChannel());
            boolean ignore = factory == null ? false : factory.onClick(getActivity(), message);
            if (!ignore) {
                // Assumes every message reaching this fragment is an FileMessage, as both view
                // types are built only here.
                FileMessage msg = (FileMessage) message;
                boolean isLongText = false;
                try {
                    // Unlike getContentView, there is no empty check here, so an empty or null
                    // extension (read as the text "null") raises JSONException, is logged, and the
                    // message is treated as a plain file.
                    JSONObject ext = new JSONObject(String.valueOf(message.getExtension()));
                    if (ext.has("style") && "text".equals(ext.get("style"))) {
                        isLongText = true;
                    }
                } catch (JSONException e) {
                    MonitorLogger.logError("imkit", "FileMessageFragment::onMsgClick", e);
                }

                // The download target path is the media directory for type 8 joined with the file
                // name that FileUtils.getFileName takes from the URL.
                String url = msg.getUrl();
                String dstPath = FileUtils.joinPath(IMClient.getInstance().getMediaDir(8), FileUtils.getFileName(url));
                File file = new File(url);
                // Only long-text messages are downloaded here, and only when nothing exists at the
                // path given by the URL string; plain files are passed on to the activity
                // undownloaded.
                if (isLongText && !file.exists()) {
                    IMClient.getInstance().downloadFile(msg, url, dstPath, 3);
                }
                // The activity is started whether or not a download was requested, with the file
                // path, long-text flag, name, size, url and token as extras.
                Intent intent = new Intent(getActivity(), FileDownloadActivity.class);
                intent.putExtra("filePath", msg.getFilePath());
                intent.putExtra("isLongText", isLongText);
                intent.putExtra("name", msg.getFileName());
                intent.putExtra("size", msg.getFileSize());
                intent.putExtra("url", msg.getUrl());
                intent.putExtra("token", msg.getToken());
                startActivity(intent);
            }
        }
    }

}
