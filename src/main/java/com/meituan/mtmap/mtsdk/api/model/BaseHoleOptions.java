package com.meituan.mtmap.mtsdk.api.model;

/**
 * Common base of the hole shapes (circle and polygon) that can be cut out of a circle or polygon.
 */
public abstract class BaseHoleOptions {
}
