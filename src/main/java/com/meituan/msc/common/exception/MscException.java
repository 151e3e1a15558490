/*
 * Checked exception type that records a stack trace only when DebugHelper reports debug mode.
 * Otherwise fillInStackTrace returns the exception unchanged, so the instance has no captured
 * frames.
 */
package com.meituan.msc.common.exception;

import com.meituan.msc.modules.devtools.DebugHelper;

/**
 * msc自定义的异常类
 */
public class MscException extends Exception {
     public MscException() { }

     public MscException(String message) {
          super(message);
     }

     public MscException(String message, Throwable cause) {
          super(message, cause);
     }

     public MscException(Throwable cause) {
          super(cause);
     }

     @Override
     public Throwable fillInStackTrace() {
          // 仅在调试模式下记录堆栈
          if (DebugHelper.isDebug()) {
               return super.fillInStackTrace();
          }
          return this;
     }
}
