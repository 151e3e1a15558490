package com.meituan.msc.modules.page.render.webview;

/**
 * A script that a web view renderer injects or evaluates.
 */
public class ScriptSource {
}
