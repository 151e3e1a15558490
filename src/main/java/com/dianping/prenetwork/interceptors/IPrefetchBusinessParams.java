package com.dianping.prenetwork.interceptors;

/**
 * A business's values for the parameters of its prefetched requests.
 */
public interface IPrefetchBusinessParams {

    /** The value of the parameter named paramType, or null when the business has none. */
    String a(String paramType);

    /** The business this provider serves. */
    String a();
}
