/*
 * Base Pike parameters holding the bizId, which subclasses inherit as a required field.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PikeBaseParams {

    @MsiParamChecker(required = true)
    public String bizId;

}
