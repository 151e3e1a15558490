package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the server tells the password page with a wrong password: the dialog offering another way
 * and the extra data of the added verify. JSON names written from the getters.
 */
@JsonBean
public class VerifyPageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("change_verify_type_dialog")
    private ChangeVerifyTypeDialog changeVerifyTypeDialog;

    @SerializedName("addition_verify_extra")
    private String additionVerifyExtra;

    public ChangeVerifyTypeDialog getChangeVerifyTypeDialog() {
        return changeVerifyTypeDialog;
    }

    public String getAdditionVerifyExtra() {
        return additionVerifyExtra;
    }
}
