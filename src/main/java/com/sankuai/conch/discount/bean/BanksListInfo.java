/*
 * Serializable holder of the bank selection page's title, its banks and the tip above them, read
 * through getters; bankInfos and selectedBankDesc stay null when never filled.
 */
package com.sankuai.conch.discount.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The bank selection page: its title, the banks and the tip over them.
 */
public class BanksListInfo implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private List<Bank> bankInfos;
    private SelectedBankDesc selectedBankDesc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Bank> getBankInfos() {
        return bankInfos;
    }

    public void setBankInfos(List<Bank> bankInfos) {
        this.bankInfos = bankInfos;
    }

    public SelectedBankDesc getSelectedBankDesc() {
        return selectedBankDesc;
    }

    /**
     * The tip shown over the banks.
     */
    public static class SelectedBankDesc implements Serializable {
        /**
         * The nested tip is Serializable too, because it is serialized as part of the outer
         * object.
         */
        private static final long serialVersionUID = 1L;

        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
