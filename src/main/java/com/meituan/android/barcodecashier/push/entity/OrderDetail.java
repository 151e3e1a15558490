/*
 * Holds an order's display details as Gson reads them from JSON: a page title, a subject, the
 * total and payable amounts, a list of discounts, a pay type and a button label. Amounts,
 * discounts and pay type are each an OrderItem (a message and a tip) rather than a number, so they
 * reach the screen as ready-made text. OrderInfo nests this object under order_detail, and being
 * Serializable lets it be written with Java serialization along with its parent.
 */
package com.meituan.android.barcodecashier.push.entity;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.ConfirmClickFactory;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class OrderDetail implements Serializable {
    /**
     * Robust hotfix hook shared by all instances: when a patch for one of these methods is loaded,
     * PatchProxy sends the call to it; while this stays null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @serial
     */
    private static final long serialVersionUID = -6273036893433962839L;
    /**
     * 标题
     */
    @SerializedName("page_title")
    private String title;

    /**
     * Unlike its neighbours, the JSON key and the field name match here, but the annotation still
     * fixes the key, so renaming the field does not change what is parsed.
     */
    @SerializedName("subject")
    private String subject;


    /**
     * 总金额
     */
    @SerializedName("total_amount")
    private OrderItem totalAmount;
    /**
     * 应付金额
     */
    @SerializedName("needpay_amount")
    private OrderItem needpayAmount;

    /**
     * 优惠信息
     */
    @SerializedName("discount")
    private List<OrderItem> discount;
    /**
     * 支付方式
     */
    @SerializedName("pay_type")
    private OrderItem payType;
    /**
     * 跳转按键文案
     */
    @SerializedName("button_txt")
    private String btnText;

    /**
     * Gson can build instances through this no-arg constructor, so any key missing from the JSON
     * leaves its field null; the dispatch does not return early, and the constructor has nothing
     * else to run either way.
     */
    public OrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cb1add6757b591202004961a7efbe4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cb1add6757b591202004961a7efbe4e", new Class[0], Void.TYPE);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public OrderItem getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(OrderItem totalAmount) {
        this.totalAmount = totalAmount;
    }

    public OrderItem getNeedpayAmount() {
        return this.needpayAmount;
    }

    public void setNeedpayAmount(OrderItem needpayAmount) {
        this.needpayAmount = needpayAmount;
    }

    public List<OrderItem> getDiscount() {
        // When a patch takes over this getter, its list is returned and checkList below is not
        // reached.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50de21629961538c3c918e21fb20aa24", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50de21629961538c3c918e21fb20aa24", new Class[0], List.class);
        }
        // The stored list itself goes to checkList and is then returned, not a copy, so a caller
        // that edits the result edits this object.
        ConfirmClickFactory.checkList(this.discount);
        return this.discount;
    }

    public void setDiscount(List<OrderItem> discount) {
        this.discount = discount;
    }

    public OrderItem getPayType() {
        return this.payType;
    }

    public void setPayType(OrderItem payType) {
        this.payType = payType;
    }

    public String getBtnText() {
        return this.btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
