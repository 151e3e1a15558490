/*
 * Pike init parameters that add a required alias and an optional JSON extra to bizId. display()
 * renders all three as one line for logging.
 */
package com.meituan.msi.pike;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PikeInitParams extends PikeBaseParams {
    @MsiParamChecker(required = true)
    public String alias;

    public JsonObject extra;

    public String display() {
        try {
            // A null extra prints as nothing, and any exception while building the text yields an
            // empty string.
            return "bizId:" + bizId + " alias:" + alias + " extra:" + (extra == null ? "" : extra.toString());
        } catch (Exception e) {
            return "";
        }
    }
}
