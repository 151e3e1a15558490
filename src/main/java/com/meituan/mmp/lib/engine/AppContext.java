package com.meituan.mmp.lib.engine;

/**
 * A running app of the old mini-program container, as its debug tools are handed it. The old
 * engine is not in this app; nothing makes one. A type only: the files call no member of it.
 */
public interface AppContext {
}
