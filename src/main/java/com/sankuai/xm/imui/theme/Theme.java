package com.sankuai.xm.imui.theme;

/**
 * The look a chat page applies (window style, page and content backgrounds); handed to the title
 * bar when it changes.
 */
public class Theme {
}
