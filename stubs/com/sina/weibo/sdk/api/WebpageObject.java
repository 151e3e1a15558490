// Stand-in for the Weibo SDK's web page message (not served by Maven Central); written from its callers.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
