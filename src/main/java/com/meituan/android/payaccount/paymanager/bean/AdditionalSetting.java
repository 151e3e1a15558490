/*
 * Carries one extra settings entry as parsed from JSON: three texts, two display flags and a link,
 * read through plain getters with no setters.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A further entry of the pay settings page: its texts, marks and link.
 */
@JsonBean
public class AdditionalSetting implements Serializable {
    private static final long serialVersionUID = 4900389183610130977L;
    private String title;
    private String assistantTitle;
    private String description;
    /**
     * Both flags read as false when the JSON omits their keys, since that is the default of a
     * boolean field.
     */
    private boolean showRedAlert;
    private boolean showRightArrow;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getAssistantTitle() {
        return assistantTitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowRedAlert() {
        return showRedAlert;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public String getLink() {
        return link;
    }
}
