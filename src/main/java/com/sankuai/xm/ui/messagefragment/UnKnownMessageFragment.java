/*
 * Builds and recycles the chat-list row for messages of type 100, shown with ChatUnKnownMsgView.
 * getItemView converts the IMMessage and checks whether the recycled row's provider still produces
 * the same layout. If not, createMessageView makes a new row, using the provider registered for
 * the current session's channel or UnKnownMsgProvider. After binding, the row gets nick and
 * timestamp visibility, a MessageTags.BaseTag and a sender-info load. Each method except
 * getItemType is guarded by a PatchProxy check that can hand the call to a patch instead.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatUnKnownMsgView;
import com.sankuai.xm.chatkit.provider.MessageViewProvider;
import com.sankuai.xm.chatkit.provider.ProvidedContent;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.UiController;
import com.sankuai.xm.ui.session.SessionCenter;
import com.sankuai.xm.ui.session.provider.UnKnownMsgProvider;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.util.MessageConverter;

public class UnKnownMessageFragment extends MessageFragment {

    /**
     * Shared by the static block and every instance method in their PatchProxy checks; one static
     * value covers all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Value returned by getItemType, stored in row tags and used as the message type in the
     * UiController provider lookup.
     */
    public static int messageType;

    static {
        // A patched initializer skips the assignment, leaving messageType at 0.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dfd84397cbf2861a9fbf69c804d946dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dfd84397cbf2861a9fbf69c804d946dc", new Class[0], Void.TYPE);
        } else {
            messageType = 100;
        }
    }

    /**
     * Sets no fields; without a patch only the superclass constructor has run.
     */
    public UnKnownMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb808e9b873360ded51267ea6b0adfe1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb808e9b873360ded51267ea6b0adfe1", new Class[0], Void.TYPE);
        }
    }

    /**
     * This and the next two lifecycle overrides just call MessageFragment; a patch replacing one
     * of them also takes over whether the super call happens.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "546c22df63489efbfb275c72669623bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "546c22df63489efbfb275c72669623bc", new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e781addf4e265185e9a3969dbb3b6a67", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e781addf4e265185e9a3969dbb3b6a67", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c0f1e64bc6a48a772dc2fa42f05eda3c", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c0f1e64bc6a48a772dc2fa42f05eda3c", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Has no patch check and returns the static type directly: 100, or 0 if the static block was
     * patched.
     */
    @Override
    public final int getItemType() {
        return messageType;
    }

    /**
     * Returns the row for the message at position; convertView is kept only when its layout info
     * still matches.
     */
    public final View getItemView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "2394b1cf6569d2b735c022d77feba2db", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, changeQuickRedirect, false, "2394b1cf6569d2b735c022d77feba2db", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        // The ChatMessage built here feeds both the provider check and bindMessage.
        ChatMessage chatMsg = MessageConverter.convert(message, null);
        // Our uid from IMClient, needed for the layout info and the sender comparison.
        long self = IMClient.getInstance().getUid();
        ChatUnKnownMsgView v = null;
        if ((convertView instanceof ChatUnKnownMsgView)) {
            v = (ChatUnKnownMsgView) convertView;
            // Unlike the text fragment, the provider is asked about chatMsg.content, the converted
            // message's content, rather than the IMMessage.
            ProvidedContent provider = v.getMessageProvider().getLayoutInfo(chatMsg.content, self);
            // A null answer, another style or a different extra object (compared with !=) means
            // the recycled row cannot show this message and a new one is made.
            if (provider == null || provider.getStyle() != v.style || provider.getExtra() != v.extra) {
                v = createMessageView(chatMsg, self);
            }
        } else {
            // A null or foreign convertView always leads to a new row.
            v = createMessageView(chatMsg, self);
        }
        // One bind call serves the reused row and the new one alike.
        v.bindMessage(position, chatMsg);

        // True for our own messages; MessageFragment's helper sets the nick from it.
        updateNickVisibility(v, message.getFromUid() == self);
        updateStampVisibility(v, message, position, adapter);
        // Same tag shape that handlers in VCardMessageFragment and VideoMessageFragment read back
        // with getTag to find the message.
        MessageTags.BaseTag msgData = new MessageTags.BaseTag();
        msgData.view = v;
        msgData.message = message;
        msgData.type = messageType;

        v.setTag(msgData);
        // Called once the tag is in place, so the row already points at its message.
        loadSenderInfo(v, message);
        return v;
    }

    private ChatUnKnownMsgView createMessageView(ChatMessage message, long self) {
        ChatUnKnownMsgView v;
        if (PatchProxy.isSupport(new Object[]{message, new Long(self)}, this, changeQuickRedirect, false, "d64d13b916cce4f468d572b0336aa9a0", 4611686018427387904L, new Class[]{ChatMessage.class, Long.TYPE}, ChatUnKnownMsgView.class)) {
            return (ChatUnKnownMsgView) PatchProxy.accessDispatch(new Object[]{message, new Long(self)}, this, changeQuickRedirect, false, "d64d13b916cce4f468d572b0336aa9a0", new Class[]{ChatMessage.class, Long.TYPE}, ChatUnKnownMsgView.class);
        }
        // Stays 0 when SessionCenter has no session id.
        short type = 0;
        if (SessionCenter.getInstance().getSessionId() != null) {
            type = SessionCenter.getInstance().getSessionId().getChannel();
        }
        // Null means no provider is registered for this channel and type.
        MessageViewProvider provider = UiController.getInstance().getMessageProvider(type, messageType);
        if (provider != null) {
            v = new ChatUnKnownMsgView(getActivity(), message, self, provider);
        } else {
            v = new ChatUnKnownMsgView(getActivity(), message, self, new UnKnownMsgProvider());
        }
        return v;
    }
}
