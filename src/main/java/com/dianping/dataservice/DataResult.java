package com.dianping.dataservice;

/**
 * The outcome of a data service request: the result, or the error when there is none.
 */
public interface DataResult {

    Object result();

    Object error();
}
