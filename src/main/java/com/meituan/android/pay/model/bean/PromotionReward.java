/*
 * Describes a promotion's reward block as parsed from JSON: a raw flag string, a picture
 * reference, a title, a list of PromotionRewardDetail items and a tag. isHaveReward turns the flag
 * into a boolean by comparing it with "yes" through ConfigFormatter. Everything else is stored and
 * returned as received. Each PromotionRewardDetail carries its own tips and value pair, so a
 * reward with two lines arrives as a two-element list.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.pay.util.ConfigFormatter;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class PromotionReward implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -323714917579490886L;

    /**
     * Raw flag text; only isHaveReward interprets it.
     */
    private String haveReward;
    private String rewardPicture;
    private String title;
    /**
     * Returned and replaced by reference. Its elements must also be serializable for this bean to
     * pass through Java serialization.
     */
    private List<PromotionRewardDetail> rewards;
    private String rewardTag;

    public PromotionReward() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "650e4e933939c36cc666e59653914add", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "650e4e933939c36cc666e59653914add", new Class[0], Void.TYPE);
        }
    }

    /**
     * Recomputed from haveReward on every call, so it reflects the latest setHaveReward.
     */
    public boolean isHaveReward() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a6aa385979cf31abd00ed140bd6585d", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a6aa385979cf31abd00ed140bd6585d", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return ConfigFormatter.matches(haveReward, "yes");
    }

    public void setHaveReward(String haveReward) {
        this.haveReward = haveReward;
    }

    public String getRewardPicture() {
        return rewardPicture;
    }

    public void setRewardPicture(String rewardPicture) {
        this.rewardPicture = rewardPicture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null rather than empty when the JSON lacks the list, so callers must check before iterating.
     */
    public List<PromotionRewardDetail> getRewards() {
        return rewards;
    }

    public void setRewards(List<PromotionRewardDetail> rewards) {
        this.rewards = rewards;
    }

    public String getRewardTag() {
        return rewardTag;
    }

    public void setRewardTag(String rewardTag) {
        this.rewardTag = rewardTag;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cf53c1ad098ce51a5bdcff1f86e1123", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cf53c1ad098ce51a5bdcff1f86e1123", new Class[0], String.class);
        }
        // The rewards list is printed through List.toString, which calls each
        // PromotionRewardDetail's toString in turn.
        return "PromotionReward{" +
                "haveReward=" + haveReward +
                ", rewardPicture='" + rewardPicture + '\'' +
                ", title='" + title + '\'' +
                ", rewards=" + rewards +
                ", rewardTag='" + rewardTag + '\'' +
                '}';
    }
}
