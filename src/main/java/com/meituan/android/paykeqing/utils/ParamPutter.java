/*
 * Adapts a target map to UriQueryParser.QueryCallback: each name and value the parser reports goes
 * to UriQueryParser.putIfAbsent with this object's null-literal flag, so the first occurrence of a
 * name wins.
 */
package com.meituan.android.paykeqing.utils;

import java.util.Map;

/**
 * 参数承载类
 */

public final class ParamPutter implements UriQueryParser.QueryCallback {

    public final Map params;
    public final boolean skipNullLiteral;

    public ParamPutter(Map map, boolean skipNullLiteral) {
        this.params = map;
        this.skipNullLiteral = skipNullLiteral;
    }

    public static UriQueryParser.QueryCallback create(Map map, boolean skipNullLiteral) {
        return new ParamPutter(map, skipNullLiteral);
    }

    @Override // com.meituan.android.paykeqing.utils.UriQueryParser.QueryCallback
    public void onParam(String key, String value) {
        UriQueryParser.putIfAbsent(this.params, this.skipNullLiteral, key, value);
    }

}
