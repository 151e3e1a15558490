/*
 * Forwards the first argument of a JS log call to every registered console, but only while debug
 * mode is on. invoke turns a JS object into JSON and any other value into its string form, then
 * releases the native value. It posts delivery to the main handler, so consoles are called on that
 * thread and not on the engine's.
 */
package com.sankuai.waimai.mach.jsv8.debug;

import com.meituan.v8jse.JSArray;
import com.meituan.v8jse.JSObject;
import com.meituan.v8jse.JSValue;
import com.meituan.v8jse.JavaCallback;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.MachContext;
import com.sankuai.waimai.mach.js.debug.IMachConsole;

import java.util.List;

/**
 * J s 端日志打印：
 *
 * @see com.sankuai.waimai.mach.js.debug.IMachConsole
 */
public class ConsoleLogCallback implements JavaCallback {
    public static final String LOG_PREFIX = "Mach_Js_Engine -> ";

    @Override
    public JSValue invoke(JSObject thiz, JSArray jsArray) {
        // When debug is off, the call is dropped before any argument is read.
        if (!MachContext.getInstance().isDebugEnabled()) {
            return null;
        }

        if (jsArray != null && jsArray.length() > 0) {
            String message = null;
            JSValue value = jsArray.get(0);
            if (value != null) {
                if (value instanceof JSObject) {
                    message = ((JSObject) value).toJson();
                } else {
                    message = value.toString();
                }
                // Closed only after the message string has been taken out of it.
                value.close();
            }
            // A null first element sends nothing to the consoles.
            if (value == null) {
                return null;
            }
            final String mess = message;

            Mach.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchLog(mess);
                }
            });
        }
        return null;
    }

    private void dispatchLog(String mess) {
        List<IMachConsole> consoles = MachContext.getInstance().getConsoleManager().getConsoles();
        for (IMachConsole machLogConsole : consoles) {
            machLogConsole.log(mess);
        }
    }

    public String getFunctionName() {
        return "log";
    }
}
