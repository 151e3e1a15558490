package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The guide to paying without a password: the flash pay's, and the cashier's automatic-pay guide
 * (its title and the post field its open button hands on).
 */
@JsonBean
public class NoPswGuide implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title;
    /** Base64 text of a JSON object with the "launch_url" to open and its request parameters. */
    @SerializedName("post_field")
    private String postField;

    public String getTitle() {
        return title;
    }

    public String getPostField() {
        return postField;
    }

    /**
     * A guide is shown whenever the answer has one.
     */
    public static boolean isValid(NoPswGuide guide) {
        return guide != null;
    }
}
