package com.sankuai.titans.protocol.context;

/**
 * One page of a web container as its plugins see it.
 */
public interface ITitansWebPageContext {
    ITitansContainerContext getContainerContext();

    String getUrl();
}
