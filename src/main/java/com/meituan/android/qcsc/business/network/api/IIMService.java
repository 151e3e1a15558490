/*
 * Declares the chat helper requests: an order-scoped phrase list and pre-check, a parameterless
 * heartbeat, and adding or deleting a saved phrase.
 */
package com.meituan.android.qcsc.business.network.api;

import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.business.im.common.model.CommonWordEntity;
import com.meituan.android.qcsc.business.im.common.model.QueryCommonWords;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Only addCommonWord is a form-encoded POST, sending its text as the content field; deletion is a
 * GET keyed by the integer phraseId. Heartbeat and delete emit Object, so subscribers get no typed
 * body from them.
 */
public interface IIMService {

    /**
     * 获取常用语接口
     */
    @GET("iapp/v1/im/queryAll/phrase")
    Observable<QueryCommonWords> getCommonWords(@Query("orderId") String orderId);

    /**
     * 前置检查接口
     */
    @GET("iapp/v1/im/preCheck")
    Observable<ImCheckInfo> preCheck(@Query("orderId") String orderId);


    /**
     * IM心跳接口
     */
    @GET("iapp/v1/im/heartbeat")
    Observable<Object> setImHeartBeat();

    /**
     * 添加常用语
     */
    @FormUrlEncoded
    @POST("iapp/v1/im/addPhrase")
    Observable<CommonWordEntity> addCommonWord(@Field("content") String content);

    /**
     * 删除常用语
     */
    @GET("iapp/v1/im/deletePhrase")
    Observable<Object> delCommonWord(@Query("phraseId") int phraseId);
}
