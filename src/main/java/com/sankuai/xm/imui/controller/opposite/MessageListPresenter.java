/*
 * Base presenter that binds a message list host and a SessionMessageProcessor, registers itself as
 * an IMClient client listener, and offers helpers over the chat messages currently shown. attach
 * must run first, because forEachMessageView, getMessages and refreshAdapter dereference
 * getMessageView directly. detach only unregisters the listener and leaves both references in
 * place. onMessagesUpdated and refreshAdapter post their work to JarvisThreadScheduler rather than
 * applying it inline. The listener callbacks do nothing here.
 */
package com.sankuai.xm.imui.controller.opposite;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.util.Callbacks;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectionStatus;
import com.sankuai.xm.imui.common.widget.WidgetContainer;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.BaseMsgView;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageListPresenter implements IMClient.ClientListener {
    /**
     * changeQuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * messageView
     */
    public WidgetContainer.ListHost<ChatMessage> messageView;
    /**
     * 消息处理器
     */
    public SessionMessageProcessor handler;

    /**
     * Instantiates a new Message list presenter.
     */
    public MessageListPresenter() {
        // Each method first offers its arguments to PatchProxy. When a redirect is installed, the
        // call goes there and the rest of the body is skipped, here including the reset of
        // messageView.
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 10705424)) {
            PatchProxy.accessDispatch(objects, this, redirect, 10705424);
            return;
        }
        messageView = null;
    }

    /**
     * 遍历messageView中的BaseMsgView
     *
     * @param callback 回调
     */
    public void forEachMessageView(Callbacks.Consumer<BaseMsgView> callback) {
        Object[] objects = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 11941625)) {
            PatchProxy.accessDispatch(objects, this, redirect, 11941625);
            return;
        }
        // A null callback makes the walk a no-op.
        if (callback == null) {
            return;
        }
        // Only the ListView's current child views are visited, meaning rows scrolled out of view
        // are not reached, and any child that is not a BaseMsgView is skipped.
        ListView view = getMessageView().getListView();
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = view.getChildAt(i);
            if (item instanceof BaseMsgView) {
                callback.accept((BaseMsgView) item);
            }
        }
    }

    /**
     * 获取当前屏幕中的MsgList
     *
     * @return 消息list
     */
    public List<ChatMessage> getMessages() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 1292236)) {
            return (List<ChatMessage>) PatchProxy.accessDispatch(objects, this, redirect, 1292236);
        }
        // A new list is always returned, empty when no BaseMsgView child is laid out, and it is
        // filled in child index order.
        List<ChatMessage> messages = new ArrayList<ChatMessage>();

        ListView view = getMessageView().getListView();
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = view.getChildAt(i);
            if (item instanceof BaseMsgView) {
                ChatMessage msg = ((BaseMsgView) item).getMessage();
                messages.add(msg);
            }
        }
        return messages;
    }

    /**
     * 绑定
     *
     * @param view     消息view
     * @param callback 回调
     */
    public void attach(WidgetContainer.ListHost<ChatMessage> view, SessionMessageProcessor callback) {
        Object[] objects = {view, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 3840696)) {
            PatchProxy.accessDispatch(objects, this, redirect, 3840696);
            return;
        }
        // Calling attach again replaces both references and calls registerClientListener again.
        this.messageView = view;
        this.handler = callback;
        // The listener is registered with the shared IMClient instance, so detach is needed to
        // stop callbacks reaching this presenter.
        IMClient.getInstance().registerClientListener(this);
    }

    /**
     * 刷新adapter
     */
    public void refreshAdapter() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 13565696)) {
            PatchProxy.accessDispatch(objects, this, redirect, 13565696);
            return;
        }
        ListAdapter adapter = getMessageView().getListView().getAdapter();
        // Only a WrapperListAdapter is handled. Its inner adapter must be a BaseAdapter for the
        // cast, and it is told its data changed inside a posted task. With an unwrapped adapter
        // nothing is refreshed.
        if (adapter instanceof WrapperListAdapter) {
            JarvisThreadScheduler.getInstance()
                    .post(Tracing.wrap(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseAdapter) ((WrapperListAdapter) adapter).getWrappedAdapter()).notifyDataSetChanged();
                        }
                    }));
        }
    }

    /**
     * 消息更新
     *
     * @param messages 消息list
     */
    @Trace(name = "update_ui", type = TraceType.end)
    public void onMessagesUpdated(final List<ChatMessage> messages) {
        Object[] objects = {messages};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 15575038)) {
            PatchProxy.accessDispatch(objects, this, redirect, 15575038);
            return;
        }

        // The trace span opened here covers only the posting of the task, since the update runs
        // later. Any Throwable raised while scheduling is recorded with Tracing.fail and rethrown
        // unchanged.
        try {
            Tracing.begin(TraceType.end, "update_ui", null, new Object[]{messages});
            JarvisThreadScheduler.getInstance().post(Tracing.wrap(new Runnable() {
                @Override
                public void run() {
                    // The host is checked when the task runs, not when it is posted, and the
                    // update is dropped if none is set.
                    if (getMessageView() == null) {
                        return;
                    }
                    // The captured list is passed as given, without a copy, so changes the caller
                    // makes before the task runs are what the host receives.
                    getMessageView().updateData(new WidgetContainer.WidgetData<>(1)
                            .setItems(messages));
                }
            }));
            Tracing.finish(null);
        } catch (Throwable e) {
            Tracing.fail(e);
            throw e;
        }
    }

    /**
     * Gets message view.
     *
     * @return the message view
     */
    public WidgetContainer.ListHost<ChatMessage> getMessageView() {
        return messageView;
    }

    /**
     * On item selected.
     *
     * @param state the state
     */
    public void onItemSelected(WidgetContainer.ItemState<ChatMessage> state) {

    }

    /**
     * Detach.
     */
    public void detach() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, 6009391)) {
            PatchProxy.accessDispatch(objects, this, redirect, 6009391);
            return;
        }
        // messageView and handler are not cleared, so the list helpers still reach the last
        // attached host after this call.
        IMClient.getInstance().unregisterClientListener(this);
    }

    /**
     * These client listener callbacks are empty here, so a subclass overrides only those it needs.
     */
    @Override
    public void onCommand(long msgUuid, String cmd, String payload, String cid) {

    }

    @Override
    public void onNextData(boolean nextData) {

    }

    @Override
    public void onStatusChanged(long msgUuid, int status) {

    }

    @Override
    public void onConnectionChanged(int connectionCode) {

    }

    @Override
    public void onConnectionStatusChanged(ConnectionStatus connection) {

    }
}
