package com.sankuai.waimai.alita.core.jsexecutor;

/**
 * A value that an Alita script returned, as the script's JSON text.
 */
public class AlitaJSValue {

    private final String value;

    public AlitaJSValue(String value) {
        this.value = value;
    }

    public String stringValue() {
        return value;
    }
}
