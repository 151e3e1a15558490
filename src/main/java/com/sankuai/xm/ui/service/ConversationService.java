package com.sankuai.xm.ui.service;

import android.support.annotation.NonNull;

import com.sankuai.xm.base.callback.ResultCallback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.ui.entity.UISession;

import java.util.List;

/**
 * Methods marked NonNull take a session or id that must not be null.
 */
public interface ConversationService {
    /**
     * 获取会话。
     *
     * @param sessionId 目标会话标识。
     * @return Session info.
     */
    UISession getSession(@NonNull SessionId sessionId);

    /**
     * 更新会话。
     *
     * @param session Session info.
     */
    void updateSession(@NonNull UISession session);

    /**
     * 删除会话。
     *
     * @param sessionId 目标会话标识。
     */
    void removeSession(@NonNull SessionId sessionId);

    /**
     * 获取全部会话
     *
     * @return 会话列表
     */
    List<UISession> getAllSessions();

    /**
     * 根据类型获取会话列表
     */
    void loadSessionsByType(short sessionType, ResultCallback<UISession> callback);

    /**
     * 获取会话数据
     *
     * @param sessionType 会话类型
     * @param callback    回调
     */
    void loadSessions(short sessionType, ResultCallback<UISession> callback);
}
