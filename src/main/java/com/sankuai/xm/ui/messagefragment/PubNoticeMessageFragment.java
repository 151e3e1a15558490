/*
 * Builds and recycles chat-list rows for public-notice messages using a ChatPubNoticeMsgView whose
 * layout comes from a message provider. getMessageView keeps a recycled view only when that view's
 * provider still reports the same style and extra for the new message; otherwise
 * createPubNoticeView builds a fresh one. createPubNoticeView asks UiController for a provider
 * registered for the current session's channel and this view type, falling back to a new
 * PubNoticeMsgProvider. Each returned view carries a MessageTags.BaseTag holding the message and
 * view type.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.provider.PubNoticeMsgProvider;
import com.sankuai.xm.ui.util.MessageConverter;

public class PubNoticeMessageFragment extends MessageFragment {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by getItemType and written into each row's tag.
     */
    public static int msgViewType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "67c61524da7d1b07846eeb971c27ad14", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "67c61524da7d1b07846eeb971c27ad14", new Class[0], Void.TYPE);
        } else {
            // This view type is also the lookup key for a provider in UiController.
            msgViewType = 14;
        }
    }

    public PubNoticeMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c1e413dfbff312283524133bb7c7600", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c1e413dfbff312283524133bb7c7600", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return msgViewType;
    }

    /**
     * Returns the notice row for one message, reusing convertView when its layout still fits.
     */
    public final View getMessageView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "9f7eab83f3491a0bd3503db75b5f27aa", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "9f7eab83f3491a0bd3503db75b5f27aa", new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, View.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        long uid = SessionUiManager.getInstance().getMyUid();

        ChatPubNoticeMsgView chatPubNoticeMsgView;
        if (convertView instanceof ChatPubNoticeMsgView) {
            chatPubNoticeMsgView = (ChatPubNoticeMsgView) convertView;
            // The recycled view's own provider is asked for the new message's layout. A null
            // result, or a style or extra different from what the view was built with, means the
            // view cannot be reused.
            ProvidedContent providedContent = chatPubNoticeMsgView.getMessageProvider().getLayoutInfo(message, uid);
            if (providedContent == null || providedContent.getStyle() != chatPubNoticeMsgView.style || providedContent.getExtra() != chatPubNoticeMsgView.extra) {
                chatPubNoticeMsgView = createPubNoticeView(chatMessage, uid);
            }
        } else {
            chatPubNoticeMsgView = createPubNoticeView(chatMessage, uid);
        }

        // Called on both reused and fresh views, so a new view also receives the position.
        chatPubNoticeMsgView.updateMessage(position, chatMessage);
        updateStampVisibility(chatPubNoticeMsgView, message, position, adapter);

        // Forces the stamp visible after updateStampVisibility, overriding whatever that call
        // chose for notice rows.
        chatPubNoticeMsgView.setStampVisibility(View.VISIBLE);
        MessageTags.BaseTag holder = new MessageTags.BaseTag();
        holder.view = chatPubNoticeMsgView;
        holder.message = message;
        holder.type = msgViewType;
        chatPubNoticeMsgView.setTag(holder);
        return chatPubNoticeMsgView;
    }

    @NonNull
    private ChatPubNoticeMsgView createPubNoticeView(ChatMessage chatMessage, long uid) {
        ChatPubNoticeMsgView chatPubNoticeMsgView;
        if (PatchProxy.isSupport(new Object[]{chatMessage, uid}, this, changeQuickRedirect, false, "2592b0b1f2f82ceaaf18f270c2a0e16a", 4611686018427387904L, new Class[]{ChatMessage.class, long.class}, ChatPubNoticeMsgView.class)) {
            chatPubNoticeMsgView = (ChatPubNoticeMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, uid}, this, changeQuickRedirect, false, "2592b0b1f2f82ceaaf18f270c2a0e16a", new Class[]{ChatMessage.class, long.class}, ChatPubNoticeMsgView.class);
        } else {
            // Without a current session id, the channel used for the provider lookup defaults to
            // 0.
            short sessionType = SessionCenter.getInstance().getSessionId() != null ? SessionCenter.getInstance().getSessionId().getChannel() : 0;
            // When a provider is registered, the lookup runs twice: once to test for null and once
            // to pass it to the view.
            if (UiController.getInstance().getMessageProvider(sessionType, msgViewType) != null) {
                chatPubNoticeMsgView = new ChatPubNoticeMsgView(getActivity(), chatMessage, uid, UiController.getInstance().getMessageProvider(sessionType, msgViewType));
            } else {
                chatPubNoticeMsgView = new ChatPubNoticeMsgView(getActivity(), chatMessage, uid, new PubNoticeMsgProvider());
            }
        }
        return chatPubNoticeMsgView;
    }

}
