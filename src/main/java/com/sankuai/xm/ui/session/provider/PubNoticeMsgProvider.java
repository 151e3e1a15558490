package com.sankuai.xm.ui.session.provider;

/**
 * The chat kit's own content of a business notice's row: like a link, its title and summary.
 */
public class PubNoticeMsgProvider extends LinkMsgProvider {
}
