package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The help link of a verify page: its text and the dialog it opens.
 */
@JsonBean
public class PageHelp implements Serializable {

    private static final long serialVersionUID = 2904418123652361716L;

    @SerializedName("help_text")
    private String helpText;
    @SerializedName("help_info")
    private HelpInfo helpInfo;

    public String getHelpText() {
        return helpText;
    }

    public HelpInfo getHelpInfo() {
        return helpInfo;
    }
}
