/*
 * Renders a chat message that carries several link articles as a stack of tappable rows. A JSON
 * array from the message body is parsed into LinkArticle objects: the first becomes a large head
 * row and the rest become smaller item rows, each with a rounded thumbnail and a title. initLayout
 * uses chatType to pick the rows' parent, either the base content layout with a side-dependent
 * background or a separately inflated card placed first in this view, and stores it in
 * richCardContainer. setMessage rebuilds the rows through dealView, so setChatType should come
 * before it, and row taps and long presses go to the registered listeners. Most methods first ask
 * PatchProxy whether a replacement is registered and, if so, dispatch to it and skip their own
 * body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.model.ChatMessage;
import com.sankuai.xm.chatkit.msg.model.LinkArticle;
import com.sankuai.xm.chatkit.msg.model.LinkMessageBody;
import com.sankuai.xm.chatkit.res.ChatKitDrawables;
import com.sankuai.xm.chatkit.res.ChatKitIds;
import com.sankuai.xm.chatkit.res.ChatKitLayouts;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.util.ChatKitLogger;
import com.sankuai.xm.chatkit.util.ChatKitUtils;
import com.sankuai.xm.integration.imageloader.ImageRequestBuilder;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornersTransform;
import com.sankuai.xm.log.Logger;
import com.sankuai.xm.monitor.report.MonitorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type argument ties the view to CustomizingConfig, which dealView reads through
 * getCustomizingConfig to limit title lines.
 */
public class ChatMultiLinkMsgView extends BaseMsgView<ChatMultiLinkMsgView.CustomizingConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parent of the article rows. It is null until initLayout finds or inflates it, and each
     * dealView run empties it and fills it again.
     */
    public LinearLayout richCardContainer;
    /**
     * Optional. When null, taps are still counted and logged but go no further.
     */
    public OnMultiLinkClickListener linkClickListener;
    /**
     * Optional. When null, long presses return false and are not consumed.
     */
    public OnMultiLinkLongClickListener linkLongClickListener;

    /**
     * Title line limits for this view: headMaxLines applies only to row 0 and itemMaxLines to
     * every later row.
     */
    public static final class CustomizingConfig extends BaseMsgView.BaseMsgViewHolder {
        public static ChangeQuickRedirect redirect;
        private int headMaxLines;
        private int itemMaxLines;

        public CustomizingConfig() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "93f1596bb092748321782d0c84b31ea6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "93f1596bb092748321782d0c84b31ea6", new Class[0], Void.TYPE);
            } else {
                // Both start at -2, which dealView treats as no override, so a fresh config leaves
                // the inflated layouts' own limits in place.
                this.headMaxLines = -2;
                this.itemMaxLines = -2;
            }
        }

        public final int getHeadMaxLines() {
            return this.headMaxLines;
        }

        public final int getItemMaxLines() {
            return this.itemMaxLines;
        }
    }

    /**
     * The first argument is this whole message view, not the tapped row. link and title are
     * whatever the article's JSON supplied.
     */
    public interface OnMultiLinkClickListener {
        void onMultiLinkClick(View view, String link, String title);
    }

    /**
     * Receives this message view and the long-pressed row, whose tag holds its LinkArticle.
     */
    public interface OnMultiLinkLongClickListener {
        void onMultiLinkLongClick(View view, View itemView);
    }

    public ChatMultiLinkMsgView(Context context) {
        this(context, null);
        // The delegated constructor has already built the layout, so a patch dispatched here runs
        // after initialisation.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "82ee4c5bad8521b28aea1c70e8907d57", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "82ee4c5bad8521b28aea1c70e8907d57", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public ChatMultiLinkMsgView(Context context, AttributeSet attrs) {
        // The attrs argument is passed on, so XML attributes reach the superclass.
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, null}, this, changeQuickRedirect, false, "6f28278dcb5d8736e31729e29695d2f8", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, null}, this, changeQuickRedirect, false, "6f28278dcb5d8736e31729e29695d2f8", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public ChatMultiLinkMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(0)}, this, changeQuickRedirect, false, "23e6045bb7981fbc6802318aa1b05c40", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(0)}, this, changeQuickRedirect, false, "23e6045bb7981fbc6802318aa1b05c40", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.richCardContainer = null;
        // chatType here is whatever the superclass constructor left it, so a later setChatType
        // builds the layout again.
        initLayout();
    }

    @Override
    public int getContentLayoutResource() {
        // Returns the multi-link layout for every chat type except PubChat, and 0 for PubChat,
        // whose card initLayout inflates by itself.
        return this.chatType != ChatMessage.ChatType.PubChat ? ChatKitLayouts.xmui_chatmsg_multi_link_pub : 0;
    }

    private void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b8cb245056fd189a41710e0eae717a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b8cb245056fd189a41710e0eae717a4", new Class[0], Void.TYPE);
        } else if (this.chatType != ChatMessage.ChatType.PubChat) {
            // Rows for non-PubChat types live inside the superclass content layout, which must
            // contain the rich-card LinearLayout id.
            super.initContentLayout();
            this.richCardContainer = (LinearLayout) this.contentLayout.findViewById(ChatKitIds.xmui_ll_multi_richcard);
            // Style 0 gets the left-side bubble background, and any other style gets the
            // right-side one.
            switch (this.style) {
                case 0:
                    this.contentLayout.setBackgroundResource(ChatKitDrawables.xmui_selector_chat_file_msg_bg_left);
                    return;
                default:
                    this.contentLayout.setBackgroundResource(ChatKitDrawables.xmui_selector_chat_file_msg_bg_right);
                    return;
            }
        } else {
            // The PubChat card is inflated without a parent and given its own background. It is
            // then inserted as the first child with width -1 (match parent) and height -2 (wrap
            // content).
            RelativeLayout rlContainer = (RelativeLayout) LayoutInflater.from(this.viewContext).inflate(ChatKitLayouts.xmui_chatmsg_multi_link_pub, null);
            this.richCardContainer = (LinearLayout) rlContainer.findViewById(ChatKitIds.xmui_ll_multi_richcard);
            this.richCardContainer.setBackgroundResource(ChatKitDrawables.xmui_selector_chat_link_bg_pub);
            addView(rlContainer, 0, new ViewGroup.LayoutParams(-1, -2));
        }
    }

    public void setMessage(ChatMessage body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "f446441b749ba1044f08e39081f6f709", 4611686018427387904L, new Class[]{ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "f446441b749ba1044f08e39081f6f709", new Class[]{ChatMessage.class}, Void.TYPE);
            return;
        }
        // A null message is ignored, so the previous message and its rows stay on screen.
        if (body != null) {
            this.message = body;
            dealView();
        }
    }

    public void setChatType(ChatMessage.ChatType chatType) {
        if (PatchProxy.isSupport(new Object[]{chatType}, this, changeQuickRedirect, false, "7547a5277b2dedad63dc705dc45265bb", 4611686018427387904L, new Class[]{ChatMessage.ChatType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatType}, this, changeQuickRedirect, false, "7547a5277b2dedad63dc705dc45265bb", new Class[]{ChatMessage.ChatType.class}, Void.TYPE);
            return;
        }
        this.chatType = chatType;
        // Runs initLayout again so the container follows the new type. The rows are not rebuilt
        // until the next setMessage.
        initLayout();
    }

    public void setOnMultiLinkClickListener(OnMultiLinkClickListener clickListener) {
        this.linkClickListener = clickListener;
    }

    public void setOnMultiLinkLongClickListener(OnMultiLinkLongClickListener longClickListener) {
        this.linkLongClickListener = longClickListener;
    }

    private void dealView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee9953f939c9bb3b75a21aea88e1eb50", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee9953f939c9bb3b75a21aea88e1eb50", new Class[0], Void.TYPE);
            return;
        }
        updateCommonViews();
        // The cast sits outside the try, so a body of another type throws to the caller. Errors
        // inside the try are logged and reported, and any rows added before them stay.
        LinkMessageBody richCard = (LinkMessageBody) this.message.body;
        try {
            // Old rows are removed first so repeated setMessage calls don't stack cards. A null
            // container throws here and is caught below.
            this.richCardContainer.removeAllViews();
            List<LinkArticle> articles = parseArticles(richCard.articlesJson);
            // Example: an array of three articles gives one head row from index 0 and two item
            // rows from indexes 1 and 2.
            for (int i = 0; i < articles.size(); i++) {
                // Stays -2 when no config is set, so the title keeps the layout's own limit.
                int maxLines = -2;
                View view = null;
                if (i == 0) {
                    view = View.inflate(this.viewContext, ChatKitLayouts.xmui_chatmsg_multi_richcard_head, null);
                    if (getCustomizingConfig() != null) {
                        maxLines = getCustomizingConfig().getHeadMaxLines();
                    }
                } else {
                    view = View.inflate(this.viewContext, ChatKitLayouts.xmui_chatmsg_multi_richcard_item, null);
                    if (getCustomizingConfig() != null) {
                        maxLines = getCustomizingConfig().getItemMaxLines();
                    }
                }
                this.richCardContainer.addView(view);
                LinkArticle article = articles.get(i);
                View img = view.findViewById(ChatKitIds.xmui_img_multi_item);
                int placeholderRes = ChatKitDrawables.xmui_ic_link_default_small;
                // The placeholder is always the small icon. On load failure the head row shows the
                // big icon and item rows the small one.
                int errorRes = i == 0 ? ChatKitDrawables.xmui_ic_link_default_big : ChatKitDrawables.xmui_ic_link_default_small;
                // Thumbnail corners are rounded with a 10dp radius, converted to pixels for this
                // screen.
                ImageRequestBuilder.load(article.imageUrl).transform(new RoundedCornersTransform(ChatKitUtils.dp2px(getContext(), 10.0f))).placeholder(placeholderRes).error(errorRes).into(img);
                TextView textTitle = (TextView) view.findViewById(ChatKitIds.title);
                // -2 keeps the layout default, any other negative value means unlimited
                if (maxLines > -2) {
                    textTitle.setMaxLines(maxLines < 0 ? Integer.MAX_VALUE : maxLines);
                }
                textTitle.setText(article.title);
                // The tag carries the article to both handlers below, which read it back from the
                // clicked view.
                view.setTag(article);
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect redirect;

                    public final void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "ae142effaf2bb590ae4f553078c7e705", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "ae142effaf2bb590ae4f553078c7e705", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The tap is counted and logged with code 6 before the listener check, so
                        // it is recorded even when no listener is set.
                        ChatClickStats.recordClick(6);
                        Logger.info("session_click", "%s::onClick::%s %s", ChatMultiLinkMsgView.this.logTag, 6, "MSG_MULTI_LINK");
                        if (ChatMultiLinkMsgView.this.linkClickListener != null) {
                            LinkArticle linkArticle = (LinkArticle) v.getTag();
                            if (linkArticle != null) {
                                ChatMultiLinkMsgView.this.linkClickListener.onMultiLinkClick(ChatMultiLinkMsgView.this, linkArticle.link, linkArticle.title);
                            }
                        }
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    public static ChangeQuickRedirect redirect;

                    public final boolean onLongClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, redirect, false, "a3889f7ede7e16df0d1faefcb0614cb6", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, redirect, false, "a3889f7ede7e16df0d1faefcb0614cb6", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                        }
                        // Nothing happens without a listener or a tagged article; that path
                        // returns false, so the long press is consumed only when handled.
                        if (ChatMultiLinkMsgView.this.linkLongClickListener == null || ((LinkArticle) v.getTag()) == null) {
                            return false;
                        }
                        ChatMultiLinkMsgView.this.linkLongClickListener.onMultiLinkLongClick(ChatMultiLinkMsgView.this, v);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            ChatKitLogger.error("ChatMultiLinkMsgView.dealView,parse view,ex=" + e.toString());
            MonitorReporter.reportException("chatkit", "ChatMultiLinkMsgView::dealView", e);
        }
    }

    /**
     * Each array element is turned back into a string and parsed again as a JSONObject. The keys
     * title, image, content and link fill the matching fields, and a missing key leaves its field
     * unset. Any failure, such as null or non-array input or a non-object element, is logged and
     * reported, and the articles parsed before it are still returned. Example: [{"title":"A"},5]
     * yields one article titled A, then stops at the 5.
     */
    public final List<LinkArticle> parseArticles(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, "12041eb99ddf42005bbea14c382a9b8b", 4611686018427387904L, new Class[]{String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, "12041eb99ddf42005bbea14c382a9b8b", new Class[]{String.class}, List.class);
        }
        List<LinkArticle> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                LinkArticle richCard = new LinkArticle();
                if (object.has("title")) {
                    richCard.title = object.getString("title");
                }
                if (object.has("image")) {
                    richCard.imageUrl = object.getString("image");
                }
                if (object.has("content")) {
                    richCard.content = object.getString("content");
                }
                if (object.has("link")) {
                    richCard.link = object.getString("link");
                }
                // Every parsed element is added, even one with none of the four keys, so it still
                // produces a row with an empty title and no image URL.
                list.add(richCard);
            }
        } catch (Exception e) {
            ChatKitLogger.error("ChatMultiLinkMsgView.getArticles,str= " + json + ",ex=" + e.toString());
            MonitorReporter.reportException("chatkit", "ChatMultiLinkMsgView::getArticles", e);
        }
        return list;
    }
}
