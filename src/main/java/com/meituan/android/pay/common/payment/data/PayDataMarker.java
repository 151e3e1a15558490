package com.meituan.android.pay.common.payment.data;

//所有pay数据marker接口
public interface PayDataMarker {
}
