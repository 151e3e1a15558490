package com.sankuai.xm.base.service;

/**
 * A service of the chat SDK that the SDK's registry creates and hands out.
 */
public interface BaseService {
}
