package com.sankuai.xm.ui.messagefragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.ui.config.UiConfigCenter;
import com.sankuai.xm.ui.listener.ClickListenerManager;
import com.sankuai.xm.ui.listener.click.CancelClickFactory;
import com.sankuai.xm.ui.tag.MessageTags;

public class VCardMessageFragment extends MessageFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static int messageType;
    public short actionType;

    static {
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
            CancelClickFactory listener = ClickListenerManager.getInstance().getListener(vCardMsg.getChannel());
            boolean isCanceled = listener != null
                    ? listener.onClick(v.getContext(), vCardMsg) //这个方法返回 true 表示点击已处理，不再调用之后的代码。
                    : false;
            if (isCanceled)
                return;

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
}
