package com.sankuai.conch.discount.bean;

import java.io.Serializable;

/**
 * The server's answer to a changed bank selection.
 */
public class UpdateSelectedBankResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean successful;

    public boolean isSuccessful() {
        return successful;
    }
}
