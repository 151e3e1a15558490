package com.dianping.dataservice;

/**
 * A request of the data service, known by its URL.
 */
public interface Request {

    String url();
}
