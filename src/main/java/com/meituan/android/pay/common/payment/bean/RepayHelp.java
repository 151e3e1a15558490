package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * How a credit pay is paid back: a prompt under the agreement and the alert that explains it.
 */
@JsonBean
public class RepayHelp implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("prompt")
    private String prompt;
    @SerializedName("help_alert")
    private HelpAlert helpAlert;

    public String getPrompt() {
        return prompt;
    }

    public HelpAlert getHelpAlert() {
        return helpAlert;
    }

    /**
     * The alert's title and text.
     */
    @JsonBean
    public static class HelpAlert implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
