package com.sankuai.xm.im.message.bean;

/**
 * A card message: a title, a content title and text, and a link (its text and address); the
 * card's buttons come in the extension under "custom".
 */
public class CustomMessage extends IMMessage {
    public String title = "";
    public String contentTitle = "";
    public String content = "";
    public String linkText = "";
    public String linkUrl = "";

    public String getContent() {
        return content;
    }
}
