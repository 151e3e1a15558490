package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of the payment a desk pays in installments: its name, icon and labels, whether it takes
 * installments (1), the chosen one, or why it takes none. Keys guessed from the getters.
 */
@JsonBean
public class HelloPayTransInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("display_name")
    private String displayName;
    @SerializedName("icon")
    private Icon icon;
    @SerializedName("labels")
    private List<CombineLabel> labels;
    @SerializedName("is_support_installment")
    private int isSupportInstallment;
    @SerializedName("selected_installment")
    private SelectedInstallment selectedInstallment;
    @SerializedName("unsupported_installment_reason")
    private String unsupportedInstallmentReason;

    public String getDisplayName() {
        return displayName;
    }

    public Icon getIcon() {
        return icon;
    }

    public List<CombineLabel> getLabels() {
        return labels;
    }

    public int getIsSupportInstallment() {
        return isSupportInstallment;
    }

    public SelectedInstallment getSelectedInstallment() {
        return selectedInstallment;
    }

    public String getUnsupportedInstallmentReason() {
        return unsupportedInstallmentReason;
    }
}
