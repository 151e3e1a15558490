/*
 * Pike parameters that require a tag in addition to the inherited bizId.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PikeTagParam extends PikeBaseParams {
    @MsiParamChecker(required = true)
    public String tag;
}
