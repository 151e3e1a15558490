/*
 * Exposes the aggregated Pike channel as MSI API methods. Each method forwards its request to the
 * shared AggPikeManager singleton and wraps the caller's ApiCallback in a ResponseCallback. One
 * PikeListener is created per instance in the constructor. The message-listener method registers
 * it per bizId, and it is also handed to release and destroy, so incoming messages reach this
 * instance's dispatcher. That dispatcher is captured only at the first listener registration, so
 * messages arriving before then are dropped.
 */
package com.meituan.msi.pike.aggPike;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.lifecycle.LifecycleCallbacks;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeUtils;

/**
 * Pike聚合Api
 */
public class AggPikeApi implements IMsiApi, LifecycleCallbacks {
    /**
     * Written by the first onMessageListener call and read inside the listener callback; volatile
     * makes that write visible to the read.
     */
    public volatile Dispatcher2 dispatcher;
    /**
     * The same object is passed to addListener, releaseClient and destroy, so the manager's
     * per-bizId sets refer to this instance's subscription by reference.
     */
    public PikeUtils.PikeListener listener;

    public AggPikeApi() {
        dispatcher = null;
        listener = new PikeUtils.PikeListener() {

            //Pike消息监听
            @Override
            public void onMessage(@NonNull String messageType, @NonNull Object data) {
                // Until a dispatcher has been captured, incoming messages are discarded.
                if (dispatcher != null) {
                    dispatcher.dispatchEvent(messageType, data);
                }
            }
        };
    }

    /**
     * 初始化Pike客户端
     */
    @MsiApiMethod(name = "AggPike.initClient", onSerializedThread = true, request = PikeInitParams.class)
    public void AggPikeInitClient(PikeInitParams pikeInitParams, final ApiCallback callback) {
        // The context comes from the callback; the manager answers a null context with an error
        // instead of creating a client.
        AggPikeManager.getInstance().initClient(pikeInitParams, callback.getContext(), new ResponseCallback<Object>(callback));
    }

    /**
     * 加入Pike房间
     */
    @MsiApiMethod(name = "AggPike.joinClient", onSerializedThread = true, request = PikeAggJoinParams.class)
    public void aggPikeJoinClient(PikeAggJoinParams pikeAggJoinParams, final ApiCallback callback) {
        AggPikeManager.getInstance().joinClient(pikeAggJoinParams, new ResponseCallback<Object>(callback));
    }

    /**
     * 退出pike房间
     */
    @MsiApiMethod(name = "AggPike.leaveClient", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeLeaveClient(PikeBaseParams pikeBaseParams, final ApiCallback callback) {
        AggPikeManager.getInstance().leaveClient(pikeBaseParams, new ResponseCallback<Object>(callback));
    }

    /**
     * 释放pike客户端
     */
    @MsiApiMethod(name = "AggPike.releaseClient", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeReleaseClient(PikeBaseParams pikeBaseParams, final ApiCallback callback) {
        // Besides releasing the client, the manager broadcasts a release event to the bizId's
        // listeners and then drops every subscription for that bizId, not only this instance's.
        AggPikeManager.getInstance().releaseClient(pikeBaseParams, new ResponseCallback<Object>(callback), listener);
    }

    /**
     * 发送消息
     */
    @MsiApiMethod(name = "AggPike.sendMessage", onSerializedThread = true, request = AggPikeUploadMessage.class)
    public void aggPikeSendMessage(AggPikeUploadMessage pikeMessage, final ApiCallback callback) {
        AggPikeManager.getInstance().sendMessage(pikeMessage, new ResponseCallback<Object>(callback));
    }

    /**
     * 添加监听器
     */
    @MsiApiMethod(name = "AggPike.onMessageListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeAddMessageListener(PikeBaseParams pikeBaseParams, ApiCallback apiCallback) {
        // Only the first registration's dispatcher is kept; later registrations reuse it whatever
        // callback they come from.
        if (dispatcher == null) {
            dispatcher = apiCallback.getDispatcher();
        }
        // Registering again for the same bizId adds nothing new, because the manager keeps
        // listeners in a set.
        AggPikeManager.getInstance().addListener(pikeBaseParams.bizId, listener, new ResponseCallback<Object>(apiCallback));
    }

    //取消订阅：直接返回成功
    @MsiApiMethod(name = "AggPike.offMessageListener", onSerializedThread = true, request = PikeBaseParams.class)
    public void aggPikeOffMessageListener(PikeBaseParams pikeBaseParams, ApiCallback apiCallback) {
        // Reports success without removing anything; subscriptions end only through releaseClient
        // or onDestroy.
        apiCallback.onSuccess("");
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Hands this instance's listener to the manager so it can be removed from the per-bizId
        // listener sets.
        AggPikeManager.getInstance().destroy(listener);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
