package com.sankuai.xm.base.service;

/**
 * Thrown when no implementation of a service the caller asks for is registered.
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
