// The in-house string-key navigation library (written from its callers): page-change event: its target is the key of the page shown.
package com.sankuai.meituan.library.common;

public class CancelClickFactory {

    private final String target;

    public CancelClickFactory(String target) {
        this.target = target;
    }

    public Object getTarget() {
        return target;
    }
}
