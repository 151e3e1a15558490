package com.dianping.titans.service;

/**
 * The readable form of a caching rule, for logs.
 */
public class ConfigFormatter {

    public static String format(ServiceConfig config) {
        return "url: " + config.urlRegular + ", file: " + config.file + ", mime: " + config.mime
                + ", maxAge: " + config.maxAge + ", hash: " + config.hash + ", exclude: " + config.exclude
                + ", noQuery: " + config.noQuery + ", scope: " + config.scope;
    }
}
