/*
 * Adds no members to Callback; it only gives IM callbacks their own named type.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.callback.Callback;

public interface ImCallback<T> extends Callback<T> {
}
