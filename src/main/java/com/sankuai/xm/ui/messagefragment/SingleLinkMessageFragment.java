/*
 * Builds and recycles chat-list rows for link messages in two forms: a single-link view from
 * getSingleLinkView and a multi-link view from getLinkView. Both follow the same path. They
 * convert the IMMessage and keep convertView only if its provider reports the same style and extra
 * the view was built with. Otherwise they create a view through a provider found by session
 * channel and view type, with LinkMsgProvider as fallback. They then fill nick and stamp and
 * attach a MessageTags.LinkTag whose isSingleLink flag records which form built the view.
 * getLinkView also requests session info and pushes the name and avatar into the view when the
 * callback delivers it.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.ChangeDestinationPresenterImpl;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.model.SessionInfo;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.provider.LinkMsgProvider;
import com.sankuai.xm.ui.util.MessageConverter;

public class SingleLinkMessageFragment extends MessageFragment {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by getItemType, stored in each LinkTag and used with the channel as the provider
     * lookup key. Both view forms share this one value.
     */
    public static int msgViewType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8f3e23e878c0181e0a29cd8b1e8c7279", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8f3e23e878c0181e0a29cd8b1e8c7279", new Class[0], Void.TYPE);
        } else {
            msgViewType = 6;
        }
    }

    public SingleLinkMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dcd2ac216dadb88b0f6a1bd52a9e6eb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dcd2ac216dadb88b0f6a1bd52a9e6eb", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return msgViewType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "77cda5fdd312ffc1a7ba8ab0dca7e68b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "77cda5fdd312ffc1a7ba8ab0dca7e68b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the single-link row for one message, reusing convertView when its layout still fits.
     */
    public final ChatSingleLinkMsgView getSingleLinkView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "e94ceda8f07cd782186fab3897b0b2a3", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, ChatSingleLinkMsgView.class)) {
            return (ChatSingleLinkMsgView) PatchProxy.accessDispatch(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "e94ceda8f07cd782186fab3897b0b2a3", new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, ChatSingleLinkMsgView.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        long uid = SessionUiManager.getInstance().getMyUid();

        ChatSingleLinkMsgView chatSingleLinkMsgView;
        if (convertView instanceof ChatSingleLinkMsgView) {
            chatSingleLinkMsgView = (ChatSingleLinkMsgView) convertView;
            // The recycled view's own provider is asked for the new message's layout. A null
            // result, or a style or extra that differs from the view's, forces a new view.
            ProvidedContent providedContent = chatSingleLinkMsgView.getMessageProvider().getLayoutInfo(message, uid);
            if (providedContent == null || providedContent.getStyle() != chatSingleLinkMsgView.style || providedContent.getExtra() != chatSingleLinkMsgView.extra) {
                chatSingleLinkMsgView = createSingleLinkView(chatMessage, uid);
            }
        } else {
            chatSingleLinkMsgView = createSingleLinkView(chatMessage, uid);
        }

        chatSingleLinkMsgView.updateMessage(position, chatMessage);
        // The second argument is true when the current user sent the message.
        updateNickVisibility(chatSingleLinkMsgView, message.getFromUid() == uid);
        updateStampVisibility(chatSingleLinkMsgView, message, position, adapter);

        // Single-link rows always show the stamp, overriding updateStampVisibility. getLinkView
        // does not do this.
        chatSingleLinkMsgView.setStampVisibility(View.VISIBLE);
        MessageTags.LinkTag holder = new MessageTags.LinkTag();
        holder.view = chatSingleLinkMsgView;
        // Marks the tag as coming from the single-link form; getLinkView sets it to false.
        holder.isSingleLink = true;
        holder.message = message;
        holder.type = msgViewType;
        chatSingleLinkMsgView.setTag(holder);
        return chatSingleLinkMsgView;
    }

    /**
     * Returns the multi-link row, using the same reuse rule as getSingleLinkView, then requests
     * the sender's session info to fill name and avatar.
     */
    public final ChatLinkMsgView getLinkView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "e976eb08f89962fe1de7f31b63c5c35d", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, ChatLinkMsgView.class)) {
            return (ChatLinkMsgView) PatchProxy.accessDispatch(new Object[]{adapter, convertView, position, message}, this, changeQuickRedirect, false, "e976eb08f89962fe1de7f31b63c5c35d", new Class[]{BaseAdapter.class, View.class, int.class, IMMessage.class}, ChatLinkMsgView.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        long uid = SessionUiManager.getInstance().getMyUid();

        ChatLinkMsgView chatLinkMsgView;
        if (convertView instanceof ChatLinkMsgView) {
            chatLinkMsgView = (ChatLinkMsgView) convertView;
            ProvidedContent providedContent = chatLinkMsgView.getMessageProvider().getLayoutInfo(message, uid);
            if (providedContent == null || providedContent.getStyle() != chatLinkMsgView.style || providedContent.getExtra() != chatLinkMsgView.extra) {
                chatLinkMsgView = createLinkView(chatMessage, uid);
            }
        } else {
            chatLinkMsgView = createLinkView(chatMessage, uid);
        }

        chatLinkMsgView.updateMessage(position, chatMessage);
        updateNickVisibility(chatLinkMsgView, message.getFromUid() == uid);
        updateStampVisibility(chatLinkMsgView, message, position, adapter);

        MessageTags.LinkTag holder = new MessageTags.LinkTag();
        holder.view = chatLinkMsgView;
        holder.isSingleLink = false;
        holder.message = message;
        holder.type = msgViewType;
        chatLinkMsgView.setTag(holder);

        // Copy that the anonymous callback can capture, since chatLinkMsgView is reassigned above.
        ChatLinkMsgView finalChatLinkMsgView = chatLinkMsgView;
        // Sender info arrives through onResult, which may run after this method has returned the
        // view. The callback writes to the captured view object, whatever message that view shows
        // by then.
        SessionUiManager.getInstance().getSessionInfo(message, new ChangeDestinationPresenterImpl() {
            @Override
            public final void onResult(Object data) {
                // The result is cast to SessionInfo before the patch check. A null result is
                // ignored and leaves the sender info unchanged.
                SessionInfo sessionInfo = (SessionInfo) data;
                if (PatchProxy.isSupport(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "538e9c4b473fb6b233bdcaba048f8871", 4611686018427387904L, new Class[]{SessionInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "538e9c4b473fb6b233bdcaba048f8871", new Class[]{SessionInfo.class}, Void.TYPE);
                } else {
                    if (sessionInfo != null) {
                        finalChatLinkMsgView.updateSenderInfo(sessionInfo.name, sessionInfo.avatarUrl);
                    }
                }
            }
        });
        return chatLinkMsgView;
    }
    @NonNull
    private ChatSingleLinkMsgView createSingleLinkView(ChatMessage chatMessage, long uid){
        ChatSingleLinkMsgView chatSingleLinkMsgView;
        if(PatchProxy.isSupport(new Object[]{chatMessage,uid}, this, changeQuickRedirect, false, "8758a4b9c9554c27821731eb68c7907b", 4611686018427387904L, new Class[]{ChatMessage.class,long.class}, ChatSingleLinkMsgView.class)){
            chatSingleLinkMsgView = (ChatSingleLinkMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage,uid}, this, changeQuickRedirect, false, "8758a4b9c9554c27821731eb68c7907b",new Class[]{ChatMessage.class , long.class}, ChatSingleLinkMsgView.class);
        }else {
            // Without a current session id, the channel used for the lookup defaults to 0.
            short sessionType = SessionCenter.getInstance().getSessionId() != null ? SessionCenter.getInstance().getSessionId().getChannel() : 0;
            if (UiController.getInstance().getMessageProvider(sessionType, msgViewType) != null) {
                chatSingleLinkMsgView = new ChatSingleLinkMsgView(getActivity(), chatMessage, uid, UiController.getInstance().getMessageProvider(sessionType, msgViewType));
            } else {
                chatSingleLinkMsgView = new ChatSingleLinkMsgView(getActivity(), chatMessage, uid, new LinkMsgProvider());
            }
        }
        return chatSingleLinkMsgView;
    }

    @NonNull
    private ChatLinkMsgView createLinkView(ChatMessage chatMessage, long uid) {
        ChatLinkMsgView chatLinkMsgView;
        if(PatchProxy.isSupport(new Object[]{chatMessage,uid}, this, changeQuickRedirect, false, "0a20298562d8befcc531ed25a79d334a", 4611686018427387904L, new Class[]{ChatMessage.class,long.class}, ChatLinkMsgView.class)){
            chatLinkMsgView = (ChatLinkMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage,uid}, this, changeQuickRedirect, false, "0a20298562d8befcc531ed25a79d334a",new Class[]{ChatMessage.class , long.class}, ChatLinkMsgView.class);
        }else {
            short sessionType = SessionCenter.getInstance().getSessionId() != null ? SessionCenter.getInstance().getSessionId().getChannel() : 0;
            if (UiController.getInstance().getMessageProvider(sessionType, msgViewType) != null) {
                chatLinkMsgView = new ChatLinkMsgView(getActivity(), chatMessage, uid, UiController.getInstance().getMessageProvider(sessionType, msgViewType));
            } else {
                chatLinkMsgView = new ChatLinkMsgView(getActivity(), chatMessage, uid, new LinkMsgProvider());
            }
        }
        return chatLinkMsgView;
    }

}
