package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One reason the user may pick in a feedback dialog: its id and text.
 */
@JsonBean
public class FeedbackItem implements Serializable {
    private static final long serialVersionUID = 8704316748017267601L;
    private int id;
    private String message;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
