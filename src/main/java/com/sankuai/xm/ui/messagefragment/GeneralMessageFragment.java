/*
 * Renders custom messages of item type 17 through a pluggable MessageViewProvider and shows the
 * long-click menu for them. getContentView reuses a recycled ChatGeneralMsgView only when that
 * view's own provider still reports the same style and extra for the new content. Otherwise
 * createMessageView builds a fresh view with the provider registered for the session's channel, or
 * with DefaultGeneralProvider. After binding, getContentView sets nick and timestamp visibility,
 * attaches a BaseTag carrying the message and type, and loads sender info. onMsgLongClick later
 * reads that tag back.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatGeneralMsgView;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.provider.DefaultGeneralProvider;
import com.sankuai.xm.ui.util.MessageConverter;

/**
 * 自定义消息的处理handler
 */
public class GeneralMessageFragment extends MessageFragment {
    /**
     * Redirect handle checked through PatchProxy at the start of every method and the static
     * initializer in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item type 17, returned by getItemType, used as the key for the provider lookup and stored on
     * each tag.
     */
    public static int messageType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3ea1e351606a05c5e307983b87a7ae85", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3ea1e351606a05c5e307983b87a7ae85", new Class[0], Void.TYPE);
        } else {
            messageType = 17;
        }
    }

    public GeneralMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1347531f93fde559ee0d783f4114edbb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1347531f93fde559ee0d783f4114edbb", new Class[0], Void.TYPE);
        }
    }

    /**
     * onDetach, onStart and onCreate do nothing beyond the PatchProxy check and the call to the
     * superclass.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00242e6c60fd33b7365e6fdfdd3fcea3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00242e6c60fd33b7365e6fdfdd3fcea3", new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c950a69387e4944159070552676b533c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c950a69387e4944159070552676b533c", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a43f3ade9dfae80b6bb1f2e284a1c038", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a43f3ade9dfae80b6bb1f2e284a1c038", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getItemType() {
        return messageType;
    }

    /**
     * Builds the row for one custom message, deciding whether the recycled view can be reused
     * before anything is bound.
     */
    public final View getContentView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1ca2f8d1d53d749844a4d05714ff2ee1", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1ca2f8d1d53d749844a4d05714ff2ee1", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        ChatGeneralMsgView generalMsgView;
        long uid = SessionUiManager.getInstance().getMyUid();
        if (convertView instanceof ChatGeneralMsgView) {
            generalMsgView = (ChatGeneralMsgView) convertView;
            MessageViewProvider provider = generalMsgView.getMessageProvider();
            // Layout info comes from the recycled view's own provider, not the registered one. A
            // view built with DefaultGeneralProvider therefore keeps being judged by that
            // provider.
            ProvidedContent content = provider.getLayoutInfo(chatMessage.content, uid);
            // A null layout, or a style or extra that differs from the view's own, means the old
            // layout does not fit this message and a new view is built. For example, a recycled
            // view with style 1 is discarded when the content now reports style 2.
            if (content == null || content.getStyle() != generalMsgView.style || content.getExtra() != generalMsgView.extra) {
                generalMsgView = createMessageView(chatMessage, uid);
            }
        } else {
            generalMsgView = createMessageView(chatMessage, uid);
        }
        // Called on reused and new views alike, so every row is refreshed with this position and
        // message.
        generalMsgView.updateMessage(position, chatMessage);
        updateNickVisibility(generalMsgView, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(generalMsgView, message, position, adapter);
        // The tag is rebuilt on each call; onMsgLongClick depends on its message field.
        MessageTags.BaseTag tag = new MessageTags.BaseTag();
        tag.view = generalMsgView;
        tag.message = message;
        tag.type = messageType;
        generalMsgView.setTag(tag);
        loadSenderInfo(generalMsgView, message);
        return generalMsgView;
    }

    /**
     * Chooses the provider for the current session's channel, using channel 0 when no session id
     * is set. It falls back to DefaultGeneralProvider when nothing is registered, so the new view
     * is given a provider on both branches.
     */
    @NonNull
    private ChatGeneralMsgView createMessageView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "f77a27827cfc11b3ceb90483136bc7e3", 4611686018427387904L, new Class[]{ChatMessage.class, Long.TYPE}, ChatGeneralMsgView.class)) {
            return (ChatGeneralMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "f77a27827cfc11b3ceb90483136bc7e3", new Class[]{ChatMessage.class, Long.TYPE}, ChatGeneralMsgView.class);
        }
        ChatGeneralMsgView generalMsgView;
        short channelType = (short) 0;
        if (SessionCenter.getInstance().getSessionId() != null) {
            channelType = SessionCenter.getInstance().getSessionId().getChannel();
        }
        MessageViewProvider provider = UiController.getInstance().getMessageProvider(channelType, messageType);
        if (provider != null) {
            generalMsgView = new ChatGeneralMsgView(getActivity(), chatMessage, uid, provider);
        } else {
            generalMsgView = new ChatGeneralMsgView(getActivity(), chatMessage, uid, new DefaultGeneralProvider());
        }
        return generalMsgView;
    }

    /**
     * Opens the long-click menu with the tagged message, and only for a ChatGeneralMsgView. When a
     * redirect handles the call, nothing else runs.
     */
    @Override
    public final void onMsgLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "367dc4f75f28e5ecd720be6f7ec3e74f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "367dc4f75f28e5ecd720be6f7ec3e74f", new Class[]{View.class}, Void.TYPE);
        } else if (view instanceof ChatGeneralMsgView) {
            MessageTags.BaseTag tag = (MessageTags.BaseTag) view.getTag();
            showLongClickMenu(tag.message, messageType);
        }
    }
}
