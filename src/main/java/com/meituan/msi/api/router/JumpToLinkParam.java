/*
 * Request parameters for a link jump, holding only the target URL.
 */
package com.meituan.msi.api.router;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class JumpToLinkParam {
    //目标页的URL
    public String url;
}
