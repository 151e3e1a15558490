/*
 * Page stage names that the reporter stores as pageStage; only pageFirstRender and
 * pageSnapshotInteractive make isPageRendered true, so any other stage counts as an unfinished
 * render.
 */
package com.meituan.msc.modules.reporter.prexception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AppPageState {
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    String pageDefault = "page_default";
    String pageLoadHtml = "page_loadHTML";
    String pagePackageInject = "page_packageInject";
    String pageFirstScript = "page_firstScript";
    String pageReady = "page_ready";
    String pageFirstRender = "page_firstRender";
    String pageSnapshotInteractive = "page_snapshot_interactive";
}
