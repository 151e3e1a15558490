/*
 * Request body for loadFontFace: family names the cache entry the font is stored under, and source
 * is resolved to a local font file. Both are marked required.
 */
package com.meituan.msi.api.font;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class FontFaceParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(required = true)
    public String family;
    @MsiParamChecker(required = true)
    public String source;
}
