/*
 * Receives a user's tap asking to go back to the top; PageRenderer extends it.
 */
package com.meituan.msc.modules.page.render;

public interface BackToTopListener {
    void onUserTapBackToTop();
}
