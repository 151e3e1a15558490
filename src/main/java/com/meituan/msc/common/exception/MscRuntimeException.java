/*
 * Unchecked counterpart of MscException with the same four constructors. Stack frames are captured
 * only when DebugHelper reports debug mode; otherwise getStackTrace returns an empty array and the
 * stack walk is skipped.
 */
package com.meituan.msc.common.exception;

import com.meituan.msc.modules.devtools.DebugHelper;

/**
 * msc自定义的运行时异常
 */
public class MscRuntimeException extends RuntimeException {
    public MscRuntimeException() {
    }

    public MscRuntimeException(String message) {
        super(message);
    }

    public MscRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public MscRuntimeException(Throwable cause) {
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
