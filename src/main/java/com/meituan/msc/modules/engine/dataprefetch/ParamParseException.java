/*
 * An unchecked error for template keys that are malformed, or required but unresolved.
 */
package com.meituan.msc.modules.engine.dataprefetch;

public class ParamParseException extends RuntimeException{

    public ParamParseException(String msg) {
        super(msg);
    }

}
