package com.sankuai.titans.protocol.services;

/**
 * A host of a web container that hands the container its adapter.
 */
public interface IContainerProvider {

    IContainerAdapter getIContainerAdapter();
}
