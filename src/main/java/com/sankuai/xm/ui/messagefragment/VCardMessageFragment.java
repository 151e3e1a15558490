/*
 * Shows contact-card messages in the chat list. getView builds or reuses a ChatVCardMsgView, fills
 * it from the converted message and starts a card lookup whose VCardDataListener later writes name
 * and avatar into that row. The tag attached in getView is what both click handlers read back. A
 * long click opens the message menu. A plain click is first offered to a channel-specific listener
 * and then needs a UI config for the channel before actionType is looked at.
 */
package com.sankuai.xm.ui.messagefragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.im.vcard.VCardController;
import com.sankuai.xm.ui.config.UiConfigCenter;
import com.sankuai.xm.ui.listener.ClickListenerManager;
import com.sankuai.xm.ui.listener.click.CancelClickFactory;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.util.MessageConverter;

public class VCardMessageFragment extends MessageFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to 10 in the static block; returned by getItemType, stored in row tags and passed to the
     * long-click menu.
     */
    public static int messageType;
    /**
     * Per-instance value that onItemClick switches on; 1 after an unpatched constructor.
     */
    public short actionType;

    static {
        // When patched, the assignment is skipped and messageType stays 0.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2c6779da7e4aab030421afeefbbb844a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2c6779da7e4aab030421afeefbbb844a", new Class[0], Void.TYPE);
        } else {
            messageType = 10;
        }
    }

    public VCardMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb9fbc9fc799e32095b378f7fcc326f3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb9fbc9fc799e32095b378f7fcc326f3", new Class[0], Void.TYPE);
        } else {
            // If the constructor is patched this is skipped and actionType stays 0, which matches
            // no case of the switch in onItemClick.
            this.actionType = (short) 1;
        }
    }

    @Override
    public final int getItemType() {
        return messageType;
    }

    @Override
    public final void onItemLongClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "9435991e2d63a0229a5bc7e67bcc2dcd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "9435991e2d63a0229a5bc7e67bcc2dcd", new Class[]{View.class}, Void.TYPE);
        } else if ((v instanceof ChatVCardMsgView)) {
            // Assumes the tag was set by getView; another tag type on this view would throw
            // ClassCastException.
            MessageTags.BaseTag msgData = (MessageTags.BaseTag) v.getTag();
            showLongClickMenu(msgData.message, messageType);
        }
    }

    @Override
    public final void onItemClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "82e384314571f4a71f478a6b989b1209", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "82e384314571f4a71f478a6b989b1209", new Class[]{View.class}, Void.TYPE);
        } else if ((v instanceof ChatVCardMsgView)) {
            MessageTags.BaseTag msgData = (MessageTags.BaseTag) v.getTag();
            VCardMessage vCardMsg = (VCardMessage) msgData.message;
            // Listener lookup is per channel of the card message; with none registered the click
            // is never treated as handled.
            CancelClickFactory listener = ClickListenerManager.getInstance().getListener(vCardMsg.getChannel());
            boolean isCanceled = listener != null
                    ? listener.onClick(v.getContext(), vCardMsg) //这个方法返回 true 表示点击已处理，不再调用之后的代码。
                    : false;
            if (isCanceled)
                return;

            // Without a UI config for the message's channel, the click ends here.
            if (UiConfigCenter.getInstance().getConfig(vCardMsg.getChannel()) == null)
                return;

            switch (actionType) {
                case 1:
                    getActivity();
                    break;
                case 2:
                    getActivity();
                    break;
                case 3:
                    getActivity();
                    break;
            }
        }
    }

    /**
     * The card message's row in the chat screen's list: the card's user is asked for its name and
     * portrait; a recycled row is kept only when it has the message's side.
     */
    public final View getView(BaseAdapter adapter, View convertView, int position, IMMessage message) {
        // Side is decided with SessionUiManager's uid, not IMClient's as in the text fragment.
        boolean isSelf = message.getFromUid() == SessionUiManager.getInstance().getMyUid();
        // Own messages use style 4, all others style 0.
        int style = isSelf ? 4 : 0;
        // A recycled row is kept only if its style equals the one needed: a style-0 row can serve
        // the next incoming card, but an own card (style 4) gets a new row.
        ChatVCardMsgView row = convertView instanceof ChatVCardMsgView && ((ChatVCardMsgView) convertView).style == style
                ? (ChatVCardMsgView) convertView : new ChatVCardMsgView(getActivity(), style);
        // setMessage runs before the lookup starts, so the listener's setCardInfo lands on a row
        // that already holds this message.
        row.setMessage(MessageConverter.convert(message, null));
        // Cast to VCardMessage; its uid field is the user looked up on the message's channel, with
        // a new listener bound to this row on each getView call.
        VCardController.getInstance().queryVCard(message.getChannel(), ((VCardMessage) message).uid, (short) 1, new VCardDataListener(this, row));
        updateNickVisibility(row, isSelf);
        updateStampVisibility(row, message, position, adapter);
        // This tag is what onItemClick and onItemLongClick cast back from getTag; unlike the text
        // and unknown rows, no loadSenderInfo call follows.
        MessageTags.BaseTag tag = new MessageTags.BaseTag();
        tag.view = row;
        tag.message = message;
        tag.type = messageType;
        row.setTag(tag);
        return row;
    }
}
