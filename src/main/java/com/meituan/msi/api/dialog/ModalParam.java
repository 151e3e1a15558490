package com.meituan.msi.api.dialog;

import com.meituan.msi.annotations.MsiSupport;

/**
 * A modal dialog: its title, its message (content) or, when editable, an input with content as
 * its text and placeholderText as its hint, and its buttons.
 */
@MsiSupport
public class ModalParam {
    public String title;
    public String content;
    public boolean editable;
    public String placeholderText;
    public boolean showCancel = true;
    public String cancelText;
    public String confirmText;
}
