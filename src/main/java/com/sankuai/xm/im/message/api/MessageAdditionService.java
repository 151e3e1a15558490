package com.sankuai.xm.im.message.api;

import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.List;

/**
 * 消息扩展服务
 */
public interface MessageAdditionService {

    /**
     * 设置消息扩展回调接口
     *
     * @param appId    应用id
     * @param callback 扩展回调接口
     */
    void registerCallback(short appId, AdditionCallback callback);

    /**
     * 取消消息扩展回调接口
     *
     * @param appId    应用id
     * @param callback 扩展回调接口
     */
    void unregisterCallback(short appId, AdditionCallback callback);

    /**
     * 检查消息扩展能力是否支持
     *
     * @param category 类别
     * @param appId    应用id
     * @param msgType  消息类型
     * @return true, 支持, false, 不支持
     */
    boolean checkSupport(int category, short appId, int msgType);

    /**
     * 查询消息扩展信息
     *
     * @param mids     消息mid
     * @param appId    应用id
     * @param category 类别
     * @param timeout  超时时间
     * @param callback 查询回调
     */
    void queryMessageAddition(List<Long> mids, short appId, int category, int timeout, ImCallback<List<MsgAddition>> callback);

    /**
     * 消息扩展接口
     */
    public interface AdditionCallback {

        /**
         * 查询回调
         *
         * @param category 类别
         * @param data     扩展数据列表
         */
        void onResult(int category, List<MsgAddition> data);
    }
}
