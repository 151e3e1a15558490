package com.meituan.msi.api.dialog;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The answer of showModal: which button closed the dialog, and the text of an editable one.
 */
@MsiSupport
public class ModalResponse {
    public boolean confirm;
    public boolean cancel;
    public String content;
}
