package com.dianping.dataservice.mapi;

/**
 * The app's mapi request service, as handed from its provider to the callers that send mapi
 * requests through it.
 */
public interface j {
}
