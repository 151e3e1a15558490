/*
 * Holds a script method name bound to a template event together with its argument list.
 */
package com.sankuai.waimai.mach.parser;

/**
 * 模板里 "@event" 属性绑定的脚本方法
 */
import java.util.ArrayList;
import java.util.List;

public class ActionHandler {
    public String methodName;
    public List<Object> args;

    public ActionHandler(String methodName) {
        this(methodName, null);
    }

    /**
     * @param args 模板里写给该方法的参数，如 "@click": "onTap(1, 'a')" 中的 1 和 "a"
     */
    public ActionHandler(String methodName, List<Object> args) {
        this.methodName = methodName;
        // A null list becomes an empty ArrayList, so args is non-null after either constructor.
        this.args = args != null ? args : new ArrayList<Object>();
    }

    public List<Object> getArgs() {
        return args;
    }

    public String getMethodName() {
        return methodName;
    }

    @Override
    public String toString() {
        // Only the name is printed; "onTap(1, 'a')" prints as onTap.
        return methodName;
    }
}
