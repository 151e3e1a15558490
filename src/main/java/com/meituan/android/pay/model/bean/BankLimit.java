package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A note on the banks or cards a pay takes: the card's limit tip, and a link's text and url (the
 * list of supported banks).
 */
@JsonBean
public class BankLimit implements Serializable {

    private static final long serialVersionUID = -1220935284018937312L;

    @SerializedName("tip")
    private String tip;
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;

    public String getTip() {
        return tip;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
