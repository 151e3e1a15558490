package com.sankuai.waimai.mach.parser;

/**
 * 模板里 "@event" 属性绑定的脚本方法
 */
public class ActionHandler {
    public String methodName;

    public ActionHandler(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    @Override
    public String toString() {
        return methodName;
    }
}
