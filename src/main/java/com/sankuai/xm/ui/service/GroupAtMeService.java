package com.sankuai.xm.ui.service;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.controller.group.AtMeListener;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

import java.util.List;
import java.util.Map;

/**
 * Listeners are registered per session type, so removal must pass the same type used when adding.
 */
public interface GroupAtMeService {

    /**
     * 添加监听器
     *
     * @param sessionType session类型
     * @param atListener  监听器
     */
    void addAtMeListener(short sessionType, AtMeListener atListener);

    /**
     * 注销监听器
     *
     * @param sessionType session类型
     * @param atListener  监听器
     */
    void removeAtMeListener(short sessionType, AtMeListener atListener);

    /**
     * 获取sessionId下对应@me
     *
     * @param sessionId 会话ID
     * @param callback  AtMeInfo
     */
    void getAtMeInfos(SessionId sessionId, Callback<List<AtMeInfo>> callback);

    /**
     * 获取全部@me
     *
     * @param callback Map<Long, List<AtMeInfo>>
     */
    void getAllAtMeInfos(Callback<Map<Long, List<AtMeInfo>>> callback);

    /**
     * 添加@me消息
     *
     * @param atMeInfo @me信息
     */
    void addAtMeInfo(AtMeInfo atMeInfo);

    /**
     * 更新AtMeInfo
     *
     * @param sessionId 会话ID
     * @param selfId    自己ID
     */
    void updateAtMeInfo(SessionId sessionId, String selfId);

    /**
     * 清空会话@me列表
     *
     * @param sessionId 会话ID
     */
    void clearAtMeInfo(SessionId sessionId);

    /**
     * 发送@me消息
     * @param sessionType  session类型
     * @param atMeMessages 消息列表
     */
    void sendAtMeMessages(short sessionType, List<Message2> atMeMessages);
}
