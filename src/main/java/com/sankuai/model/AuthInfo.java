package com.sankuai.model;

/**
 * Io interface for abstraction of basic user info
 */
public interface AuthInfo {

    /**
     * @return auth token of the current user
     */
    String getToken();

    /**
     * @return user id of the current user
     */
    long getUserId();

}
