/*
 * Carries the pay-later guide dialog's content as Gson reads it: plain fields match their JSON
 * keys by name, the snake_case ones go through @SerializedName, and every field also has a setter
 * so code can build or adjust the content. It is Serializable, with its agreements held as
 * PayLaterAgreementBean items, so the whole content can be Java-serialized together.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The content of the pay-later guide dialog: title, credit score or business logo, description,
 * guide picture, agreements and the two buttons.
 */
@JsonBean
public class PayLaterPopDetailInfoBean implements Serializable {
    /**
     * Fixed so a serialized copy still loads after compatible class changes; changing it makes
     * older copies fail to deserialize.
     */
    private static final long serialVersionUID = -5094871133528707713L;
    private String title;
    /**
     * The user's credit score; 0 when the key is missing, which shows the business logo instead.
     */
    private int score;
    @SerializedName("score_name")
    private String scoreName;
    @SerializedName("believe_score_biz_logo")
    private String believeScoreBizLogo;
    private String detail;
    @SerializedName("guide_picture")
    private String guidePicture;
    /**
     * Null rather than empty when the key is missing, since Gson leaves the field unset, so
     * readers check before iterating.
     */
    @SerializedName("agreement_list")
    private List<PayLaterAgreementBean> agreementList;
    private String lbtn;
    private String rbtn;
    @SerializedName("promo_bubble")
    private String promoBubble;
    /**
     * False when the key is missing, the default Gson leaves on an unset boolean.
     */
    @SerializedName("need_user_check")
    private boolean needUserCheck;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public String getBelieveScoreBizLogo() {
        return believeScoreBizLogo;
    }

    public void setBelieveScoreBizLogo(String believeScoreBizLogo) {
        this.believeScoreBizLogo = believeScoreBizLogo;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getGuidePicture() {
        return guidePicture;
    }

    public void setGuidePicture(String guidePicture) {
        this.guidePicture = guidePicture;
    }

    public List<PayLaterAgreementBean> getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(List<PayLaterAgreementBean> agreementList) {
        this.agreementList = agreementList;
    }

    public String getLbtn() {
        return lbtn;
    }

    public void setLbtn(String lbtn) {
        this.lbtn = lbtn;
    }

    public String getRbtn() {
        return rbtn;
    }

    public void setRbtn(String rbtn) {
        this.rbtn = rbtn;
    }

    public String getPromoBubble() {
        return promoBubble;
    }

    public void setPromoBubble(String promoBubble) {
        this.promoBubble = promoBubble;
    }

    public boolean isNeedUserCheck() {
        return needUserCheck;
    }

    public void setNeedUserCheck(boolean needUserCheck) {
        this.needUserCheck = needUserCheck;
    }
}
