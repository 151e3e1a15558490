package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.integration.imageloader.ImageLoader;

/**
 * Base of the chat kit's message rows: the time stamp, the sender's nick and avatar, the status
 * and the listeners of the row's clicks. A row of a given kind builds its content into
 * {@link #container} and binds the shared parts with {@link #bindLayout()}.
 */
public class BaseMsgView<T> extends LinearLayout {

    /** Base of the settings that a kind of row takes from the host. */
    public static class BaseMsgViewHolder {
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(View view);
    }

    public interface OnAvatarLongClickListener {
        boolean onAvatarLongClick(View view);
    }

    public interface OnSendFailedBtnClickListener {
        void onSendFailedBtnClick(View view);
    }

    public interface OnMsgClickListener {
        void onMsgClick(View view);
    }

    public interface OnMsgLongClickListener {
        void onMsgLongClick(View view);
    }

    /** Visibility of the nick, {@link View#GONE} once hidden. */
    public int nickVisibility = View.VISIBLE;

    public int stampVisibility = View.GONE;

    public boolean supportUnread;

    public String senderName;

    public String senderAvatarUrl;

    public View statusView;

    public OnAvatarClickListener onAvatarClickListener;

    public OnAvatarLongClickListener onAvatarLongClickListener;

    public OnSendFailedBtnClickListener onSendFailedBtnClickListener;

    public OnMsgClickListener onMsgClickListener;

    public OnMsgLongClickListener onMsgLongClickListener;

    /** The content style and its variant that the row's provider chose for the message. */
    public int style;

    public int extra;

    /** The row's tag in the click logs. */
    public String tag = getClass().getSimpleName();

    public ChatMessage message;

    public TextView stampView;

    public TextView nickView;

    /** The sender's avatar, beside the bubble. */
    public ImageView avatarView;

    /** Holds the row's content view, inside the row's bubble. */
    public LinearLayout container;

    public final Context context;

    public BaseMsgView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        this.onAvatarClickListener = listener;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener listener) {
        this.onAvatarLongClickListener = listener;
    }

    public void setOnSendFailedBtnClickListener(OnSendFailedBtnClickListener listener) {
        this.onSendFailedBtnClickListener = listener;
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        this.onMsgClickListener = listener;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener listener) {
        this.onMsgLongClickListener = listener;
    }

    public void setNickVisibility(int visibility) {
        this.nickVisibility = visibility;
        if (nickView != null) {
            nickView.setVisibility(visibility);
        }
    }

    public void setStampVisibility(int visibility) {
        this.stampVisibility = visibility;
        if (stampView != null) {
            stampView.setVisibility(visibility);
        }
    }

    public void setSupportUnread(boolean supportUnread) {
        this.supportUnread = supportUnread;
    }

    public void updateSenderInfo(String name, String avatarUrl) {
        this.senderName = name;
        this.senderAvatarUrl = avatarUrl;
        if (nickView != null && name != null) {
            nickView.setText(name);
        }
        showAvatar();
    }

    /** Shows the sender's avatar, the default portrait until it is known. */
    public void showAvatar() {
        if (avatarView != null) {
            ImageLoader.loadUrl(senderAvatarUrl)
                    .placeholder(R.drawable.xm_sdk_default_portrait)
                    .error(R.drawable.xm_sdk_default_portrait)
                    .into(avatarView);
        }
    }

    /** Whether the row rounds its portrait, by {@link #portraitRadius} pixels. */
    public boolean roundPortrait;

    /** The corner radius, in pixels, of a round portrait. */
    public int portraitRadius;

    /** Sets the corner radius of the row's content; rows that round a view override it. */
    public void setRectRadius(float radius) {
    }

    /** Layout of the row's content, inflated into the container; 0 when the content is built in code. */
    public int getContentLayoutResource() {
        return 0;
    }

    public View getContentView() {
        return null;
    }

    /**
     * Builds the row: time stamp, nick, then the sender's avatar beside the bubble that holds the
     * content container, on the sender's side ({@link #style} 0: the other side, on the left; any
     * other: the user's own, on the right). Rows of a kind with a bubble of its own set the
     * container's background after this.
     */
    public void initContainer() {
        boolean left = style == 0;
        stampView = new TextView(getContext());
        stampView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(stampView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nickView = new TextView(getContext());
        nickView.setGravity(left ? Gravity.START : Gravity.END);
        addView(nickView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout line = new LinearLayout(getContext());
        line.setGravity(left ? Gravity.START : Gravity.END);
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_msg_portrait_size);
        avatarView = new ImageView(getContext());
        line.addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        RelativeLayout bubble = new RelativeLayout(getContext());
        container = new LinearLayout(getContext());
        container.setBackgroundResource(left ? R.drawable.xmui_selector_chat_file_msg_bg_left
                : R.drawable.xmui_selector_chat_file_msg_bg_right);
        bubble.addView(container, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        line.addView(bubble, left ? 1 : 0);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showAvatar();
        if (getContentLayoutResource() != 0) {
            LayoutInflater.from(getContext()).inflate(getContentLayoutResource(), container, true);
        }
        if (statusView != null) {
            addView(statusView);
        }
    }

    /** Forgets what the row showed for the message it was bound to before. */
    public void clearState() {
        senderName = null;
        senderAvatarUrl = null;
        if (nickView != null) {
            nickView.setText(null);
        }
        if (stampView != null) {
            stampView.setText(null);
        }
        showAvatar();
    }

    /** Applies the nick and time stamp visibility that the message list chose. */
    public void resetViews() {
        if (nickView != null) {
            nickView.setVisibility(nickVisibility);
        }
        if (stampView != null) {
            stampView.setVisibility(stampVisibility);
        }
    }

    /** The row's customizing settings; none are set, so the row keeps its defaults. */
    public T customizingConfig;

    public T getCustomizingConfig() {
        return customizingConfig;
    }

    /** Sets the row's state of the bound message (3: read). */
    public void setStatus(int status) {
        if (message != null) {
            message.status = status;
        }
    }

    /** Shows whether the bound message is unread; rows with an unread mark override it. */
    public void updateUnreadView() {
    }

    /** Shows the bound message's time and sender. */
    public void bindLayout() {
        if (message == null || message.content == null) {
            return;
        }
        if (stampView != null) {
            stampView.setText(DateFormat.format("yyyy-MM-dd HH:mm", message.content.getCts()));
        }
        if (nickView != null) {
            nickView.setText(senderName != null ? senderName : message.content.getFromName());
        }
    }

    /** Whether the other side has read the message: 0 read, 1 not yet. */
    public int oppositeState;

    public void setOppositeState(int state) {
        oppositeState = state;
        updateUnreadView();
    }
}
