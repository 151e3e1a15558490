package com.dianping.util;

/**
 * A request body that describes itself for the request log.
 */
public interface RequestTag {

    /** The text the request log shows for the body. */
    @Override
    String toString();
}
