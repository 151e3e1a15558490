/*
 * The from method copies the message's text fields, then parses its extension for custom.group and
 * fills the nested link classes from that group's header object and buttons array. The link method
 * turns each JSON object into a text and url pair.
 */
package com.sankuai.xm.chatkit.msg.entity;

import com.sankuai.xm.im.message.bean.CustomMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a card row shows of a {@link CustomMessage}: its texts and link, and the links of the
 * extension's "custom" object (a group with a header link and buttons).
 */
public class CustomMsgBody {
    public String title;
    public String contentTitle;
    public String content;
    public String linkText;
    public String linkUrl;
    /**
     * Stays null unless the extension has a custom.group object.
     */
    public CustomMsgLinks links;

    public static class CustomMsgLinks {
        public CustomMsgLinkGroup group;

        public static class CustomMsgLinkGroup {
            public CustomMsgLink header;
            public List<CustomMsgLink> buttons;

            public static class CustomMsgLink {
                public String text;
                public String url;
            }
        }
    }

    public static CustomMsgBody from(CustomMessage message) {
        CustomMsgBody body = new CustomMsgBody();
        body.title = message.title;
        body.contentTitle = message.contentTitle;
        body.content = message.content;
        body.linkText = message.linkText;
        body.linkUrl = message.linkUrl;
        JSONObject custom = null;
        try {
            // Any failure here leaves custom null, so the body still has its texts but links stays
            // null.
            custom = new JSONObject(message.getExtension()).optJSONObject("custom");
        } catch (Exception e) {
            // no extension, or not JSON: a card without links
        }
        JSONObject group = custom != null ? custom.optJSONObject("group") : null;
        if (group != null) {
            CustomMsgLinks.CustomMsgLinkGroup linkGroup = new CustomMsgLinks.CustomMsgLinkGroup();
            // header is null when the group has no header object.
            linkGroup.header = link(group.optJSONObject("header"));
            // A group without a buttons array leaves buttons null, while an array holding no
            // objects gives an empty list.
            JSONArray buttons = group.optJSONArray("buttons");
            if (buttons != null) {
                linkGroup.buttons = new ArrayList<>();
                for (int i = 0; i < buttons.length(); i++) {
                    CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink button = link(buttons.optJSONObject(i));
                    // Items that are not objects make link return null and are dropped, so indexes
                    // can shift: for example, [obj, 5, obj] gives two buttons.
                    if (button != null) {
                        linkGroup.buttons.add(button);
                    }
                }
            }
            body.links = new CustomMsgLinks();
            body.links.group = linkGroup;
        }
        return body;
    }

    private static CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink link(JSONObject json) {
        if (json == null) {
            return null;
        }
        CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink link = new CustomMsgLinks.CustomMsgLinkGroup.CustomMsgLink();
        // A missing key gives an empty string rather than null.
        link.text = json.optString("text");
        link.url = json.optString("url");
        return link;
    }
}
