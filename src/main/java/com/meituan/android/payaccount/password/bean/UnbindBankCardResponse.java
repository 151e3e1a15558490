package com.meituan.android.payaccount.password.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The answer of an unbinding: the message told to the user.
 */
@JsonBean
public class UnbindBankCardResponse implements Serializable {
    private static final long serialVersionUID = 1407224000378519563L;
    private String message;

    public String getMessage() {
        return message;
    }
}
