package com.meituan.android.paycommon.lib;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * What the server says about keeping a user who leaves a marketing payment: the message of the
 * dialog, and the test group and order it is reported under. showDialog marks that it was offered.
 */
@JsonBean
public class DetainmentDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("dialog_message")
    private String dialogMessage;
    @SerializedName("marketing_payment")
    private boolean marketingPayment;
    @SerializedName("test_group")
    private String testGroup;
    @SerializedName("trans_id")
    private String tansId;
    @SerializedName("nb_version")
    private String nbVersion;
    private boolean showDialog;

    public String getDialogMessage() {
        return dialogMessage;
    }

    public boolean isMarketingPayment() {
        return marketingPayment;
    }

    public String getTestGroup() {
        return testGroup;
    }

    public String getTansId() {
        return tansId;
    }

    public String getNbVersion() {
        return nbVersion;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
