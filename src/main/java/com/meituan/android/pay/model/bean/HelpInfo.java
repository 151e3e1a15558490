package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The help dialog of a verify page: title, text and the button that closes it.
 */
@JsonBean
public class HelpInfo implements Serializable {

    private static final long serialVersionUID = -3165741276015906614L;

    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("button")
    private String button;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getButton() {
        return button;
    }
}
