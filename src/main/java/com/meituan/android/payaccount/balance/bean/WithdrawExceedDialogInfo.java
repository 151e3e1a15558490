package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The dialog of a withdrawal over the withdrawable amount, sent as the error's detail: title,
 * message with its highlighted part, one or two buttons (a name and the link it opens) and where
 * the limit comes from, for the statistics.
 */
@JsonBean
public class WithdrawExceedDialogInfo implements Serializable {
    private static final long serialVersionUID = -8135079402846519260L;
    private String title;
    private String message;
    private HighlightedMsg highlightedMsg;
    private String from;
    private List<Button> buttons;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public HighlightedMsg getHighlightedMsg() {
        return highlightedMsg;
    }

    public String getFrom() {
        return from;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * The highlighted part of the message and the link a tap on it opens.
     */
    @JsonBean
    public static class HighlightedMsg implements Serializable {
        private static final long serialVersionUID = -4021658093312375526L;
        private String text;
        private String link;

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * One button of the dialog.
     */
    @JsonBean
    public static class Button implements Serializable {
        private static final long serialVersionUID = 2934187306154129034L;
        private String name;
        private String link;

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
