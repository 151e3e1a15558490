package com.dianping.titansmodel;

/**
 * One entry of the "ret" array of a ListResult; it writes its own keys.
 */
public abstract class PrefetchTracker implements JsonWritable {
}
