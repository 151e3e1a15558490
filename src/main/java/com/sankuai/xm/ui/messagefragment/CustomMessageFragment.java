/*
 * Renders custom-type chat messages as ChatCustomMsgView rows in a BaseAdapter-backed list and
 * handles taps on them. getView converts the IMMessage and picks or recycles a view by sender
 * side. It then wires link, button and detail callbacks that open WebViewActivity, binds the
 * emoji-parsed content and stores a MessageTags.BaseTag on the view, which onItemClick and
 * onItemLongClick read back later. onCreate must run before getView, since getView uses the parser
 * that onCreate sets. Every method here first asks PatchProxy whether a replacement is registered
 * and, if so, dispatches to it and skips its own body.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.TextBindHelper;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatCustomMsgView;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.CustomMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.listener.ClickListenerManager;
import com.sankuai.xm.ui.listener.click.CancelClickFactory;
import com.sankuai.xm.ui.emotion.EmotionParser;
import com.sankuai.xm.ui.tag.MessageTags;
import com.sankuai.xm.ui.util.MessageConverter;

import java.util.Collections;

public class CustomMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and assigned in the static block; getItemType returns it and getView
     * writes it into each row's tag.
     */
    public static int viewType;
    /**
     * Null until onCreate runs; getView dereferences it, so rows must not be built before the
     * fragment is created.
     */
    private EmotionParser emotionParser;//表情解析器

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8b93e6cbc3922f97bbb5a2689148cf4b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8b93e6cbc3922f97bbb5a2689148cf4b", new Class[0], Void.TYPE);
        } else {
            // The assignment sits in the else branch, so it runs only when PatchProxy reports no
            // replacement for the static initialiser.
            viewType = 13;
        }
    }

    public CustomMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c48441a9dde9f5b6b80d7e53cc2469e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c48441a9dde9f5b6b80d7e53cc2469e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getItemType() {
        return viewType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "9d9decc86416ad6fd82feb402a4b34d6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "9d9decc86416ad6fd82feb402a4b34d6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Fetched per activity through getInstance and kept for getView, which parses each
        // message's content with it.
        this.emotionParser = EmotionParser.getInstance(getActivity());
    }

    /**
     * Builds the row for one message at adapter position i, reusing view when it fits; message
     * must be a CustomMessage, because its content is read through a cast further down.
     */
    public final View getView(BaseAdapter baseAdapter, View view, int i, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{baseAdapter, view, new Integer(i), message}, this, changeQuickRedirect, false, "65242ed9d1309f24d39088ea51a30946", 4611686018427387904L, new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{baseAdapter, view, new Integer(i), message}, this, changeQuickRedirect, false, "65242ed9d1309f24d39088ea51a30946", new Class[]{BaseAdapter.class, View.class, Integer.TYPE, IMMessage.class}, View.class);
        }
        ChatMessage chatMessage = MessageConverter.convert(message, null);
        // A message counts as the current user's own when its sender uid equals IMClient's uid;
        // this choice drives both the bubble style and nickname visibility.
        boolean isSelf = message.getFromUid() == IMClient.getInstance().getUid();
        int style = isSelf ? 4 : 0;
        // A recycled view is kept only if it is a ChatCustomMsgView built with the same style;
        // e.g. a view made for an incoming message (style 0) and handed back for one of the user's
        // own messages (style 4) is replaced by a new view.
        ChatCustomMsgView chatCustomMsgView = ((view instanceof ChatCustomMsgView) && style == ((ChatCustomMsgView) view).style) ? (ChatCustomMsgView) view : new ChatCustomMsgView(getActivity(), style);
        chatCustomMsgView.setMessage(chatMessage);
        // A new listener is set on every bind, so the callbacks of a recycled view act on the
        // message bound last, not the one it first showed.
        chatCustomMsgView.setOnCustomLinkClickListener(new ChatCustomMsgView.CustomLinkClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onCustomLinkClick(View view, String str) {
                if (PatchProxy.isSupport(new Object[]{view, str}, this, changeQuickRedirect, false, "a95849e279fdfdf89c3571b44b37fd08", 4611686018427387904L, new Class[]{View.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, str}, this, changeQuickRedirect, false, "a95849e279fdfdf89c3571b44b37fd08", new Class[]{View.class, String.class}, Void.TYPE);
                } else if (!TextUtils.isEmpty(str)) {
                    // Null or empty strings are ignored; otherwise the same string is passed as
                    // both the page title and the URL.
                    Intent intent = new Intent(CustomMessageFragment.this.getActivity(), WebViewActivity.class);
                    intent.putExtra("title", str);
                    intent.putExtra("link_url", str);
                    CustomMessageFragment.this.startActivity(intent);
                }
            }

            @Override
            public final void onCustomButtonClick(View view, String str) {
                if (PatchProxy.isSupport(new Object[]{view, str}, this, changeQuickRedirect, false, "c3e7d88a050686452f523a4388be46a4", 4611686018427387904L, new Class[]{View.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, str}, this, changeQuickRedirect, false, "c3e7d88a050686452f523a4388be46a4", new Class[]{View.class, String.class}, Void.TYPE);
                } else if (!TextUtils.isEmpty(str)) {
                    // Handled exactly like a link click: the string is both title and URL, and an
                    // empty string does nothing.
                    Intent intent = new Intent(CustomMessageFragment.this.getActivity(), WebViewActivity.class);
                    intent.putExtra("title", str);
                    intent.putExtra("link_url", str);
                    CustomMessageFragment.this.startActivity(intent);
                }
            }

            @Override
            public final void onCustomLinkDetailClick(View view, String str, String str2) {
                if (PatchProxy.isSupport(new Object[]{view, str, str2}, this, changeQuickRedirect, false, "ce8ee190660ef186f63d2c64564d15a9", 4611686018427387904L, new Class[]{View.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, str, str2}, this, changeQuickRedirect, false, "ce8ee190660ef186f63d2c64564d15a9", new Class[]{View.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Only for messages from other users: the first detail click sets status 11,
                // switches the view to status 3 and reports the message read for its session; once
                // the status is 11, later clicks skip this block. The callback's view must be a
                // ChatCustomMsgView, since it is cast here.
                if (message.getFromUid() != IMClient.getInstance().getUid() && message.getMsgStatus() != 11) {
                    message.setMsgStatus(11);
                    ((ChatCustomMsgView) view).setStatus(3);
                    IMClient.getInstance().markMessagesRead(SessionId.fromMessage(message), Collections.singletonList(message.getMsgId()));
                }
                // Unlike the other two callbacks, title and URL differ here: str2 becomes the
                // title and str the URL, and the page opens whether or not the read marking ran.
                if (!TextUtils.isEmpty(str)) {
                    Intent intent = new Intent(CustomMessageFragment.this.getActivity(), WebViewActivity.class);
                    intent.putExtra("title", str2);
                    intent.putExtra("link_url", str);
                    CustomMessageFragment.this.startActivity(intent);
                }
            }
        });
        // Content goes through the emotion parser before binding, and only its string form reaches
        // the text binder.
        CharSequence content = this.emotionParser.parse(((CustomMessage) message).getContent());
        TextBindHelper.getInstance().bindText(content.toString(), chatCustomMsgView.contentView);
        // Nickname and timestamp visibility come from MessageFragment helpers; the timestamp
        // decision also gets the position and adapter.
        updateNickVisibility(chatCustomMsgView, isSelf);
        updateStampVisibility(chatCustomMsgView, message, i, baseAdapter);
        // The holder written to the tag is what onItemClick and onItemLongClick read back to
        // find the message.
        MessageTags.BaseTag holder = new MessageTags.BaseTag();
        holder.view = chatCustomMsgView;
        holder.message = message;
        holder.type = viewType;
        chatCustomMsgView.setTag(holder);
        loadSenderInfo(chatCustomMsgView, message);
        return chatCustomMsgView;
    }

    @Override
    public final void onItemLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7bc04adfcba31b794f771904f7f3f0d8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7bc04adfcba31b794f771904f7f3f0d8", new Class[]{View.class}, Void.TYPE);
        } else if (view instanceof ChatCustomMsgView) {
            // Views of any other type are ignored; the menu is built for the message held in the
            // tag, together with this fragment's viewType.
            IMMessage message = ((MessageTags.BaseTag) view.getTag()).message;
            showLongClickMenu(message, viewType);
        }
    }

    @Override
    public final void onItemClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d72a72565b598095ddca6db07250aab8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d72a72565b598095ddca6db07250aab8", new Class[]{View.class}, Void.TYPE);
        } else if (view instanceof ChatCustomMsgView) {
            IMMessage message = ((MessageTags.BaseTag) view.getTag()).message;
            // The handler is looked up by the message's channel through ClickListenerManager; when
            // no factory is registered for that channel, the click does nothing.
            CancelClickFactory clickFactory = ClickListenerManager.getInstance().getListener(message.getChannel());
            if (clickFactory != null) {
                clickFactory.onClick(getActivity(), message);
            }
        }
    }
}
