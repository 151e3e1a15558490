package com.sankuai.xm.imui.common.view.titlebar;

/**
 * The title bar adapter a chat session screen takes (the title bar's view and its lifecycle).
 */
public interface TitleBarAdapter extends BaseTitleBarAdapter {
}
