/*
 * Builds and recycles the chat-list row for plain text messages. getItemView converts the
 * IMMessage to a ChatMessage and keeps a recycled row only when its provider still gives a
 * matching layout. Otherwise createMessageView builds a fresh ChatTextMsgView, using the provider
 * registered for the current session's channel. The row is then bound, its nick and timestamp
 * visibility are set, a MessageTags.BaseTag is attached and sender info is loaded. Every method
 * except getItemType first asks PatchProxy whether a patch replaces it; if so, the patch runs and
 * the body is skipped.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.provider.TextMsgProvider;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.util.MessageConverter;

public class TextMessageFragment extends MessageFragment {

    /**
     * Passed to every PatchProxy check in this class, the static initializer included; being
     * static, one value serves all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Item type reported by getItemType, written into each row's tag and passed to UiController
     * when a view provider is picked.
     */
    public static int messageType;

    static {
        // If a patch takes over this initializer, the assignment below never runs and messageType
        // keeps Java's default of 0.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b5145f1476819f9bc908d3417b542f4f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b5145f1476819f9bc908d3417b542f4f", new Class[0], Void.TYPE);
        } else {
            messageType = 1;
        }
    }

    /**
     * Apart from the patch hook nothing is set here, so a new instance holds only what the
     * superclass constructor gives it.
     */
    public TextMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "843c0c7de5a51fbb9b8ff9ddc9832579", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "843c0c7de5a51fbb9b8ff9ddc9832579", new Class[0], Void.TYPE);
        }
    }

    /**
     * This and the next two lifecycle methods only forward to MessageFragment; when patched, the
     * patch alone decides whether the superclass method still runs.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8059cbcac4ababcc42da68603854723b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8059cbcac4ababcc42da68603854723b", new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb4642a6fe26965147b242faa0af0a3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb4642a6fe26965147b242faa0af0a3d", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f6253cb757cd6ee39b6c8c001a5bc0e8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f6253cb757cd6ee39b6c8c001a5bc0e8", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Not routed through PatchProxy, so it returns the static value as it stands: 1, or 0 if the
     * static block was patched.
     */
    @Override
    public final int getItemType() {
        return messageType;
    }

    /**
     * Returns the row for the message at position, reusing convertView when the layout allows it.
     */
    public final View getItemView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1951adaeb7e8f477449ca11adcbfeda6", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "1951adaeb7e8f477449ca11adcbfeda6", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        // The converted ChatMessage is what the row binds and what createMessageView receives.
        ChatMessage chatMsg = MessageConverter.convert(message, null);
        // Own user id from IMClient, used both for the provider's layout choice and for the sender
        // comparison below.
        long self = IMClient.getInstance().getUid();
        ChatTextMsgView v = null;
        if ((convertView instanceof ChatTextMsgView)) {
            v = (ChatTextMsgView) convertView;
            // The provider already attached to the recycled row recomputes layout info for this
            // message and our uid; it is given the IMMessage itself.
            ProvidedContent provider = v.getMessageProvider().getLayoutInfo(message, self);
            // Reuse needs non-null layout info whose style and extra match what the row was built
            // with; != compares extra by reference, so an equal but distinct object also forces a
            // new view.
            if (provider == null || provider.getStyle() != v.style || provider.getExtra() != v.extra) {
                v = createMessageView(chatMsg, self);
            }
        } else {
            // Any other convertView, null included, gets a new row.
            v = createMessageView(chatMsg, self);
        }
        // Binding comes after the reuse decision, so one call fills both recycled and new rows.
        v.bindMessage(position, chatMsg);

        // True when we sent the message; the inherited helper uses it for the nick.
        updateNickVisibility(v, message.getFromUid() == self);
        updateStampVisibility(v, message, position, adapter);
        // The tag links the row back to its message and type; click handlers such as those in
        // VCardMessageFragment and VideoMessageFragment cast getTag() to this tag to recover the
        // message.
        MessageTags.BaseTag msgData = new MessageTags.BaseTag();
        msgData.view = v;
        msgData.message = message;
        msgData.type = messageType;

        v.setTag(msgData);
        // Runs after the tag is set, so the row already carries its message when sender info is
        // requested.
        loadSenderInfo(v, message);
        return v;
    }

    /**
     * Builds a new text row: a provider registered in UiController for the session's channel and
     * this messageType wins, and TextMsgProvider is the fallback when none is registered.
     */
    @NonNull
    private ChatTextMsgView createMessageView(ChatMessage message, long self) {
        ChatTextMsgView v;
        if (PatchProxy.isSupport(new Object[]{message, new Long(self)}, this, changeQuickRedirect, false, "1086400ea86794d0ec95dc14a00bc3f9", 4611686018427387904L, new Class[]{ChatMessage.class, Long.TYPE}, ChatTextMsgView.class)) {
            return (ChatTextMsgView) PatchProxy.accessDispatch(new Object[]{message, new Long(self)}, this, changeQuickRedirect, false, "1086400ea86794d0ec95dc14a00bc3f9", new Class[]{ChatMessage.class, Long.TYPE}, ChatTextMsgView.class);
        }
        // Channel 0 is used when SessionCenter has no session id.
        short type = 0;
        if (SessionCenter.getInstance().getSessionId() != null) {
            type = SessionCenter.getInstance().getSessionId().getChannel();
        }
        // A null result means nothing is registered for this channel and type pair.
        MessageViewProvider provider = UiController.getInstance().getMessageProvider(type, messageType);
        if (provider != null) {
            // The row takes the hosting activity as its context.
            v = new ChatTextMsgView(getActivity(), message, self, provider);
        } else {
            v = new ChatTextMsgView(getActivity(), message, self, new TextMsgProvider());
        }
        return v;
    }
}
