/*
 * Pike parameters that require an aggId as well as the inherited bizId.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PikeAggJoinParams extends PikeBaseParams {
    @MsiParamChecker(required = true)
    public String aggId;
}
