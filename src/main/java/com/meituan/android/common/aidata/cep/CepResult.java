/*
 * Wraps a rule's JSON return value. getReturnValue and getResult both return the same mutable
 * object.
 */
package com.meituan.android.common.aidata.cep;

import org.json.JSONObject;

/**
 * 一次 CEP 命中的结果：规则返回值
 */
public class CepResult {
    public JSONObject returnValue;

    public CepResult(JSONObject returnValue) {
        this.returnValue = returnValue;
    }

    public JSONObject getReturnValue() {
        return returnValue;
    }

    public JSONObject getResult() {
        return returnValue;
    }
}
