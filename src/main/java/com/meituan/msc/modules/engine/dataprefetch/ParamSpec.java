/*
 * Parsed template flags, starting as required with no default.
 */
package com.meituan.msc.modules.engine.dataprefetch;

public class ParamSpec {
    public boolean optional ;
    public String defaultValue ;
    public ParamSpec() {

        optional = false;
        defaultValue = null;
    }
}
