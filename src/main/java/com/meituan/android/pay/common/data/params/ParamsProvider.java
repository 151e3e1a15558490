package com.meituan.android.pay.common.data.params;

import java.util.Map;

/**
 * A group of global parameters, as the client pages read them and as the server requests carry
 * them.
 */
public interface ParamsProvider {

    Map<String, Object> toClientParams();

    Map<String, Object> toServerParams();
}
