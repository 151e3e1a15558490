package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The feedback asked for after flash pay is switched off: the tip, its type and the reasons.
 */
@JsonBean
public class UserFeedback implements Serializable {
    private static final long serialVersionUID = 5908807679475670271L;
    private String tip;
    private String type;
    private ArrayList<FeedbackItem> selectList;

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public ArrayList<FeedbackItem> getSelectList() {
        return selectList;
    }
}
