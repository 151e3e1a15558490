/*
 * Declares the message endpoints as a Retrofit-style interface whose methods each return an rx
 * Observable. One form-encoded POST marks a message by id and type. Two paged GETs list activity
 * and notice messages by pageIndex and pageSize, and one GET fetches the home message bundle.
 */
package com.meituan.qcs.c.android.network.service;

import com.meituan.qcs.client.android.model.msg.MessageBundle;
import com.meituan.qcs.client.android.model.msg.NoticeMessageDetail;
import com.meituan.qcs.client.android.model.msg.PicMessage;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface IMsgService {
    /**
     * Form-encoded, so messageId and type travel as body fields, not as query parameters.
     */
    @FormUrlEncoded
    @POST("iapp/v1/message/read/remark")
    Observable<Object> remarkMsg(@Field("messageId") String messageId, @Field("type") int type);

    @GET("iapp/v1/message/activity/list")
    Observable<List<PicMessage>> getActivityMsgs(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("iapp/v1/message/notice/list")
    Observable<List<NoticeMessageDetail>> getSystemMsgs(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @GET("iapp/v1/message/home")
    Observable<MessageBundle> getHomeMsg();
}
