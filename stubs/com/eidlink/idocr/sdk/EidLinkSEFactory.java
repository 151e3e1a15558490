// Stands in for the eID NFC reading SDK (com.eidlink.idocr.sdk; not served by any registry): makes
// the reader for the given set-up.
package com.eidlink.idocr.sdk;

import com.eidlink.idocr.sdk.bean.EidlinkInitParams;

public class EidLinkSEFactory {

    public static EidLinkSE getEidLinkSE(EidlinkInitParams params) {
        return new EidLinkSE(params);
    }
}
