/*
 * Holds shared constants for Mach logging: the numeric report types used by LogUtil2, tag names
 * for each stage, and message prefixes. The prefixes end in a space or colon so that a value can
 * be appended directly after them.
 */
package com.sankuai.waimai.mach.log;

public class MachLog {
    /**
     * These are public and not final. ERROR_TYPE is computed once, when the class is initialised,
     * so it is 2, and a later change to INFO_TYPE does not move it.
     */
    public static int INFO_TYPE = 1;
    public static int ERROR_TYPE = INFO_TYPE + 1;

    /**
     * Tag strings, one per stage: template, fill data, render, JS, animator and V8 JS.
     */
    public static class LogTags{
        public static final String machTemplateTag = "MachTemplate";
        public static final String machFillDataTag = "MachFillData";
        public static final String machRenderTag = "MachRender";
        public static final String machJsTag = "MachJS";
        public static final String machAnimatorTag = "MachAnimator";
        public static final String machJsV8Tag = "MachJS_V8";
    }

    /**
     * Message prefixes grouped by stage. Entries ending in a colon expect a value right after
     * them, such as the bundle name after templateLoadError. Entries ending in a space expect more
     * words.
     */
    public static class LogMessages{
        //template
        public static final String templateParseStart = "template start parse ";
        public static final String templateParseSucceed = "template parse succeed ";
        public static final String templateParseError = "template parse error templates:";
        public static final String templateLoadStart = "template load start ";
        public static final String templateLoadSucceed = "template load succeed ";
        public static final String templateLoadError = "template load error with bundleName:";

        //fillData
        public static final String fillDataStart = "fillData start ";
        public static final String fillDataEnd = "fillData end ";

        //render
        public static final String renderBuildTree = "render build render node tree ";
        public static final String renderYogaLayoutSucceed = "render yoga layout succeed ";
        public static final String renderPrerenderSucceed = "render prerender succeed ";
        public static final String renderCreateViewTreeSucceed = "render create view tree succeed ";
        public static final String renderDiffViewTreeSucceed = "render diff view tree succeed ";
        public static final String renderError = "render error with templates:";

        //js
        public static final String jsException = "js exception exception:";
        public static final String jsReceiveEvent = "js receive event eventName:";
        public static final String jsKnbCallMethod = "js knb call method:";
        public static final String jsNativeModuleCall = "js native module call module:";

        //key param
        public static final String templateIdKey = "templateID:";
        public static final String errorMessageKey = "errorMessage:";
        public static final String bundleVersionKey = "bundleVersion:";
        public static final String paramsKey = "params:";
    }
}
