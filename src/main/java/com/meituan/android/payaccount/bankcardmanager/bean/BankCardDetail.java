package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.widgets.actionsheetdialog.ActionItem;

import java.io.Serializable;
import java.util.List;

/**
 * The detail page of a bank card: the card, its service tiles, its discounts and the entries of
 * the page's manage sheet.
 */
@JsonBean
public class BankCardDetail implements Serializable {
    private static final long serialVersionUID = 2426205276032181812L;
    private BankCard card;
    private List<ServiceInfo> services;
    private Discount discount;
    private List<ActionItem> setting;

    public BankCard getCard() {
        return card;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }

    public Discount getDiscount() {
        return discount;
    }

    public List<ActionItem> getSetting() {
        return setting;
    }

    /**
     * The discount block of a card: its title and the bank's activities.
     */
    @JsonBean
    public static class Discount implements Serializable {
        private static final long serialVersionUID = 5245701945201038399L;
        private String title;
        private List<DiscountItem> activities;

        public String getTitle() {
            return title;
        }

        public List<DiscountItem> getActivities() {
            return activities;
        }
    }
}
