package com.meituan.android.qcsc.business.order.model.evaluate;

import com.google.gson.annotations.SerializedName;

/**
 * What the server answers when an answer to a question is saved.
 */
public class SaveAnswerResult {
    @SerializedName("success")
    public boolean success;
}
