/*
 * Holds a points-based discount label with its display text, the amount taken off and whether
 * point use is switched on. @JsonBean marks it for JSON mapping, and Serializable lets the object
 * be serialized whole.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Description: 积分使用优惠标签
 */
@JsonBean
public class PointLabel implements Serializable {

    /**
     * Static hook that the constructor passes to PatchProxy; when it supplies replacement code,
     * accessDispatch runs that code instead of the empty constructor body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2702143982931000604L;

    //美团积分可立减
    private String content;
    //立减金额
    private float reduce;
    //积分使用开关
    private boolean pointUseSwitch;

    public PointLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39e363869e691a70ca8049ae1438ea93", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39e363869e691a70ca8049ae1438ea93", new Class[0], Void.TYPE);
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getReduce() {
        return reduce;
    }

    public void setReduce(float reduce) {
        this.reduce = reduce;
    }

    /**
     * Defaults to false until it is set or filled from JSON.
     */
    public boolean isPointUseSwitch() {
        return pointUseSwitch;
    }

    public void setPointUseSwitch(boolean pointUseSwitch) {
        this.pointUseSwitch = pointUseSwitch;
    }
}
