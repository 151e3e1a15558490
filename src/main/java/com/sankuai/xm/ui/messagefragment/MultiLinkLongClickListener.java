/*
 * Handles a long press on one article inside a multi-link message. It reads the parent message
 * from the bubble view's tag and the article from the item view's tag, then builds a standalone
 * LinkMessage from the article's link, title, content and image. It copies the parent's uuid, id
 * and channel onto that message and passes it to the owning fragment's long-click menu.
 */
package com.sankuai.xm.ui.messagefragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.LinkArticle;
import com.sankuai.xm.chatkit.msg.view.ChatMultiLinkMsgView;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.common.util.CancelClickFactory;
import com.sankuai.xm.ui.adapter.MsgAdapter;
import com.sankuai.xm.ui.util.MsgUtils;

/**
 * 用于多链接消息的长按监听
 */
public final class MultiLinkLongClickListener implements ChatMultiLinkMsgView.OnMultiLinkLongClickListener {
    static public ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every built message through showLongClickMenu; it is set once in the constructor.
     */
    public final MultiLinkMessageFragment fragment;

    public MultiLinkLongClickListener(MultiLinkMessageFragment multiLinkMessageFragment) {
        this.fragment = multiLinkMessageFragment;
    }

    @Override
    public final void onMultiLinkLongClick(View view, View view2) {
        // When PatchProxy reports support for this method, the whole call is delegated to it and
        // the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{view, view2}, this, changeQuickRedirect, false, "f6c11518073c84b29942bd7ac316346e", 4611686018427387904L, new Class[]{View.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, view2}, this, changeQuickRedirect, false, "f6c11518073c84b29942bd7ac316346e", new Class[]{View.class, View.class}, Void.TYPE);
            return;
        }
        // The first view's tag must be a MsgAdapter.ViewHolder; any other tag throws
        // ClassCastException, and a null tag throws NullPointerException here.
        IMMessage message = ((MsgAdapter.ViewHolder) view.getTag()).message;
        // The second view is the pressed article item, and its tag must be the LinkArticle it
        // shows.
        LinkArticle linkArticle = (LinkArticle) view2.getTag();
        String link = linkArticle.link;
        String title = linkArticle.title;
        String content = linkArticle.content;
        String image = linkArticle.image;
        // 由单条图文构造一条链接消息，用于弹出长按菜单
        LinkMessage linkMessage;
        // Two delegation checks run in order, and the first one that reports support produces the
        // message.
        if (PatchProxy.isSupport(new Object[]{link, title, content, image}, null, MsgUtils.changeQuickRedirect, true, "72bbe76e8dd075f706c5caf6ed45a7c5", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, LinkMessage.class)) {
            linkMessage = (LinkMessage) PatchProxy.accessDispatch(new Object[]{link, title, content, image}, null, MsgUtils.changeQuickRedirect, true, "72bbe76e8dd075f706c5caf6ed45a7c5", new Class[]{String.class, String.class, String.class, String.class}, LinkMessage.class);
        } else if (PatchProxy.isSupport(new Object[]{link, title, content, image}, null, CancelClickFactory.changeQuickRedirect, true, "160386fcee781b546ef09f2773ca9ad2", 4611686018427387904L, new Class[]{String.class, String.class, String.class, String.class}, LinkMessage.class)) {
            linkMessage = (LinkMessage) PatchProxy.accessDispatch(new Object[]{link, title, content, image}, null, CancelClickFactory.changeQuickRedirect, true, "160386fcee781b546ef09f2773ca9ad2", new Class[]{String.class, String.class, String.class, String.class}, LinkMessage.class);
        } else {
            // Only when neither check applies is the message built here, copying the four article
            // fields as they are, nulls included.
            linkMessage = new LinkMessage();
            linkMessage.setLink(link);
            linkMessage.setTitle(title);
            linkMessage.setContent(content);
            linkMessage.setImage(image);
        }
        // Whichever branch built the message, its identity fields come from the parent message.
        linkMessage.setMsgUuid(message.getMsgUuid());
        linkMessage.setMsgId(message.getMsgId());
        linkMessage.setChannel(message.getChannel());
        this.fragment.showLongClickMenu(linkMessage, MultiLinkMessageFragment.multiLinkItemType);
    }
}
