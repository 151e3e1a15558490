package com.meituan.android.paybase.widgets.label;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A marketing label of a pay page: its activity id, text and type (0 none).
 */
@JsonBean
public class Label implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("label_id")
    private String labelId;

    private String content;

    private int type;

    public String getLabelId() {
        return labelId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
