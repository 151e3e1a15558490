package com.sankuai.xm.ui.session.delegate;

/**
 * What a chat screen adds to its session of a kind (a banner, its event handling).
 */
public interface SessionBanner {
}
