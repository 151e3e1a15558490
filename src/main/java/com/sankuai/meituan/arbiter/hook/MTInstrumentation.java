package com.sankuai.meituan.arbiter.hook;

import android.app.Instrumentation;

/**
 * An instrumentation that the hook puts in front of the process's own; subclasses override the
 * calls they watch and call super for the default behaviour.
 */
public class MTInstrumentation extends Instrumentation {
}
