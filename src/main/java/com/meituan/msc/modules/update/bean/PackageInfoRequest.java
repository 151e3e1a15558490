package com.meituan.msc.modules.update.bean;

/**
 * A request to the package service for an app's package info.
 */
public class PackageInfoRequest {
}
