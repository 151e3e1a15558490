/*
 * Renders a link message as a chat bubble: initViews caches the child views that bindView later
 * fills in, so it must run first. bindView shows the title and a summary, falling back to the URL
 * when the summary is empty. It then reads the extension JSON to pick a mode: an external link
 * with a loaded thumbnail, or a merged chat record with the picture hidden. onContentClick opens
 * the message URL.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sankuai.xm.base.util.StringUtils;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.LogUtils;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ILinkMsgAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import org.json.JSONObject;

public class LinkMsgView extends BaseMsgView<LinkMessage, ILinkMsgAdapter> {
    public View picView;
    public TextView titleView;
    public TextView detailView;

    /**
     * Label whose text marks the bubble as an outbound link or as a chat record.
     */
    public TextView kindView = null;

    public LinkMsgView(Context context) {
        super(context);
    }

    public LinkMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutResourceId() {
        return ImuiResources.LayoutRes2.xm_sdk_chat_link_msg;
    }

    @Override
    public void initViews(View contentView, ChatMessage<LinkMessage> message) {
        picView = contentView.findViewById(ImuiResources.IdRes2.xm_sdk_img_chat_single_link_pic);
        titleView = (TextView) contentView.findViewById(ImuiResources.IdRes2.xm_sdk_tv_chat_single_link_title);
        detailView = (TextView) contentView.findViewById(ImuiResources.IdRes2.xm_sdk_img_chat_single_link_detail);
        kindView = (TextView) contentView.findViewById(ImuiResources.IdRes2.xm_sdk_other_msg_kind);
    }

    @Override
    public void bindView(ChatMessage<LinkMessage> message) {
        super.bindView(message);
        titleView.setText(message.getMessageBean().getTitle());
        String text = message.getMessageBean().getSummary();
        if (TextUtils.isEmpty(text)) {
            text = message.getMessageBean().getUrl();
        }
        // 半角冒号替换为全角冒号
        if (text.contains(":")) {
            // For example, "time:10" becomes "time：10"; the colon has no special meaning as a
            // regex, so it is replaced literally.
            text = text.replaceAll(":", "：");
        }

        detailView.setText(text.trim());
        detailView.setVisibility(View.VISIBLE);
        // Starts as true, so an empty extension, a missing key or a JSON parse failure all render
        // the bubble as an external link.
        boolean isExchangeMsg = true;
        try {
            String extStr = message.getMessageBean().getExtension();
            if (!TextUtils.isEmpty(extStr)) {
                JSONObject jsonObject = new JSONObject(extStr);
                String isMergeMessageStr = jsonObject.optString("isMergeMessage");
                // Only a value equal to "true", ignoring case, marks a merged record; an absent
                // key yields "" from optString and keeps the link mode.
                isExchangeMsg = !"true".equalsIgnoreCase(isMergeMessageStr);
            }
        } catch (Exception e) {
            MonitorStatistics.reportException("imui", "LinkMsgView::bindView", e);
            LogUtils.logError(e);
        }

        if (isExchangeMsg) {
            picView.setVisibility(View.VISIBLE);
            kindView.setText(ImuiResources.ImuiStrings.xm_sdk_msg_link_kind_out_link);
            String url = message.getMessageBean().getImageUrl();
            if (!TextUtils.isEmpty(url) && url.endsWith("favicon.ico") && !StringUtils.isHttpUrl(url)) {
                url = "http://" + url;
            }
            // Shows the link placeholder while loading and the default image if loading fails.
            ImageLoader.load(url)
                    .setPriority(1)
                    .placeholder(ImuiResources.DrawableRes2.xm_sdk_chat_ic_link_default_picture)
                    .error(ImuiResources.DrawableRes2.xm_sdk_img_default)
                    .into(picView);
        } else {
            picView.setVisibility(View.GONE);
            kindView.setText(ImuiResources.ImuiStrings.xm_sdk_msg_link_kind_chat_record);
        }

    }

    @Override
    public void onContentClick(View v) {
        // A click does nothing when the URL is empty; the title is passed along to openLink.
        if (!TextUtils.isEmpty(message.getMessageBean().getUrl())) {
            ViewUtils.openLink(getContext(), message.getMessageBean().getUrl(), message.getMessageBean().getTitle());
        }
    }
}
