package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One button of a dialog the server sends: its text and the action it stands for.
 */
@JsonBean
public class ActionButton implements Serializable {
    private static final long serialVersionUID = 1L;
    private String buttonName;
    private String buttonAction;

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonAction() {
        return buttonAction;
    }

    public void setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
    }
}
