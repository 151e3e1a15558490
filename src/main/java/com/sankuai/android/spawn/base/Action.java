/*
 * Callback contract with a single no-argument method, perform, returning nothing.
 */
package com.sankuai.android.spawn.base;

public interface Action {

	void perform();
}
