package com.meituan.android.neohybrid.neo.bridge.handler;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.neohybrid.neo.bridge.BridgeContext;
import com.meituan.android.neohybrid.neo.bridge.presenter.BridgePresenter;

import org.json.JSONObject;

/**
 * 描述: Bridge定制化Handler的接口
 */
public interface NeoBridgeCustomizeInterface {

    /**
     * 设置java -> js Bridge 通信代理类
     * @param presenter
     */
    void setPresenter(BridgePresenter presenter);

    /**
     * bridge 接口执行触发函数
     * @param context Bridge 所有参数保存在此bean中
     * @param result action
     */
    void onBridgeAction(BridgeContext context,String result);

    /**
     * 返回 bridge 结果前触发的处理函数
     * @param context Bridge 所有参数保存在此bean中
     * @param result action
     */
    void onBridgeFinish(BridgeContext context,String result);

    /**
     * 返回 bridge 接口执行结果，定制返回内容时，需改写此方法，默认返回null
     * @param context Bridge 所有参数保存在此bean中
     * @param result action
     * @return bridge 接口结果（标准数据结构）
     */
    @Nullable
    String getCustomResponse(BridgeContext context,String result);

    /**
     * 获取 bridge 的 api 接口名称
     * @return bridge 接口名称
     */
    @NonNull
    String getAction();

    /**
     * 接受数据时触发的策略
     * @param resultCode 回传数据 resultCode
     * @param data 回传数据 data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * 异常状态 统一上报通道
     *
     * @param errCode 异常错误码
     * @param errMsg  异常信息描述
     */
    void reportError(int errCode, String errMsg);

    /**
     * 封装协议数据完毕，发送数据
     *
     * @param jsonObject （js消息）
     */
    void sendJson(JSONObject jsonObject);

}
