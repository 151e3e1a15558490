package com.sankuai.xm.base.service;

/**
 * The base class of the SDK's services that its registry hands out.
 */
public abstract class ArenaAbTestConfig implements BaseService {
}
