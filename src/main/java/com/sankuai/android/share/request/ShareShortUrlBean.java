/*
 * Carries a single shortUrl, which stays null unless ShareShortUrlDeserializer finds a successful
 * response.
 */
package com.sankuai.android.share.request;

import android.support.annotation.Keep;

@Keep
public class ShareShortUrlBean {

    public String shortUrl;
}
