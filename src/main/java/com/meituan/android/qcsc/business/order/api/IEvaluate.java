/*
 * Declares the evaluation endpoints for an order: fetching and answering a scene's questions,
 * loading comment tags, posting a star rating with a comment, and reading back the saved comment.
 * Each call returns an rx Observable; the GETs send query parameters and the POSTs send
 * form-encoded fields.
 */
package com.meituan.android.qcsc.business.order.api;

import com.meituan.android.qcsc.business.order.model.evaluate.CommentTag;
import com.meituan.android.qcsc.business.order.model.evaluate.Question;
import com.meituan.android.qcsc.business.order.model.evaluate.SaveAnswerResult;
import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;
import com.meituan.android.qcsc.business.order.model.order.EvaluateOrder;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface IEvaluate {

    @GET("iapp/v1/getQuestion")
    Observable<List<Question>> getQuestion(@Query("sceneId") int sceneId, @Query("orderId") String orderId);

    /**
     * Form-encoded POST storing one chosen answer id for one question of the scene and order.
     */
    @FormUrlEncoded
    @POST("iapp/v1/saveAnswer")
    Observable<SaveAnswerResult> saveAnswer(@Field("sceneId") int sceneId,
                                   @Field("orderId") String orderId,
                                   @Field("questionId") int questionId,
                                   @Field("answerId") int answerId);

    @GET("iapp/v2/comment/tags")
    Observable<List<CommentTag>> getCommentTags(@Query("orderId") String orderId, @Query("productTypeId") int productTypeId);

    /**
     * Tag ids are sent as a single string field, not as a list.
     */
    @FormUrlEncoded
    @POST("iapp/v2/comment/order")
    Observable<SendCommentResult> sendComment(@Field("star") int star, @Field("orderId") String orderId,
                                     @Field("driverId") String driverId, @Field("productTypeId") int productTypeId,
                                     @Field("content") String content, @Field("tagIds") String tagIds);

    /**
     * Reads back the comment already stored for the order.
     */
    @GET("iapp/v1/comment/info")
    Observable<EvaluateOrder> getOrderComment(@Query("orderId") String orderId);

}
