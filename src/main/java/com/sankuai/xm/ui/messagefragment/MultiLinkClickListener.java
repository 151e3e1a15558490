/*
 * Opens a tapped article of a multi-link message in the in-app WebViewActivity. The owning
 * MultiLinkMessageFragment supplies the context and starts the activity, passing the article title
 * under "title" and its URL under "link_url".
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.ChatMultiLinkMsgView;
import com.sankuai.xm.imui.common.activity.WebViewActivity;

/**
 * 用于多链接消息的单击监听
 */
public final class MultiLinkClickListener implements ChatMultiLinkMsgView.OnMultiLinkClickListener {
    static public ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both for its activity and to start the web view, so it must be attached to an activity
     * when a link is tapped.
     */
    public final MultiLinkMessageFragment fragment;

    public MultiLinkClickListener(MultiLinkMessageFragment multiLinkMessageFragment) {
        this.fragment = multiLinkMessageFragment;
    }

    @Override
    public final void onMultiLinkClick(View view, String url, String title) {
        if (PatchProxy.isSupport(new Object[]{view, url, title}, this, changeQuickRedirect, false, "beb9ea4df83b6322bfbe2035f4b7b1ae", 4611686018427387904L, new Class[]{View.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, url, title}, this, changeQuickRedirect, false, "beb9ea4df83b6322bfbe2035f4b7b1ae", new Class[]{View.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link_url", url);
        this.fragment.startActivity(intent);
    }
}
