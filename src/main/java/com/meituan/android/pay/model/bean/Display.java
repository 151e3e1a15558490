package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * How a bind-card field shows: its name, the hint of its input and the help that its icon opens.
 */
@JsonBean
public class Display implements Serializable {

    private static final long serialVersionUID = 7465006311981582458L;

    @SerializedName("factor_name")
    private String factorName;
    @SerializedName("hint")
    private String hint;
    @SerializedName("help")
    private HelpInfo help;

    public String getFactorName() {
        return factorName;
    }

    public String getHint() {
        return hint;
    }

    public HelpInfo getHelp() {
        return help;
    }
}
