/*
 * Renders a custom message card. setMessage stores the message, runs the inherited reset and
 * binding steps, refreshes the unread dot, and then fills the card from the message's
 * CustomMsgBody. The card shows a title, an optional content title and the parsed content. Below
 * that it shows either one link row, or, when the message's extra JSON has a "custom" key and the
 * body has links, a header link and a row of buttons rebuilt on each bind. The style from the
 * constructor or setStyle picks the bubble background and whether the unread dot can appear.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.CustomMsgBody;
import com.sankuai.xm.chatkit.msg.text.parser.LinkTextStyle;
import com.sankuai.xm.chatkit.msg.text.parser.TextParser;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.report.MonitorReporter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息卡片
 */
public class ChatCustomMsgView extends BaseMsgView<ChatCustomMsgView.CustomizingConfig> {

    /**
     * Receives clicks inside the card. This class itself calls only onCustomLinkDetailClick, from
     * the link row, and passes the body's linkUrl and linkText.
     */
    public interface CustomLinkClickListener {
        void onCustomLinkClick(View view, String link);

        void onCustomButtonClick(View view, String link);

        void onCustomLinkDetailClick(View view, String url, String text);
    }

    /**
     * These fields are filled by initViews and stay null before it runs. setStyle reassigns them
     * to the rebuilt children.
     */
    public TextView titleView = null;
    public TextView contentTitleView = null;
    public TextView contentView = null;
    public TextView linkView = null;
    public RelativeLayout linkLayout = null;
    public ImageView unreadView = null;
    public TextView clickLinkView = null;
    public LinearLayout buttonContainer = null;

    private TextParser textParser = TextParser.getInstance();

    public CustomLinkClickListener customLinkClickListener = null;

    public ChatCustomMsgView(Context context, int style) {
        super(context);
        // The style must be set before initViews, because initViews reads it to choose the
        // background.
        this.style = style;
        initViews();
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_custom_content;
    }

    /**
     * Builds the container and then looks up the children and attaches listeners. Because setStyle
     * calls this again, every lookup and listener is redone on the new container. Style 0 gets the
     * left bubble and any other value gets the right bubble.
     */
    private void initViews() {
        super.initContainer();

        switch (style) {
            case 0:
                container.setBackgroundResource(R.drawable.xmui_selector_chat_custom_msg_bg_left);
                break;
            default:
                container.setBackgroundResource(R.drawable.xmui_selector_chat_custom_msg_bg_right);
                break;
        }

        titleView = container.findViewById(R.id.xmui_tv_chat_custom_title);
        contentTitleView = container.findViewById(R.id.xmui_tv_chat_custom_content_title);
        contentView = container.findViewById(R.id.xmui_tv_chat_custom_content);
        linkView = container.findViewById(R.id.xmui_tv_chat_custom_link);
        unreadView = container.findViewById(R.id.xmui_iv_chat_custom_unread);
        linkLayout = container.findViewById(R.id.xmui_rl_chat_custom_link);

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click code 12 is reported and logged before delegating, so it counts even when
                // no message click listener is set.
                ChatClickStats.reportClick(12);
                Logger.log("session_click", "%s::onClick::%s %s", tag, 12, "MSG_TEMPLATE");
                if (onMsgClickListener != null)
                    onMsgClickListener.onMsgClick(ChatCustomMsgView.this);
            }
        });
        // Returning true consumes the long press, so no click is dispatched after the listener
        // runs.
        container.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMsgLongClickListener != null) {
                    onMsgLongClickListener.onMsgLongClick(ChatCustomMsgView.this);
                }
                // The long press is consumed even when no long-click listener is set.
                return true;
            }
        });

        linkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read at click time, so a rebound view reports its current
                // message. Nothing happens without a listener, without a message, or when the body
                // is not a CustomMsgBody.
                if (customLinkClickListener != null && message != null && message.customContent instanceof CustomMsgBody) {
                    CustomMsgBody customContent = (CustomMsgBody) message.customContent;
                    customLinkClickListener.onCustomLinkDetailClick(ChatCustomMsgView.this, customContent.linkUrl, customContent.linkText);
                }
            }
        });

        clickLinkView = container.findViewById(R.id.xmui_tv_chat_custom_clicklink);
        buttonContainer = container.findViewById(R.id.xmui_ll_chat_custom_button);
    }

    /**
     * Only 0 and 4 are accepted; any other value is ignored and the view is left unchanged.
     * setStyle does not call setMessage, so the rebuilt children stay unbound until setMessage
     * runs again.
     */
    public void setStyle(int style) {
        if (style == 0 || style == 4) {
            this.style = style;
            removeAllViewsInLayout();
            initViews();
        }
    }

    public void setOnCustomLinkClickListener(CustomLinkClickListener listener) {
        customLinkClickListener = listener;
    }

    public void setMessage(ChatMessage msg) {
        // A null message is ignored and the previous one is kept. The message is stored first
        // because every later step reads it. msg.customContent must be a CustomMsgBody, since
        // setupCustomView casts it without checking.
        if (msg == null) return;
        message = msg;
        clearState();
        resetViews();
        bindLayout();
        updateUnreadView();
        setupCustomView();
    }

    @Override
    public final void setStatus(int status) {
        // Nothing happens before a message is set. Otherwise the status is written onto the
        // message object itself, and the dot is then re-evaluated.
        if (message != null) {
            message.status = status;
            updateUnreadView();
        }
    }

    @Override
    public final void updateUnreadView() {
        super.updateUnreadView();
        // 未读标记只在样式 0 且未关闭时显示
        if (getCustomizingConfig() != null && !getCustomizingConfig().isEnabled() || style != 0) {
            unreadView.setVisibility(GONE);
        } else if (message.status != 3) {
            unreadView.setVisibility(VISIBLE);
        } else {
            unreadView.setVisibility(GONE);
        }
    }

    private void setupCustomView() {
        CustomMsgBody customContentT = (CustomMsgBody)message.customContent;
        titleView.setText(customContentT.title);
        if (TextUtils.isEmpty(customContentT.contentTitle)) {
            contentTitleView.setVisibility(GONE);
        } else {
            contentTitleView.setText(customContentT.contentTitle);
            contentTitleView.setVisibility(VISIBLE);
        }
        // Content that parses to an empty result hides the content view.
        CharSequence text = textParser.parse(customContentT.content);
        LinkTextStyle styleConfig = getCustomizingConfig() != null ? getCustomizingConfig().getStyleConfig() : null;
        if (!TextUtils.isEmpty(text)) {
            contentView.setVisibility(VISIBLE);
            if (styleConfig != null) {
                // The link color is written into the config's shared LinkTextStyle on every bind,
                // before apply styles the parsed text.
                styleConfig.setLinkColor(getResources().getColor(R.color.xmui_in_link_message_color));
                contentView.setText(styleConfig.apply(text));
            } else {
                contentView.setText(text);
            }
        } else {
            contentView.setVisibility(GONE);
        }

        linkView.setText(customContentT.linkText);

        String extra = message.extra;
        if(!TextUtils.isEmpty(extra)){
            try {

                // Only the presence of "custom" is checked; its value is never read. The card
                // content itself comes from customContent.links.
                JSONObject jsonObject = new JSONObject(extra);
                if(jsonObject.has("custom")){
                    //有custom字段
                    if(customContentT.links != null){
                        linkLayout.setVisibility(GONE);
                        CustomMsgBody.CustomMsgLinks links = customContentT.links;
                        if(links.group != null && links.group.header != null){
                            // The header text gets a ">" suffix, so a header "More" is shown as
                            // "More>".
                            clickLinkView.setText(links.group.header.text + ">");
                            clickLinkView.setVisibility(VISIBLE);
                            clickLinkView.setOnClickListener(new CustomLinkOnClickListener(this, links));
                        } else {
                            clickLinkView.setVisibility(GONE);
                        }

                        // A null group gives no buttons, and the container is then hidden.
                        List<CustomMsgBody.CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink> target = links.group != null ? links.group.buttons : null;
                        // A single params object with weight 1 is shared by every button in the
                        // row.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.weight = 1;
                        lp.gravity = Gravity.CENTER;
                        if(target != null && target.size() > 0){
                            buttonContainer.setVisibility(VISIBLE);
                            // Old buttons are cleared before new ones are added, because a reused
                            // view would otherwise keep the previous message's buttons. If the
                            // list is null or empty, the container is hidden and cleared.
                            buttonContainer.removeAllViews();
                            for(int i = 0; i < target.size(); i++){
                                CustomMsgBody.CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink item = target.get(i);
                                TextView t = new TextView(getContext());
                                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                t.setTextColor(getResources().getColor(R.color.xmui_chat_msg_custom_content_link_color));
                                t.setLayoutParams(lp);
                                t.setText(item.text);
                                t.setGravity(Gravity.CENTER);
                                t.setOnClickListener(new CustomButtonOnClickListener(this, item));
                                buttonContainer.addView(t);

                                // A separator is added only between buttons. For example, 3
                                // buttons give 5 children: button, separator, button, separator,
                                // button.
                                if(i != target.size() - 1){
                                    TextView spl = new TextView(getContext());
                                    spl.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                                    spl.setBackground(getResources().getDrawable(R.color.xmui_separator_color_default));
                                    spl.setText("|");
                                    buttonContainer.addView(spl);
                                }
                            }
                        } else {
                            buttonContainer.setVisibility(GONE);
                            buttonContainer.removeAllViews();
                        }
                        // Returning here skips the fallback below, which would hide the header
                        // link and buttons again.
                        return;
                    }
                }
            } catch (JSONException e) {
                // A parse failure is reported and then falls through to the plain link row.
                MonitorReporter.reportException("chatkit", "ChatCustomMsgView::dealCustom", e);
            }
        }
        // This is the fallback for an empty or unparsable extra, no "custom" key, or null links:
        // only the plain link row is shown.
        clickLinkView.setVisibility(GONE);
        buttonContainer.setVisibility(GONE);
        linkLayout.setVisibility(VISIBLE);
    }

    /**
     * Holds the per-view customization read by updateUnreadView and setupCustomView.
     */
    public static final class CustomizingConfig extends BaseMsgViewHolder {

        /**
         * Defaults to true, so the unread dot is allowed unless the flag is turned off.
         */
        private boolean enabled = true;
        /**
         * When this is null, the content text is set without link styling.
         */
        private LinkTextStyle styleConfig;

        public final LinkTextStyle getStyleConfig() {
            return styleConfig;
        }

        public final boolean isEnabled() {
            return enabled;
        }

    }
}
