package com.sankuai.waimai.mach.jsv8.jsexecutor;

/**
 * One V8 engine of the pool. The tree has no V8 engine, so this is a plain stand-in that the pool
 * hands out.
 */
public class JSEngine {
}
