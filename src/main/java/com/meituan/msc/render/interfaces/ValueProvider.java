/*
 * Single-method source of a value of type T, read whenever get is called.
 */
package com.meituan.msc.render.interfaces;

public interface ValueProvider<T> {
  T get();
}
