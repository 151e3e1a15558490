// Stand-in for the Weibo SDK's message (not served by Maven Central); written from its callers.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
