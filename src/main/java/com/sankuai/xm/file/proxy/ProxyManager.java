package com.sankuai.xm.file.proxy;

/**
 * The file module's proxy to the file server, which can't be had here: it holds no connection.
 */
public class ProxyManager {
}
