package com.meituan.msc.blink;

/**
 * A page's blink settings as its renderer decides them (blink on, text pre-calculation, pre-batch
 * layout, first-frame trigger, merged screens, the white list, the page, its style sheet and the
 * blink thread's priority), read back by the report and by the page's blink node manager.
 */
public class BlinkConfig {
    public int threadPriority;
    private boolean blinkEnabled;
    private boolean textPreCalculateEnabled;
    private boolean preBdcEnabled;
    private boolean triggerFFPEnabled;
    private boolean mergeScreenEnabled;
    private boolean inWhiteList;
    private String pagePath;
    private String cssFilePath;
    private int pageId;
    private int documentType;
    private boolean wxsEnabled;
    private String runtimeOptions;
    /**
     * Options handed as they are to the native document; no file sets them (null).
     */
    public String nativeOptions;
    private boolean flushAfterBatch;
    private boolean layoutOnBatch = true;

    public boolean isBlinkEnabled() {
        return blinkEnabled;
    }

    public void setBlinkEnabled(boolean blinkEnabled) {
        this.blinkEnabled = blinkEnabled;
    }

    public boolean isTextPreCalculateEnabled() {
        return textPreCalculateEnabled;
    }

    public void setTextPreCalculateEnabled(boolean textPreCalculateEnabled) {
        this.textPreCalculateEnabled = textPreCalculateEnabled;
    }

    public boolean isPreBdcEnabled() {
        return preBdcEnabled;
    }

    public void setPreBdcEnabled(boolean preBdcEnabled) {
        this.preBdcEnabled = preBdcEnabled;
    }

    public boolean isTriggerFFPEnabled() {
        return triggerFFPEnabled;
    }

    public void setTriggerFFPEnabled(boolean triggerFFPEnabled) {
        this.triggerFFPEnabled = triggerFFPEnabled;
    }

    public boolean isMergeScreenEnabled() {
        return mergeScreenEnabled;
    }

    public void setMergeScreenEnabled(boolean mergeScreenEnabled) {
        this.mergeScreenEnabled = mergeScreenEnabled;
    }

    public void setInWhiteList(boolean inWhiteList) {
        this.inWhiteList = inWhiteList;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    /**
     * The page's style sheet, the path its renderer sets through setCssPath.
     */
    public String getCssFilePath() {
        return cssFilePath;
    }

    public void setCssPath(String cssFilePath) {
        this.cssFilePath = cssFilePath;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * The kind of native document to create; no file sets another than 0.
     */
    public int getDocumentType() {
        return documentType;
    }

    public boolean enableWxs() {
        return wxsEnabled;
    }

    public String getRuntimeOptions() {
        return runtimeOptions;
    }

    /**
     * A page's pre-batch layout is its pre batch-did-complete switch.
     */
    public boolean layoutOnPreBatch() {
        return preBdcEnabled;
    }

    /**
     * The two batch switches keep the blink node manager's own defaults (no file sets them): no
     * forced global layout after a batch, a full layout on each batch.
     */
    public boolean flushAfterBatch() {
        return flushAfterBatch;
    }

    public boolean layoutOnBatch() {
        return layoutOnBatch;
    }
}
