package com.sankuai.xm.ui.session.delegate;

/**
 * The delegate of a group chat (category 2).
 */
public class SessionEventListener implements SessionBanner {
}
