/*
 * Gson-mapped description of one ride option from a partner: identifiers, display names, icon URL,
 * estimated wait time and price, the user's selection flag and a fallback text. ISPServeViewHolder
 * shows estimateWaitTime (0 as a loading message, positive as a formatted wait, negative falling
 * back to degradeCopyWritting). RecommendISPServeViewHolder shows estimatePrice and writes its
 * checkbox state into isUserSelected. equals and hashCode cover every field except isUserSelected,
 * so toggling the checkbox never changes an item's equality or hash.
 */
package com.meituan.android.qcsc.business.transaction.searchrider.b.isp;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ISPServeInfo {
    /**
     * Robust's patch slot for this class; when a patch is set here, PatchProxy routes this class's
     * guarded methods to it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * partnerCarTypeId:合作商车型ID
     */
    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;

    /**
     * partnerId:合作商ID
     */
    @SerializedName("partnerId")
    public int partnerId;

    /**
     * productTypeId:产品类型Id(快车、专车、豪华车)
     */
    @SerializedName("productTypeId")
    public int productTypeId;

    /**
     * carTypeId:车型ID(舒适型 性价比)
     */
    @SerializedName("carTypeId")
    public int carTypeId;

    /**
     * estimateWaitTime:预计等待时长
     */
    @SerializedName("estimateWaitTime")
    public int estimateWaitTime;

    /**
     * 车型名字
     */
    @SerializedName("carTypeName")
    public String carTypeName;

    /**
     * productTypeName:产品类型Name(快车、专车、豪华车)
     */
    @SerializedName("productTypeName")
    public String productTypeName;

    /**
     * icon:车型图标
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 预估价格
     */
    @SerializedName("estimatePrice")
    public int estimatePrice;

    /**
     * 预估id
     */
    @SerializedName("estimateId")
    public String estimateId;

    /**
     * 用户是否选中
     */
    @SerializedName("isUserSelected")
    public boolean isUserSelected;

    /**合作商车型名字*/
    @SerializedName("partnerCarTypeName")
    public String partnerCarTypeName;
    /**合作商名字*/
    @SerializedName("partnerName")
    public String partnerName;

    /**降级文案*/
    @SerializedName("degradeCopyWritting")
    public String degradeCopyWritting;

    /**
     * Gson can use this no-argument constructor; keys missing from the JSON leave their fields at
     * 0, false or null.
     */
    public ISPServeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cd88e98a62a18cf30343c55a4652d99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cd88e98a62a18cf30343c55a4652d99", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "037efcbd1c5f7747a7fa9eeff255d512", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "037efcbd1c5f7747a7fa9eeff255d512", new Class[0], Integer.TYPE)).intValue();
        }
        // Folds fields in with a factor of 31, counting a null string as 0. partnerCarTypeName's
        // hash is added to partnerCarTypeId*31 before the first multiply, and int overflow simply
        // wraps. With every int 0 and every string null, each stage stays 0 and the result is 0.
        int result = ((((partnerCarTypeName != null ? partnerCarTypeName.hashCode() : 0) + (partnerCarTypeId * 31)) * 31) + partnerId) * 31;
        int hashCode = partnerName != null ? partnerName.hashCode() : 0;
        int result2 = (((hashCode + result) * 31) + productTypeId) * 31;
        int hashCode2 = productTypeName != null ? productTypeName.hashCode() : 0;
        int result3 = (((hashCode2 + result2) * 31) + carTypeId) * 31;
        int hashCode3 = carTypeName != null ? carTypeName.hashCode() : 0;
        int result4 = (((hashCode3 + result3) * 31) + estimateWaitTime) * 31;
        // estimateId and estimatePrice join the hash after estimateWaitTime, in a different order
        // from their declarations; any reordering here changes hash values but not equality.
        int result5 = ((((estimateId != null ? estimateId.hashCode() : 0) + result4) * 31) + estimatePrice) * 31;
        int result6 = ((icon != null ? icon.hashCode() : 0) + result5) * 31;
        // degradeCopyWritting is added last with no further multiply, so an object whose other
        // fields are all 0 or null hashes to exactly degradeCopyWritting.hashCode().
        int i = 0;
        if (degradeCopyWritting != null) {
            i = degradeCopyWritting.hashCode();
        }
        return result6 + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a674f7fbc1b1c8a3f651bc24c201ceca", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a674f7fbc1b1c8a3f651bc24c201ceca", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            // Comparing getClass instead of using instanceof means a subclass instance is never
            // equal to a plain ISPServeInfo, which keeps equals symmetric.
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ISPServeInfo other = (ISPServeInfo) obj;
            // All six int fields are checked first; isUserSelected is not compared, matching
            // hashCode, so the equals/hashCode contract holds.
            if (this.partnerCarTypeId != other.partnerCarTypeId || this.partnerId != other.partnerId || this.productTypeId != other.productTypeId || this.carTypeId != other.carTypeId || this.estimateWaitTime != other.estimateWaitTime || this.estimatePrice != other.estimatePrice) {
                return false;
            }
            // Each string pair below counts as equal when both are null or both hold equal text;
            // one null and one non-null returns false.
            if (this.partnerCarTypeName != null) {
                if (!this.partnerCarTypeName.equals(other.partnerCarTypeName)) {
                    return false;
                }
            } else if (other.partnerCarTypeName != null) {
                return false;
            }
            if (this.partnerName != null) {
                if (!this.partnerName.equals(other.partnerName)) {
                    return false;
                }
            } else if (other.partnerName != null) {
                return false;
            }
            if (this.productTypeName != null) {
                if (!this.productTypeName.equals(other.productTypeName)) {
                    return false;
                }
            } else if (other.productTypeName != null) {
                return false;
            }
            if (this.carTypeName != null) {
                if (!this.carTypeName.equals(other.carTypeName)) {
                    return false;
                }
            } else if (other.carTypeName != null) {
                return false;
            }
            if (this.estimateId != null) {
                if (!this.estimateId.equals(other.estimateId)) {
                    return false;
                }
            } else if (other.estimateId != null) {
                return false;
            }
            if (this.icon != null) {
                if (!this.icon.equals(other.icon)) {
                    return false;
                }
            } else if (other.icon != null) {
                return false;
            }
            if (this.degradeCopyWritting != null) {
                if (!this.degradeCopyWritting.equals(other.degradeCopyWritting)) {
                    return false;
                }
            } else if (other.degradeCopyWritting != null) {
                return false;
            }
            // Reached only when every compared int and string field matched.
            return true;
        }
    }
}
