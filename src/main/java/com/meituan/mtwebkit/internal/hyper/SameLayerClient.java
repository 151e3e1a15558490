package com.meituan.mtwebkit.internal.hyper;

/**
 * What the kernel hands a same-layer widget's events to (a type only: no file calls a member).
 */
public interface SameLayerClient {
}
