/*
 * Builds and wires the rows of a chat message list and reacts to taps on them, as the base class
 * for per-row-type message fragments. For each BaseMsgView, updateNickVisibility attaches this
 * fragment as all five click listeners and sets nickname and unread display from the SessionCenter
 * singleton's current session; updateStampVisibility and loadSenderInfo fill in the time stamp and
 * sender name and avatar. Long clicks build a menu from ConfirmClickFactory items, and a tap on
 * the send-failed button re-addresses the message to the current session before resending it
 * through SessionUiManager. Subclasses report their row type through getItemType and handle
 * content taps by overriding onItemClick and onItemLongClick. Each method first asks PatchProxy
 * whether a replacement is registered and, if so, dispatches to it and skips its own body.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.BaseMsgView;
import com.sankuai.xm.chatkit.util.ChatKitLogger;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.view.SafeDialog;
import com.sankuai.xm.monitor.report.MonitorReporter;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseFragment;
import com.sankuai.xm.ui.adapter.MsgAdapter;
import com.sankuai.xm.ui.config.UiConfigCenter;
import com.sankuai.xm.ui.config.listener.LongClickItemListener;
import com.sankuai.xm.ui.listener.ClickListenerManager;
import com.sankuai.xm.ui.model.LongClickItem;
import com.sankuai.xm.ui.model.SessionInfo;
import com.sankuai.xm.ui.service.ChangeDestinationPresenterImpl;
import com.sankuai.xm.ui.service.SessionUiManager;
import com.sankuai.xm.ui.session.CancelClickFactory;
import com.sankuai.xm.ui.session.ConfirmClickFactory;
import com.sankuai.xm.ui.session.SessionCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * fragment基类
 * 内置实现了BaseMsgView的交互响应回调, 并在内部对事件进行处理
 */
public class MessageFragment extends BaseFragment implements BaseMsgView.OnAvatarClickListener,
        BaseMsgView.OnAvatarLongClickListener, BaseMsgView.OnSendFailedBtnClickListener, BaseMsgView.OnMsgClickListener, BaseMsgView.OnMsgLongClickListener {
    /**
     * Set in the static block to the R.array resource for the default long-click items; if that
     * block is redirected, it keeps the int default of 0.
     */
    static public int longClickDefaultResId;
    /**
     * Row type for the base fragment, returned by getItemType; it is static, so a change applies
     * to every instance, and subclasses such as MultiLinkMessageFragment return their own value
     * instead.
     */
    static public int itemType = 0;
    /**
     * Redirect handle passed to every PatchProxy check in this class; the anonymous listener and
     * callback below declare their own.
     */
    static public ChangeQuickRedirect changeQuickRedirect;
    protected LayoutInflater inflater;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9e9462551a6f9695a9f22f432adc1067", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9e9462551a6f9695a9f22f432adc1067", new Class[0], Void.TYPE);
        } else {
            longClickDefaultResId = R.array.message_items_long_click_default;
        }
    }

    /**
     * Apart from the redirect check, construction does nothing; the inflater is only set in
     * onCreate.
     */
    public MessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7db3bbf63d17591e586d18e6fcb0687", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7db3bbf63d17591e586d18e6fcb0687", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The redirected path returns before super.onCreate, so a replacement has to make that
        // call itself.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "dbf0c92762317cd6c0841f7cfde3c52e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "dbf0c92762317cd6c0841f7cfde3c52e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Cached from the host activity, which is attached by the time onCreate runs; it stays
        // null until then.
        this.inflater = LayoutInflater.from(getActivity());
    }

    public int getItemType() {
        return itemType;
    }

    public final void updateNickVisibility(BaseMsgView baseMsgView, boolean isSelf) {
        // Starts true and is only cleared when unread display is unsupported or switched off for
        // the session.
        boolean supportUnread = true;
        if (PatchProxy.isSupport(new Object[]{baseMsgView, new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26cadca274f7c873aa824e56f30c5e5c", 4611686018427387904L, new Class[]{BaseMsgView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseMsgView, new Byte(isSelf ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "26cadca274f7c873aa824e56f30c5e5c", new Class[]{BaseMsgView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Registering here is what routes the row's avatar, resend and content clicks back to this
        // fragment, so this method must run for a row before those clicks can be handled.
        baseMsgView.setOnAvatarClickListener(this);
        baseMsgView.setOnAvatarLongClickListener(this);
        baseMsgView.setOnSendFailedBtnClickListener(this);
        baseMsgView.setOnMsgClickListener(this);
        baseMsgView.setOnMsgLongClickListener(this);
        // A view whose nick is already hidden (8) stays hidden whatever the session's nick mode
        // is.
        if (baseMsgView.nickVisibility == 8) {
            baseMsgView.setNickVisibility(8);
        } else if (SessionCenter.getInstance().getNickMode() == CancelClickFactory.NickMode.DEFAULT) {
            switch (SessionCenter.getInstance().getCategory()) {
                case 2:
                    if (isSelf) {
                        baseMsgView.setNickVisibility(8);
                        break;
                    } else {
                        baseMsgView.setNickVisibility(0);
                        break;
                    }
                case 3:
                    if (SessionCenter.getInstance().getPeerUid() == 0) {
                        baseMsgView.setNickVisibility(8);
                        break;
                    } else {
                        baseMsgView.setNickVisibility(0);
                        break;
                    }
                default:
                    baseMsgView.setNickVisibility(8);
                    break;
            }
        } else {
            // An explicit mode overrides the category: LEFT_HIDE shows the nick only on the user's
            // own messages and RIGHT_HIDE only on other people's; a mode with no case here leaves
            // the view as it was.
            CancelClickFactory.NickMode nickMode = SessionCenter.getInstance().getNickMode();
            switch (nickMode) {
                case HIDE:
                    baseMsgView.setNickVisibility(8);
                    break;
                case SHOW:
                    baseMsgView.setNickVisibility(0);
                    break;
                case LEFT_HIDE:
                    baseMsgView.setNickVisibility(isSelf ? 0 : 8);
                    break;
                case RIGHT_HIDE:
                    baseMsgView.setNickVisibility(isSelf ? 8 : 0);
                    break;
            }
        }
        // The status view is hidden (View.GONE) on every row that has one.
        if (baseMsgView.statusView != null) {
            baseMsgView.statusView.setVisibility(8);
        }
        // Unread display is off when IMClient reports no unread support for the session's channel,
        // or when the session has turned off showing unread.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd2e252ecf7607f38045fc4a68519be3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            supportUnread = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd2e252ecf7607f38045fc4a68519be3", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!IMClient.getInstance().isUnreadSupported(SessionCenter.getInstance().getSessionId().getChannel()) || !SessionCenter.getInstance().isShowUnread()) {
            supportUnread = false;
        }
        baseMsgView.setSupportUnread(supportUnread);
    }

    /**
     * Decides whether a row shows its time stamp by comparing it with the adapter item just above
     * it.
     */
    public final void updateStampVisibility(BaseMsgView baseMsgView, IMMessage message, int position, BaseAdapter baseAdapter) {
        if (PatchProxy.isSupport(new Object[]{baseMsgView, message, new Integer(position), baseAdapter}, this, changeQuickRedirect, false, "ae05a0ad6b52210c4d8cc6a0656f025b", 4611686018427387904L, new Class[]{BaseMsgView.class, IMMessage.class, Integer.TYPE, BaseAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseMsgView, message, new Integer(position), baseAdapter}, this, changeQuickRedirect, false, "ae05a0ad6b52210c4d8cc6a0656f025b", new Class[]{BaseMsgView.class, IMMessage.class, Integer.TYPE, BaseAdapter.class}, Void.TYPE);
        } else if (position > 0) {
            // The adapter must hold IMMessage items; if the previous item is null, the view keeps
            // whatever stamp visibility it had before.
            IMMessage previous = (IMMessage) baseAdapter.getItem(position - 1);
            if (previous != null) {
                // 与上一条消息间隔超过5分钟时显示时间戳
                if (message.getCts() - previous.getCts() > 300000) {
                    baseMsgView.setStampVisibility(0);
                } else {
                    baseMsgView.setStampVisibility(8);
                }
            }
        } else {
            // The first row (position 0) always shows its stamp.
            baseMsgView.setStampVisibility(0);
        }
    }

    /**
     * Shows a dialog of the long-click actions configured for row type type on the message's
     * channel and runs the chosen action's listener.
     */
    public final void showLongClickMenu(final IMMessage message, int type) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(type)}, this, changeQuickRedirect, false, "9fa3aaa6a7e396762d534dad9ab2cd10", 4611686018427387904L, new Class[]{IMMessage.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(type)}, this, changeQuickRedirect, false, "9fa3aaa6a7e396762d534dad9ab2cd10", new Class[]{IMMessage.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // If nothing is configured for this type and channel, no menu appears.
            if (ConfirmClickFactory.getInstance().hasLongClickItems(type, message.getChannel())) {
                LongClickItem[] allItems = ConfirmClickFactory.getInstance().getLongClickItems(type, message.getChannel());
                List titles = new ArrayList();
                List items = new ArrayList();
                // Titles and items are appended together, so dialog index i always maps to
                // itemArray[i].
                for (int i = 0; i < allItems.length; i++) {
                    // 撤回项只对自己发出的、类别不为3/4/5的消息显示
                    if (allItems[i] != LongClickItem.CANCEL || (message.getFromUid() == SessionUiManager.getInstance().getMyUid()
                            && message.getCategory() != 4 && message.getCategory() != 5 && message.getCategory() != 3)) {
                        items.add(allItems[i]);
                        titles.add(ConfirmClickFactory.getInstance().getItemConfig(allItems[i], message.getChannel()).getTitle());
                    }
                }
                String[] titleArray = new String[titles.size()];
                titles.toArray(titleArray);
                // Held in a final array so the dialog listener can map the tapped index back to
                // its item.
                final LongClickItem[] itemArray = new LongClickItem[items.size()];
                items.toArray(itemArray);
                // The dialog is cancelable, so dismissing it without a choice runs no listener.
                new SafeDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).setItems(titleArray, new DialogInterface.OnClickListener() {
                    static public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "3422da8cc1afdfc3f18efe6ffe49906f", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, "3422da8cc1afdfc3f18efe6ffe49906f", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // The listener is looked up again at tap time by item and channel; if none
                        // is configured, the tap does nothing.
                        LongClickItemListener listener = ConfirmClickFactory.getInstance().getItemConfig(itemArray[i], message.getChannel()).getListener();
                        if (listener != null) {
                            listener.onClick(MessageFragment.this.getActivity(), itemArray[i], message.getMsgUuid(), message);
                        }
                    }
                }).setCancelable(true).show();
            }
        } catch (Resources.NotFoundException e) {
            // A Resources.NotFoundException from an invalid configured item resource is logged and
            // reported under imkit, and no menu is shown.
            ChatKitLogger.error("MessageFragment.msgLongClick,getMsgLongClickItems,设置的长按事件的id无效，取消长按事件,ex=" + e.toString());
            MonitorReporter.reportException("imkit", "MessageFragment::msgLongClick", e);
        }
    }

    @Override
    public final void onAvatarClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c1bba086e74691610bb1f9d483be89c1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c1bba086e74691610bb1f9d483be89c1", new Class[]{View.class}, Void.TYPE);
        } else if (UiConfigCenter.getInstance().getConfig(SessionCenter.getInstance().getSessionId().getChannel()) != null && view.getTag() != null && (view.getTag() instanceof MsgAdapter.ViewHolder)) {
            IMMessage message = ((MsgAdapter.ViewHolder) view.getTag()).message;
            if (message.getChatId() == message.getFromUid() && SessionCenter.getInstance().getCategory() == 3 && SessionCenter.getInstance().getPeerUid() == 0) {
                getActivity();
                message.getFromUid();
                message.getFromName();
            } else if (message.getChatId() == message.getFromUid() || message.getFromUid() == SessionUiManager.getInstance().getMyUid() || SessionCenter.getInstance().getCategory() != 3) {
                getActivity();
                message.getFromUid();
                message.getFromName();
            } else {
                getActivity();
                message.getChatId();
                message.getFromUid();
                message.getFromName();
            }
        }
    }

    /**
     * Always returns false, reporting the avatar long click as not handled.
     */
    @Override
    public final boolean onAvatarLongClick(View view) {
        return false;
    }

    @Override
    public final void onSendFailedBtnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0c30a16e9df994d129d90d70adb514fe", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0c30a16e9df994d129d90d70adb514fe", new Class[]{View.class}, Void.TYPE);
        } else if (view.getTag() != null && (view.getTag() instanceof MsgAdapter.ViewHolder)) {
            IMMessage message = ((MsgAdapter.ViewHolder) view.getTag()).message;
            SessionUiManager uiManager = SessionUiManager.getInstance();
            // A redirect registered on SessionUiManager for this message replaces the whole resend
            // step, and the method returns with its result.
            if (PatchProxy.isSupport(new Object[]{message, new Byte((byte) 1)}, uiManager, SessionUiManager.changeQuickRedirect, false, "3e593d63cb696293bea8dd01f7dbba6f", 4611686018427387904L, new Class[]{IMMessage.class, Boolean.TYPE}, Integer.TYPE)) {
                ((Integer) PatchProxy.accessDispatch(new Object[]{message, new Byte((byte) 1)}, uiManager, SessionUiManager.changeQuickRedirect, false, "3e593d63cb696293bea8dd01f7dbba6f", new Class[]{IMMessage.class, Boolean.TYPE}, Integer.TYPE)).intValue();
                return;
            }
            // Every presenter must agree: one false result blocks the resend, and with no
            // presenters the flag stays true.
            boolean canResend = true;
            for (ChangeDestinationPresenterImpl presenter : uiManager.getPresenters()) {
                canResend &= presenter.canResend(message);
            }
            SessionId sessionId = SessionCenter.getInstance().getSessionId();
            // A resend needs presenter approval, a message, and a current session id; otherwise
            // the click does nothing.
            if (!(!canResend || message == null || sessionId == null)) {
                // The message is re-addressed to whatever session is current now, taking chat id,
                // category, pub category and channel from it.
                message.setToUid(sessionId.getChatId());
                message.setChatId(sessionId.getChatId());
                message.setCategory(sessionId.getCategory());
                message.setPubCategory(sessionId.getPubCategory());
                message.setChannel(sessionId.getChannel());
                // Categories 3 and 5 take the peer uid from the session and zero both app ids;
                // category 4 takes peer uid and both app ids from the session; other categories
                // take only the app ids and keep their peer uid.
                if (message.getCategory() == 3 || message.getCategory() == 5) {
                    message.setPeerUid(sessionId.getPeerUid());
                    message.setPeerAppId((short) 0);
                    message.setToAppId((short) 0);
                } else if (message.getCategory() == 4) {
                    message.setPeerAppId(sessionId.getAppId());
                    message.setPeerUid(sessionId.getPeerUid());
                    message.setToAppId(sessionId.getAppId());
                } else {
                    message.setPeerAppId(sessionId.getAppId());
                    message.setToAppId(sessionId.getAppId());
                }
                // Any nonzero result code is passed to every presenter's onResendFailed; a result
                // of 0 triggers no callback.
                int result = uiManager.resendMessage(message, true);
                if (result != 0) {
                    for (ChangeDestinationPresenterImpl presenter : uiManager.getPresenters()) {
                        presenter.onResendFailed(message, result);
                    }
                }
            }
        }
    }

    /** Hands a click on the message's row to the channel's host handler, if the host set one. */
    public final void handleMessageClick(IMMessage message, int type) {
        // The handler is chosen by the message's own channel, not by the current session's.
        com.sankuai.xm.ui.listener.click.CancelClickFactory listener = ClickListenerManager.getInstance().getListener(message.getChannel());
        if (listener != null) {
            listener.onClick(getActivity(), message);
        }
    }

    /** A click on a row's content (the row's {@link #onMsgClick}); the fragment of the row's type handles it. */
    public void onItemClick(View view) {
    }

    /** A long click on a row's content; the fragment of the row's type handles it. */
    public void onItemLongClick(View view) {
    }

    /**
     * Both content callbacks only forward to the overridable onItemClick and onItemLongClick
     * hooks, which do nothing in this base class.
     */
    @Override
    public void onMsgClick(View view) {
        onItemClick(view);
    }

    @Override
    public void onMsgLongClick(View view) {
        onItemLongClick(view);
    }

    /**
     * Queries the sender's profile and, when it arrives, sets the name and avatar on the row.
     */
    public final void loadSenderInfo(BaseMsgView baseMsgView, IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{baseMsgView, message}, this, changeQuickRedirect, false, "889bcf4cfd98860be20bc614ed72f3b7", 4611686018427387904L, new Class[]{BaseMsgView.class, IMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseMsgView, message}, this, changeQuickRedirect, false, "889bcf4cfd98860be20bc614ed72f3b7", new Class[]{BaseMsgView.class, IMMessage.class}, Void.TYPE);
            return;
        }
        // 弱引用持有消息view，避免回调时泄漏
        final WeakReference weakReference = new WeakReference(baseMsgView);
        SessionUiManager.getInstance().querySenderInfo(message, new Callback() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onSuccess(Object obj) {
                SessionInfo sessionInfo = (SessionInfo) obj;
                if (PatchProxy.isSupport(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "1504d3bc5432643ee09dda4eb8abb066", 4611686018427387904L, new Class[]{SessionInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{sessionInfo}, this, changeQuickRedirect, false, "1504d3bc5432643ee09dda4eb8abb066", new Class[]{SessionInfo.class}, Void.TYPE);
                } else if (sessionInfo != null) {
                    // A sender whose status is 3 has the name replaced with a fixed Chinese label
                    // saying the user has left.
                    if (sessionInfo.status == 3) {
                        sessionInfo.name = "此用户已离职";
                    }
                    // If the view has already been garbage-collected, the result is dropped.
                    BaseMsgView baseMsgView = (BaseMsgView) weakReference.get();
                    if (baseMsgView != null) {
                        baseMsgView.updateSenderInfo(sessionInfo.name, sessionInfo.avatarUrl);
                    }
                }
            }
        });
    }
}
