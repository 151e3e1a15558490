package com.sankuai.titans.protocol.utils;

/**
 * Gives a value each time it is asked.
 */
public interface IGet<T> {
    T get();
}
