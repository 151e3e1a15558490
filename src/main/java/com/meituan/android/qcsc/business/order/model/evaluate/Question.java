package com.meituan.android.qcsc.business.order.model.evaluate;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One question asked after a trip, with the answers to choose from.
 */
public class Question {
    @SerializedName("questionId")
    public int questionId;
    @SerializedName("content")
    public String content;
    @SerializedName("answers")
    public List<Answer> answers;

    /**
     * One answer of a question.
     */
    public static class Answer {
        @SerializedName("answerId")
        public int answerId;
        @SerializedName("content")
        public String content;
    }
}
