// Stand-in for the Weibo SDK's text message (not served by Maven Central); written from its callers.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
