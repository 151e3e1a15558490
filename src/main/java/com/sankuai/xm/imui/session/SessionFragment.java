package com.sankuai.xm.imui.session;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.base.BaseFragment;
import com.sankuai.xm.imui.common.adapter.DefaultMsgListAdapter;
import com.sankuai.xm.imui.common.adapter.IMsgListAdapter;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.util.d;
import com.sankuai.xm.imui.common.view.message.MessageLifecycle;
import com.sankuai.xm.imui.common.view.pulltorefresh.LoadingLayoutView;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.CurrentSession;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.entity.UIMessage;
import com.sankuai.xm.imui.session.view.BaseMsgView;
import com.sankuai.xm.imui.session.view.LinkMsgView;
import com.sankuai.xm.imui.session.view.MediaMsgView;
import com.sankuai.xm.imui.session.view.MsgViewType;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IGeneralMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.CommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewBuilder;
import com.sankuai.xm.integration.mediapreviewer.UriHeaderCache;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.adapter.MessageAdapter;
import com.sankuai.xm.ui.messagefragment.PictureMessageFragment;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.util.pulltorefresh.PullToRefreshListView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat screen of the CurrentSession: its title bar, the messages kept on this device (a
 * page at a time, older ones on a pull) and the send panel. What it looks like comes from the
 * create*Adapter hooks; subclasses hear the first page (M5), each send (onPreSendMessage, N5).
 */
public class SessionFragment extends BaseFragment implements SendPanel.OnSendListener {

    public static final int PAGE_SIZE = 20;
    /** A link in a text message: [words|url]. */
    public static final Pattern LINK = Pattern.compile("\\[([^|\\]]+)\\|([^\\]]+)\\]");

    public SessionId sessionId;
    public final List<UIMessage> messages = new ArrayList<>();
    public TitleBarAdapter titleBarAdapter;
    public ICommonAdapter commonAdapter;
    public IGeneralMsgAdapter generalAdapter;
    public ISendPanelAdapter sendPanelAdapter;
    public PullToRefreshListView listView;
    public MessageRows rows;

    /** Whether the screen has the send panel. */
    public boolean isInputEnabled() {
        return true;
    }

    public IMsgViewAdapter createMsgViewAdapter() {
        return new MsgViewAdapter();
    }

    public ISendPanelAdapter createSendPanelAdapter() {
        return new DefaultSendPanelAdapter();
    }

    public IMsgListAdapter createMsgListAdapter() {
        return new DefaultMsgListAdapter();
    }

    public TitleBarAdapter createTitleBarAdapter() {
        return new DefaultTitleBarAdapter();
    }

    /** Before a message of the user is sent; true keeps it from being sent. */
    public boolean onPreSendMessage(UIMessage message) {
        return false;
    }

    /** The first page of messages is shown. */
    public void M5(boolean loaded) {
    }

    /**
     * A message was handed on (code 0) or refused (the error), before it joins the list; true when
     * the screen told the user itself.
     */
    public boolean N5(int code, UIMessage message) {
        return false;
    }

    /** The messages shown, oldest first; null before the list is made. */
    public List<UIMessage> p5() {
        return listView == null ? null : messages;
    }

    /** A copy of the messages shown, oldest first. */
    public List<UIMessage> r5() {
        return new ArrayList<>(messages);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = CurrentSession.getInstance().getSessionId();
        IMUIManager.getInstance().setOpenSession(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(context);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleBarAdapter = createTitleBarAdapter();
        titleBarAdapter.createView(context, bar);
        titleBarAdapter.onAttach(getActivity());

        IMsgViewAdapter msgViewAdapter = createMsgViewAdapter();
        commonAdapter = msgViewAdapter.getCommonAdapter();
        if (commonAdapter instanceof CommonAdapter) {
            ((CommonAdapter) commonAdapter).init(context);
        }
        SessionHelper.getInstance(context).commonAdapter = commonAdapter;
        IExtraAdapter extraAdapter = msgViewAdapter.getExtraAdapter(MsgViewType.GENERAL);
        if (extraAdapter instanceof IGeneralMsgAdapter) {
            generalAdapter = (IGeneralMsgAdapter) extraAdapter;
            generalAdapter.init(context);
        }

        listView = new PullToRefreshListView(context, null);
        IMsgListAdapter msgListAdapter = createMsgListAdapter();
        LoadingLayoutView labels = listView.getLoadingLayoutProxy(true, false);
        labels.setLoadingDrawable(msgListAdapter.getLoadingDrawable());
        labels.setPullLabel(msgListAdapter.getPullLabel());
        labels.setReleaseLabel(msgListAdapter.getReleaseLabel());
        labels.setRefreshingLabel(msgListAdapter.getLoadingLabel());
        listView.setOnRefreshListener(refreshView -> loadMessages(false));
        rows = new MessageRows();
        listView.setAdapter(rows);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (isInputEnabled()) {
            sendPanelAdapter = createSendPanelAdapter();
            View panel;
            if (sendPanelAdapter instanceof DefaultSendPanelAdapter) {
                ((DefaultSendPanelAdapter) sendPanelAdapter).sendListener = this;
                panel = ((DefaultSendPanelAdapter) sendPanelAdapter).createView(context, root);
            } else {
                SendPanel sendPanel = new SendPanel(context, null);
                sendPanel.setOnSendListener(this);
                panel = sendPanel;
            }
            root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        loadMessages(true);
        return root;
    }

    /** Loads the page of messages older than those shown and marks them read; the first load then calls M5. */
    public void loadMessages(final boolean first) {
        if (sessionId == null) {
            listView.onRefreshComplete();
            return;
        }
        long end = messages.isEmpty() ? Long.MAX_VALUE : messages.get(0).q();
        IMClient.getInstance().queryLocalMessages(sessionId, end, PAGE_SIZE, new IMClient.IMCallback<List<IMMessage>>() {
            @Override
            public void onResult(List<IMMessage> result) {
                if (listView == null) {
                    return;
                }
                List<UIMessage> older = new ArrayList<>();
                List<Long> ids = new ArrayList<>();
                for (IMMessage message : result) {
                    older.add(new UIMessage<>(message));
                    ids.add(message.getMsgId());
                }
                IMClient.getInstance().markMessagesRead(sessionId, ids);
                messages.addAll(0, older);
                rows.notifyDataSetChanged();
                listView.onRefreshComplete();
                if (first) {
                    M5(true);
                }
            }
        });
    }

    /** Shows the message, marked read: at its time among those shown (byTime), else at the end. */
    public void addMessage(IMMessage message, boolean byTime) {
        UIMessage uiMessage = new UIMessage<>(message);
        int index = messages.size();
        while (byTime && index > 0 && messages.get(index - 1).q() > uiMessage.q()) {
            index--;
        }
        messages.add(index, uiMessage);
        IMClient.getInstance().markMessagesRead(SessionId.fromMessage(message), Collections.singletonList(message.getMsgId()));
        if (rows != null) {
            rows.notifyDataSetChanged();
        }
    }

    @Override
    public void onSend(String text) {
        sendMessage(d.k(text), false);
    }

    /**
     * Sends the user's message in this session through SessionUiManager and shows it; answers 0 or
     * the error (-1 when onPreSendMessage kept it back).
     */
    public int sendMessage(IMMessage message, boolean resend) {
        if (sessionId != null) {
            SessionUiManager.addressTo(message, sessionId);
        }
        UIMessage uiMessage = new UIMessage<>(message);
        uiMessage.direction = 2;
        if (onPreSendMessage(uiMessage)) {
            return -1;
        }
        int code = SessionUiManager.getInstance().sendMessage(message, resend);
        boolean told = N5(code, uiMessage);
        if (code == 0) {
            messages.add(uiMessage);
            if (rows != null) {
                rows.notifyDataSetChanged();
            }
        } else if (!told && getContext() != null) {
            ToastUtils.showShortToast(getContext(), getString(ImuiResources.ImuiStrings.xm_sdk_session_msg_error_fail));
        }
        return code;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleBarAdapter != null) {
            titleBarAdapter.onDetach();
        }
        if (generalAdapter != null) {
            generalAdapter.release();
        }
        listView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (IMUIManager.getInstance().getOpenSession() == this) {
            IMUIManager.getInstance().setOpenSession(null);
        }
    }

    /**
     * The rows of the list: general messages through the general adapter, links (type 11) and
     * pictures (type 4) in their own rows, voice and file messages as the other chat list draws
     * them (its message fragments, which take their taps), the others as text.
     */
    public class MessageRows extends BaseAdapter {
        private final CommonAdapter defaultLook = new CommonAdapter();
        private MessageAdapter chatKitRows;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            UIMessage message = getItem(position);
            int type = message.getRawMessage().getMsgType();
            return generalAdapter != null && MsgViewType.getViewType(message.getRawMessage()) == MsgViewType.GENERAL
                    && generalAdapter.getViewType((GeneralMessage) message.getRawMessage()) >= 0 ? 1 : type == 11 ? 2 : type == 4 ? 3
                    : message.getRawMessage() instanceof AudioMessage || message.getRawMessage() instanceof FileMessage ? 4 : 0;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage message = getItem(position);
            int viewType = getItemViewType(position);
            if (viewType == 1) {
                if (convertView == null) {
                    FrameLayout row = new FrameLayout(parent.getContext());
                    row.setTag(R.id.xm_sdk_msg_content, generalAdapter.createView(parent.getContext(), message, row));
                    convertView = row;
                }
                View content = (View) convertView.getTag(R.id.xm_sdk_msg_content);
                if (content != convertView && content.getParent() == null) {
                    ((ViewGroup) convertView).addView(content);
                }
                generalAdapter.bindView(content, message);
                return convertView;
            }
            if (viewType == 4) {
                if (chatKitRows == null) {
                    chatKitRows = new MessageAdapter(parent.getContext(), new AbstractList<IMMessage>() {
                        @Override
                        public IMMessage get(int index) {
                            return (IMMessage) messages.get(index).getRawMessage();
                        }

                        @Override
                        public int size() {
                            return messages.size();
                        }
                    }, getChildFragmentManager());
                }
                return chatKitRows.getView(position, convertView, parent);
            }
            if (viewType > 1) {
                BaseMsgView row = convertView instanceof BaseMsgView ? (BaseMsgView) convertView
                        : viewType == 2 ? new LinkMsgView(parent.getContext()) : new PictureRow(parent.getContext());
                row.setMessage(message);
                return row;
            }
            TextRow row = convertView instanceof TextRow ? (TextRow) convertView : new TextRow(parent.getContext());
            row.bind(message, commonAdapter instanceof CommonAdapter ? (CommonAdapter) commonAdapter : defaultLook);
            return row;
        }
    }

    /** A picture row: the picture; a tap shows the session's pictures from it. */
    public class PictureRow extends MediaMsgView<ImageMessage, IExtraAdapter<ImageMessage>> {

        public PictureRow(Context context) {
            super(context);
        }

        @Override
        public int getContentLayoutResourceId() {
            return R.layout.xmui_chatmsg_pic_content;
        }

        @Override
        public void bindView(ChatMessage<ImageMessage> message) {
            ImageMessage picture = message.getMessageBean();
            int[] wh = ImageUtils.calculateSize(picture.width, picture.height, picture.orientation,
                    getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_max_size),
                    getResources().getDimensionPixelSize(R.dimen.xm_sdk_image_msg_min_size));
            ImageView imageView = contentView.findViewById(R.id.xmui_chat_img_view);
            imageView.getLayoutParams().width = wh[0];
            imageView.getLayoutParams().height = wh[1];
            ImageLoader.load(TextUtils.isEmpty(picture.getThumbnailPath()) ? picture.getThumbnailUrl() : picture.getThumbnailPath())
                    .placeholder(R.drawable.xm_sdk_img_default)
                    .error(R.drawable.xm_sdk_img_no_exist)
                    .into(imageView);
        }

        @Override
        public void onContentClick(View v) {
            List<UriHeaderCache> pictures = new ArrayList<>();
            int position = 0;
            for (UIMessage shown : messages) {
                if (shown.getRawMessage() instanceof ImageMessage) {
                    if (shown == message) {
                        position = pictures.size();
                    }
                    pictures.add(PictureMessageFragment.toPreviewItem((ImageMessage) shown.getRawMessage()));
                }
            }
            MediaPreviewBuilder.create(getContext()).setPosition(position).previewImage(pictures);
        }
    }

    /** A text row: the avatar beside the content, its status and the adapter's inner side view under it. */
    public class TextRow extends LinearLayout {
        public final ImageView avatar;
        public final LinearLayout column;
        public final TextView content;
        public final TextView status;
        public final FrameLayout innerSide;

        public TextRow(Context context) {
            super(context);
            avatar = new ImageView(context);
            column = new LinearLayout(context);
            column.setOrientation(VERTICAL);
            content = new TextView(context);
            content.setMovementMethod(LinkMovementMethod.getInstance());
            status = new TextView(context);
            innerSide = new FrameLayout(context);
            column.addView(content);
            column.addView(status);
            column.addView(innerSide);
            addView(avatar);
            addView(column);
        }

        public void bind(final UIMessage message, final CommonAdapter look) {
            int style = look.getStyle(message);
            setGravity(style == CommonAdapter.STYLE_RIGHT ? Gravity.END : style == CommonAdapter.STYLE_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            removeView(avatar);
            addView(avatar, style == CommonAdapter.STYLE_RIGHT ? 1 : 0);
            avatar.setVisibility(look.getAvatarVisibility(message));
            avatar.setImageResource(look.getDefaultAvatarDrawableResource(message));
            if (look.getBackgroundResource(message) != 0) {
                content.setBackgroundResource(look.getBackgroundResource(message));
            } else {
                content.setBackground(null);
            }
            content.setText(message.getRawMessage() instanceof TextMessage
                    ? linkify(((TextMessage) message.getRawMessage()).getText(), look) : "");
            content.setOnLongClickListener(v -> showMenu(message, look));
            int msgStatus = message.getRawMessage().getMsgStatus();
            boolean failed = msgStatus == SessionUiManager.STATUS_FAILED || msgStatus == 16;
            status.setVisibility(failed ? look.getMsgStatusVisibility(message) : GONE);
            status.setText(ImuiResources.ImuiStrings.xm_sdk_session_msg_error_fail);
            status.setTextColor(look.getMsgStatusTextColor(message));
            innerSide.removeAllViews();
            int innerLayout = look.getInnerSideLayout(getContext(), message);
            if (innerLayout != 0) {
                View side = LayoutInflater.from(getContext()).inflate(innerLayout, innerSide, false);
                innerSide.addView(side);
                if (side instanceof MessageLifecycle) {
                    ((MessageLifecycle) side).onAttachMessage(message);
                }
            }
        }

        /** The [words|url] links of the text as taps that the adapter takes. */
        public CharSequence linkify(String text, final CommonAdapter look) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            Matcher matcher = LINK.matcher(text == null ? "" : text);
            int last = 0;
            while (matcher.find()) {
                builder.append(text, last, matcher.start());
                int start = builder.length();
                builder.append(matcher.group(1));
                final String url = matcher.group(2);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        look.onTextLinkClick(widget, url);
                    }
                }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                last = matcher.end();
            }
            builder.append(text == null ? "" : text.substring(last));
            return builder;
        }

        /** The adapter's menu of the message; item 2 copies its text. */
        public boolean showMenu(final UIMessage message, CommonAdapter look) {
            Map<Integer, String> menu = look.getMenuItems(message);
            if (menu == null || menu.isEmpty()) {
                return false;
            }
            final List<Integer> ids = new ArrayList<>(menu.keySet());
            new AlertDialog.Builder(getContext())
                    .setItems(menu.values().toArray(new String[0]), (dialog, which) -> {
                        if (ids.get(which) == 2) {
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, content.getText().toString()));
                        }
                    })
                    .show();
            return true;
        }
    }
}
