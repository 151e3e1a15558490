/*
 * Serializable bean holding the content of the guide dialog: a title, a subtitle, an icon link, a
 * close-button flag, agreement prefix text, two buttons and two agreements. The JsonBean
 * annotation marks it for JSON mapping, and being Serializable lets the fragment pass it through a
 * Bundle. Every getter and setter reads or writes its field with no checks, so any object field
 * may be null and closeBtn defaults to false.
 */
package com.meituan.android.cashier.oneclick.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class OneClickPayGuideDialog implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances, such as one held in a saved Bundle,
     * readable after fields are added. Changing it makes data serialized earlier fail to
     * deserialize.
     */
    public static final long serialVersionUID = -3394665835518273616L;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String subTitle;
    /**
     * Left out of the input, this stays false. It is read through isCloseBtn, which follows the
     * naming rule for boolean getters.
     */
    public boolean closeBtn;
    public String iconLink;
    public String agreementPre;
    /**
     * OneClickPayDialogButton and OneClickPayAgreement must also be Serializable. Otherwise,
     * serializing this bean throws NotSerializableException whenever one of these fields is
     * non-null.
     */
    public OneClickPayDialogButton leftBtn;
    public OneClickPayDialogButton rightBtn;
    public OneClickPayAgreement creditPayAgreement;
    public OneClickPayAgreement secretAgreement;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isCloseBtn() {
        return closeBtn;
    }

    public void setCloseBtn(boolean closeBtn) {
        this.closeBtn = closeBtn;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getAgreementPre() {
        return agreementPre;
    }

    public void setAgreementPre(String agreementPre) {
        this.agreementPre = agreementPre;
    }

    public OneClickPayDialogButton getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(OneClickPayDialogButton leftBtn) {
        this.leftBtn = leftBtn;
    }

    public OneClickPayDialogButton getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(OneClickPayDialogButton rightBtn) {
        this.rightBtn = rightBtn;
    }

    public OneClickPayAgreement getCreditPayAgreement() {
        return creditPayAgreement;
    }

    public void setCreditPayAgreement(OneClickPayAgreement creditPayAgreement) {
        this.creditPayAgreement = creditPayAgreement;
    }

    public OneClickPayAgreement getSecretAgreement() {
        return secretAgreement;
    }

    public void setSecretAgreement(OneClickPayAgreement secretAgreement) {
        this.secretAgreement = secretAgreement;
    }
}
