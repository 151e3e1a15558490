/*
 * Registers as an MSI API and declares only a default code constant.
 */
package com.meituan.msi.api.share;

import com.meituan.msi.api.IMsiApi;

public class ShareApi implements IMsiApi {
    public static final String DEFAULT_CODE = "0";

}
