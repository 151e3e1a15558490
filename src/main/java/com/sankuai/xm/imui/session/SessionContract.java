/*
 * Declares the two sides of a chat-session screen as a view/presenter pair, and each side can
 * reach the other. The presenter owns the message list, looks messages up by position or uuid,
 * loads and sends messages, and turns Message objects into MessageEntity items. The view shows,
 * adds, prepends or refreshes those entities, echoes sent messages, shows upload or download
 * progress and reports database errors.
 */
package com.sankuai.xm.imui.session;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.base.db.DBStatus;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.imui.base.BaseView;
import com.sankuai.xm.imui.base.Destroyable;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.imui.session.entity.MessageEntity;
import com.sankuai.xm.imui.session.entity.SessionEntity;
import com.sankuai.xm.imui.session.view.MsgViewAdapterDecorator;

import java.util.List;

/**
 * 接口（view，presenter）
 */
public class SessionContract {
    /**
     * Public static hook of the imported robust type; this class never reads or assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * view
     */
    public interface SessionView extends BaseView<SessionPresenter> {
        Context getContext();

        //弃用
        @Deprecated
        void refreshMessage(int position, MessageEntity message);

        //直接通知重新渲染
        void refreshList();

        /**
         * highMsg and count are passed on as given; refreshAll is a caller-chosen flag, so
         * implementations decide how much of the list to redraw.
         */
        void showMessages(int loadType, String highMsg, List<MessageEntity> list, int count, boolean refreshAll);

        void addMessages(List<MessageEntity> list);

        //发送新消息 回显
        void sendMessage(Message message, Callback<Integer> cb);

        //更新上传进度或下载进度
        void updateUploadProgress(String msgUuid, String msgId, int msgState, @IntRange(from = 0L, to = 100L) int progress);

        //弃用
        @Deprecated
        void updateMessageProgress(MessageEntity message, int progress);

        boolean isSelected(MessageEntity message);

        //获取详细session信息
        SessionEntity getSessionEntity();

        //获取sendpanel
        SendPanel getSendPanel();

        /**
         * Implementations must not return null, so callers may use the decorator without a null
         * check.
         */
        @NonNull
        MsgViewAdapterDecorator getMsgViewDecorator();

        //展示exception信息
        void showError(DBStatus.DBError error);

        void prependMessages(List<MessageEntity> list);
    }

    /**
     * presenter
     */
    public interface SessionPresenter extends Destroyable {
        //获取view对象
        SessionView getView();

        //根据uuid （唯一标识消息） 查找下标
        int findPosition(String msgUuid);

        /**
         * Positions from findPosition and getMessage refer to the order of this list.
         */
        List<MessageEntity> getMessages();

        MessageEntity getMessage(int position);

        void init();

        //加载消息
        void loadMessages(int loadType, SessionEntity session, int count);

        //发送消息
        void sendMessage(Message message, Callback<Integer> cb);

        //转entity
        MessageEntity toEntity(Message message);

        /**
         * Redeclares Destroyable.destroy so the presenter's release step is part of this contract.
         */
        @Override
        void destroy();
    }
}
