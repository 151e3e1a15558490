/*
 * Pike upload parameters that require both an alias and message content besides the inherited
 * bizId.
 */
package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PikeUploadMessage extends PikeBaseParams {
    @MsiParamChecker(required = true)
    public String alias;

    @MsiParamChecker(required = true)
    public String content;
}
