package com.meituan.msi.addapter.update;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Whether the user asked for the check (a manual check) or the page runs it on its own.
 */
@MsiSupport
public class UpdateHostAppParam {
    public boolean isManual;
}
