package com.sankuai.titans.protocol.services;

/**
 * What a host tells a web container about itself; every method has a default.
 */
public interface IContainerAdapter {

    /**
     * The argument that holds the url of the page to open.
     */
    default String h5UrlParameterName() {
        return "url";
    }

    /**
     * The scheme of the host's own links.
     */
    default String scheme() {
        return "";
    }

    default boolean showTitleBar() {
        return true;
    }
}
