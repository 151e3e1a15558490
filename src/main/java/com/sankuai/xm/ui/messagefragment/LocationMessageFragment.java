/*
 * Renders location messages of item type 9 with a provider-driven ChatLocationMsgView, using the
 * same reuse-or-create pattern as the custom message fragment. A recycled view is kept only if its
 * provider's layout info for the message matches the view's style and extra. Otherwise a new view
 * is built with the provider registered for the session's channel, or with
 * DefaultLocationProvider. Each bound view gets nick and timestamp visibility, a BaseTag carrying
 * the message and type, and sender info; no click handlers are overridden here.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatLocationMsgView;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.provider.DefaultLocationProvider;
import com.sankuai.xm.ui.util.MessageConverter;

/**
 * 地理位置消息的处理handler
 */
public class LocationMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item type 9, returned by getItemType, used as the provider lookup key and stored on each
     * tag.
     */
    public static int messageType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a15f25d635ace4cdce88cb2c62c52b2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a15f25d635ace4cdce88cb2c62c52b2d", new Class[0], Void.TYPE);
        } else {
            messageType = 9;
        }
    }

    public LocationMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3edff4523f8656f25f14fa48f181ff51", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3edff4523f8656f25f14fa48f181ff51", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return messageType;
    }

    /**
     * Builds the row for one location message. The reuse check runs before bindMessage, so a
     * recycled view that does not match is replaced rather than rebound.
     */
    public final View getContentView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1a972b910552701163b0b00d12acec50", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1a972b910552701163b0b00d12acec50", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        ChatLocationMsgView chatLocationMsgView;
        long uid = SessionUiManager.getInstance().getMyUid();
        if (convertView instanceof ChatLocationMsgView) {
            chatLocationMsgView = (ChatLocationMsgView) convertView;
            MessageViewProvider provider = chatLocationMsgView.getMessageProvider();
            // Unlike the custom-message fragment, the provider gets the raw ImMessage directly
            // rather than chatMessage.content.
            ProvidedContent content = provider.getLayoutInfo(message, uid);
            // A null layout, or any difference in style or extra, forces a new view built from the
            // registered provider.
            if (content == null || content.getStyle() != chatLocationMsgView.style || content.getExtra() != chatLocationMsgView.extra) {
                chatLocationMsgView = createMessageView(chatMessage, uid);
            }
        } else {
            chatLocationMsgView = createMessageView(chatMessage, uid);
        }
        // Binding happens on both paths, so a reused view is filled with this message's data as
        // well.
        chatLocationMsgView.bindMessage(position, chatMessage);
        updateNickVisibility(chatLocationMsgView, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(chatLocationMsgView, message, position, adapter);
        // A new tag on every call records the view, the message and the item type for later
        // lookups through getTag.
        MessageTags.BaseTag tag = new MessageTags.BaseTag();
        tag.view = chatLocationMsgView;
        tag.message = message;
        tag.type = messageType;
        chatLocationMsgView.setTag(tag);
        loadSenderInfo(chatLocationMsgView, message);
        return chatLocationMsgView;
    }

    @NonNull
    private ChatLocationMsgView createMessageView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "65c4c65a1ed2a2dd8f146c014425ac20", 4611686018427387904L, new Class[]{ChatMessage.class, Long.TYPE}, ChatLocationMsgView.class)) {
            return (ChatLocationMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "65c4c65a1ed2a2dd8f146c014425ac20", new Class[]{ChatMessage.class, Long.TYPE}, ChatLocationMsgView.class);
        }
        ChatLocationMsgView chatLocationMsgView;
        short channelType = (short) 0;
        if (SessionCenter.getInstance().getSessionId() != null) {
            channelType = SessionCenter.getInstance().getSessionId().getChannel();
        }
        if (UiController.getInstance().getMessageProvider(channelType, messageType) != null) {
            chatLocationMsgView = new ChatLocationMsgView(getActivity(), chatMessage, uid, UiController.getInstance().getMessageProvider(channelType, messageType));
        } else {
            chatLocationMsgView = new ChatLocationMsgView(getActivity(), chatMessage, uid, new DefaultLocationProvider());
        }
        return chatLocationMsgView;
    }
}
