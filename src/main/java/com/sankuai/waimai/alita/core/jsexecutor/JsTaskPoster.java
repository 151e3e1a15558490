/*
 * One-method hook that hands a Runnable to whatever scheduler the implementation chooses.
 */
package com.sankuai.waimai.alita.core.jsexecutor;

public interface JsTaskPoster {
    void post(Runnable task);
}
