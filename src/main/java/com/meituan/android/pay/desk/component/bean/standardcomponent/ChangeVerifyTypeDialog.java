package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The dialog the password page shows after a wrong password: its deal type says what its right
 * button offers (1 and 2 another verify type, 3 and 4 retrieving the password; 2 and 4 cancel the
 * pay with the left button and are reported). JSON names written from the getters.
 */
@JsonBean
public class ChangeVerifyTypeDialog implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("deal_type")
    private int dealType;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("left_button_text")
    private String leftButtonText;

    @SerializedName("right_button_text")
    private String rightButtonText;

    public int getDealType() {
        return dealType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }
}
