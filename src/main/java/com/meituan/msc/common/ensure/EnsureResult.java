/*
 * Holds the outcome of an ensure call; a non-empty errorMessage marks failure, and manager may be
 * null.
 */
package com.meituan.msc.common.ensure;

import android.support.annotation.Nullable;

import com.meituan.msc.modules.manager.CompletionCallback;

public class EnsureResult {
     @Nullable
     public CompletionCallback manager;

     public String errorMessage = null;
     public Exception exception = null;

     public EnsureResult(CompletionCallback manager) {
          this.manager = manager;
     }
}
