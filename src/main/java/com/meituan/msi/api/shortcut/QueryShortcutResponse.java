package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Whether the shortcut asked about is there.
 */
@MsiSupport
public class QueryShortcutResponse {
    public boolean exist;

    public QueryShortcutResponse(boolean exist) {
        this.exist = exist;
    }
}
