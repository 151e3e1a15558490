package com.meituan.v8jse;

/**
 * Stand-in for the V8 engine's runtime (isolate and context); the tree has no V8 engine, so it
 * holds nothing.
 */
public class JSRuntime {
}
