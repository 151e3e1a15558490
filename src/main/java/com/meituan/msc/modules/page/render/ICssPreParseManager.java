/*
 * A contract for parsing CSS ahead of time for each page path and tracking that path's parse
 * stage.
 */
package com.meituan.msc.modules.page.render;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ICssPreParseManager {

    /**
     * These are the stage values for setStage and getStage. Stage only marks them in source,
     * because its retention is SOURCE.
     */
    int STAGE_NONE = -1;
    int STAGE_START = 1;
    int STAGE_END = 2;
    @Retention(RetentionPolicy.SOURCE)
    @interface Stage {}

    boolean isEnabled();

    void parseCss(String cssUrl);

    void preParseStyle(String pagePath);

    void setStage(String pagePath, int stage);

    int getStage(String pagePath);

    boolean isParsing();

    void clearCache();

    void release();

}
