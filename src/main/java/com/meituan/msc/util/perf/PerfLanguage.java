/*
 * Category names that decide which per-language buffer receives an event.
 */
package com.meituan.msc.util.perf;

public interface PerfLanguage {

    String CPP = "cpp";
    String JAVA = "java";
    String JS = "js";

    String JAVA_METHOD = "javaMethod";

}
