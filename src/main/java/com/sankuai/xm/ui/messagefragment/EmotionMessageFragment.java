/*
 * Renders emotion messages as ChatEmotionMsgView rows in a BaseAdapter-backed list. getView reuses
 * a passed-in view only when the layout reported by that view's message provider still matches its
 * style and extra; otherwise it calls createEmotionView. createEmotionView takes the provider
 * registered in UiController for the current session's channel and this viewType, and falls back
 * to DefaultMessageProvider. Each returned view carries a MessageTags.BaseTag holding the message
 * and viewType.
 */
package com.sankuai.xm.ui.messagefragment;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatEmotionMsgView;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.provider.DefaultMessageProvider;
import com.sankuai.xm.ui.util.MessageConverter;

public class EmotionMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in the static block only when PatchProxy does not redirect it; it serves both as
     * the item type and, together with the channel, as the key for the provider lookup.
     */
    public static int viewType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "44c77e04a7c979b64a1e8252fcecfad0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "44c77e04a7c979b64a1e8252fcecfad0", new Class[0], Void.TYPE);
        } else {
            viewType = 11;
        }
    }

    public EmotionMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "325675961eb2fb538cf18d79fd83650d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "325675961eb2fb538cf18d79fd83650d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return viewType;
    }

    public final View getView(BaseAdapter baseAdapter, View view, int i, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{baseAdapter, view, new Integer(i), message}, this, changeQuickRedirect, false, "3f94db9f83d018a4043ff832554a28d9", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{baseAdapter, view, new Integer(i), message}, this, changeQuickRedirect, false, "3f94db9f83d018a4043ff832554a28d9", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        // The current user's uid from SessionUiManager feeds both the provider's layout decision
        // and the constructor of any new view.
        long myUid = SessionUiManager.getInstance().getMyUid();
        ChatEmotionMsgView emotionView;
        if (view instanceof ChatEmotionMsgView) {
            emotionView = (ChatEmotionMsgView) view;
            // Layout info comes from the recycled view's own provider, so a null result also
            // forces a new view.
            ProvidedContent msgStyle = emotionView.getMessageProvider().getLayoutInfo(message, myUid);
            // a recycled view is reused only if its layout style still matches the message
            if (msgStyle == null || msgStyle.getStyle() != emotionView.style || msgStyle.getExtra() != emotionView.extra) {
                emotionView = createEmotionView(chatMessage, myUid);
            }
        } else {
            emotionView = createEmotionView(chatMessage, myUid);
        }
        // bindMessage receives the position as well as the converted message, whether the view is
        // new or reused.
        emotionView.bindMessage(i, chatMessage);
        // The own-message check uses SessionUiManager's uid, the same source as the layout
        // decision above.
        updateNickVisibility(emotionView, message.getFromUid() == SessionUiManager.getInstance().getMyUid());
        updateStampVisibility(emotionView, message, i, baseAdapter);
        MessageTags.BaseTag holder = new MessageTags.BaseTag();
        holder.view = emotionView;
        holder.message = message;
        holder.type = viewType;
        emotionView.setTag(holder);
        loadSenderInfo(emotionView, message);
        return emotionView;
    }

    @NonNull
    private ChatEmotionMsgView createEmotionView(ChatMessage chatMessage, long uid) {
        if (PatchProxy.isSupport(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "126707b812df86c0a5bc94a26b2bf219", 4611686018427387904L, new Class[]{ChatMessage.class, Long.TYPE}, ChatEmotionMsgView.class)) {
            return (ChatEmotionMsgView) PatchProxy.accessDispatch(new Object[]{chatMessage, new Long(uid)}, this, changeQuickRedirect, false, "126707b812df86c0a5bc94a26b2bf219", new Class[]{ChatMessage.class, Long.TYPE}, ChatEmotionMsgView.class);
        }
        short channel = 0;
        if (SessionCenter.getInstance().getSessionId() != null) {
            channel = SessionCenter.getInstance().getSessionId().getChannel();
        }
        // The registry is queried twice, once for the null check and again for the constructor
        // argument; DefaultMessageProvider covers the case where nothing is registered.
        if (UiController.getInstance().getMessageProvider(channel, viewType) != null) {
            return new ChatEmotionMsgView(getActivity(), chatMessage, uid, UiController.getInstance().getMessageProvider(channel, viewType));
        }
        return new ChatEmotionMsgView(getActivity(), chatMessage, uid, new DefaultMessageProvider());
    }
}
