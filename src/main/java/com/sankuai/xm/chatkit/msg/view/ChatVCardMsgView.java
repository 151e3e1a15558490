/*
 * Shows a contact-card chat message as a bubble with a portrait, a nickname, a detail line and a
 * kind label. The constructor and setStyle both build the bubble through setupViews, which picks
 * the left or right background, looks up the child views and forwards taps and long presses to the
 * message listeners. setMessage stores the message and runs the base refresh steps, ending in
 * bindContent. setCardInfo later supplies the nickname, portrait URL and detail text, and rebinds
 * them only when the stored message holds a VCardMessage. setRectRadius sets the corner radius
 * that bindContent applies to the portrait.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.stats.ChatClickStats;
import com.sankuai.xm.chatkit.ChatKitConfig;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.im.message.bean.VCardMessage;
import com.sankuai.xm.imui.common.util.ScreenUtils;
import com.sankuai.xm.integration.imageloader.ImageRequestBuilder;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornersTransform;
import com.sankuai.xm.log.Logger;

public class ChatVCardMsgView extends BaseMsgView<BaseMsgView.BaseMsgViewHolder> {
    /**
     * When PatchProxy reports support through this redirect, a method hands its arguments to the
     * patch and skips its own body; every method below starts with that check.
     */
    public static ChangeQuickRedirect patchRedirect;
    private String detailText;
    public View portraitView;
    public TextView kindView;
    public TextView nickView;
    private String nick;
    public TextView detailView;
    private String portraitUrl;
    /**
     * Corner radius in pixels for the portrait image; it stays 0 until setRectRadius is called and
     * is read only by bindContent.
     */
    private int radius;

    public ChatVCardMsgView(Context context, int style) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(style)}, this, patchRedirect, false, "f8e7c5ff59adc315e496b15b6d40df9f", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(style)}, this, patchRedirect, false, "f8e7c5ff59adc315e496b15b6d40df9f", new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.portraitView = null;
        this.nickView = null;
        this.detailView = null;
        this.kindView = null;
        // Empty strings rather than null, so a bindContent that runs before any setCardInfo writes
        // blank text into both text views.
        this.nick = "";
        this.portraitUrl = "";
        this.detailText = "";
        // Style must be set before setupViews, because it chooses the bubble background there.
        this.style = style;
        setupViews();
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseMsgView
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_vcard_content;
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db790704e9b57aca69382b27547c0ee0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db790704e9b57aca69382b27547c0ee0", new Class[0], Void.TYPE);
            return;
        }
        // Everything below goes through container, so the base class must have it ready first: the
        // background, every findViewById and both listeners.
        super.initContainer();
        // Only style 0 gets the left background; every other value, including 4 accepted by
        // setStyle, gets the right one.
        switch (this.style) {
            case 0:
                this.container.setBackgroundResource(R.drawable.xmui_selector_chat_vcard_msg_bg_left);
                break;
            default:
                this.container.setBackgroundResource(R.drawable.xmui_selector_chat_vcard_msg_bg_right);
                break;
        }
        this.portraitView = this.container.findViewById(R.id.xmui_img_chat_vcard_content_portrait);
        // When roundPortrait is set, the inherited portraitRadius becomes 45dp converted to pixels
        // for this screen.
        if (this.roundPortrait) {
            this.portraitRadius = ScreenUtils.dp2px(this.context, 45.0f);
        }
        this.nickView = (TextView) this.container.findViewById(R.id.xmui_tv_chat_vcard_content_nick);
        this.detailView = (TextView) this.container.findViewById(R.id.xmui_chat_msg_vcard_detail);
        this.kindView = (TextView) this.container.findViewById(R.id.xmui_other_msg_kind);
        this.container.setOnClickListener(new View.OnClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView.1
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "beb55163fb28a2af9ae617c3b107c33b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "beb55163fb28a2af9ae617c3b107c33b", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Each tap records click stat 9 and logs it under this view's tag with the
                // MSG_VCARD label before the listener check, so the stat is counted even when no
                // listener is set.
                ChatClickStats.reportClick(9);
                Logger.log("session_click", "%s::onClick::%s %s", ChatVCardMsgView.this.tag, 9, "MSG_VCARD");
                if (ChatVCardMsgView.this.onMsgClickListener != null) {
                    ChatVCardMsgView.this.onMsgClickListener.onMsgClick(ChatVCardMsgView.this);
                }
            }
        });
        this.container.setOnLongClickListener(new View.OnLongClickListener() { // from class: com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView.2
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnLongClickListener
            public final boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "58f454fbd4fd54ca5b2be3ec38f1a319", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "58f454fbd4fd54ca5b2be3ec38f1a319", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                if (ChatVCardMsgView.this.onMsgLongClickListener != null) {
                    ChatVCardMsgView.this.onMsgLongClickListener.onMsgLongClick(ChatVCardMsgView.this);
                    // The long press is consumed only when a listener exists.
                    return true;
                }
                return false;
            }
        });
    }

    public void setStyle(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "42a5d0a00e246d329e01b5aafb480a5f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "42a5d0a00e246d329e01b5aafb480a5f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 0 || i == 4) {
            this.style = i;
            // Rebuilding drops the old children and reruns setupViews, which looks up the views
            // again and registers both listeners on container again.
            removeAllViewsInLayout();
            setupViews();
        }
    }

    public void setMessage(ChatMessage chatMessage) {
        if (PatchProxy.isSupport(new Object[]{chatMessage}, this, patchRedirect, false, "845283686991026c849253fb0b462e30", 4611686018427387904L, new Class[]{ChatMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatMessage}, this, patchRedirect, false, "845283686991026c849253fb0b462e30", new Class[]{ChatMessage.class}, Void.TYPE);
        } else if (chatMessage != null) {
            // The message is stored before the refresh, so a later setCardInfo finds it when it
            // checks for VCardMessage content.
            this.message = chatMessage;
            // Refreshing the views has its own patch hook.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4c56061877627c88070dbcfe43cb7ca3", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4c56061877627c88070dbcfe43cb7ca3", new Class[0], Void.TYPE);
                return;
            }
            // The base steps run first and bindContent runs last, so the card fields are written
            // onto the views after the base reset and layout.
            clearState();
            resetViews();
            bindLayout();
            bindContent();
        }
    }

    @Override // com.sankuai.xm.chatkit.msg.view.BaseMsgView
    public void setRectRadius(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, patchRedirect, false, "1b52f7256d60932f59e40b9263f1dc60", 4611686018427387904L, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, patchRedirect, false, "1b52f7256d60932f59e40b9263f1dc60", new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        super.setRectRadius(f);
        // The radius is kept only once the portrait view exists, truncated to an int (12.7f
        // becomes 12). Nothing is rebound here; the value takes effect at the next bindContent,
        // from setMessage or setCardInfo.
        if (this.portraitView != null) {
            this.radius = (int) f;
        }
    }

    // The third argument is the detail text.
    public final void setCardInfo(String str, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, str2, null}, this, patchRedirect, false, "5067e93a10e7ea7a9c4a633c38b5e1e5", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, null}, this, patchRedirect, false, "5067e93a10e7ea7a9c4a633c38b5e1e5", new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else if (this.message != null && (this.message.content instanceof VCardMessage)) {
            this.nick = str;
            this.portraitUrl = str2;
            this.detailText = str3;
            bindContent();
        }
    }

    private void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6700172edae23bb208ac9d1357645e2a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6700172edae23bb208ac9d1357645e2a", new Class[0], Void.TYPE);
            return;
        }
        // The same default image serves as placeholder and error image, so it shows while the
        // portrait loads and if the load fails.
        int defaultImageRes = ChatKitConfig.getInstance().getUiConfig().getDefaultImageRes();
        ImageRequestBuilder.load(this.portraitUrl).transform(new RoundedCornersTransform(this.radius)).placeholder(defaultImageRes).error(defaultImageRes).into(this.portraitView);
        // TextUtils.isEmpty treats null and "" alike, so a null nick clears the view instead of
        // reaching setText.
        if (!TextUtils.isEmpty(this.nick)) {
            this.nickView.setText(this.nick);
        } else {
            this.nickView.setText("");
        }
        // The detail text follows the same rule: null or empty clears the detail view.
        if (!TextUtils.isEmpty(this.detailText)) {
            this.detailView.setText(this.detailText);
        } else {
            this.detailView.setText("");
        }
    }
}
