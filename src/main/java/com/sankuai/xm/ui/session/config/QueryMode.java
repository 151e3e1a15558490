package com.sankuai.xm.ui.session.config;

/**
 * Which messages a chat screen lists: all of the session's, or those between a start and an end time.
 */
public enum QueryMode {
    DEFAULT,
    START_END
}
