/*
 * Base of the rich-text JSON elements: a type code (0 for text, 1 for image, set by each subclass
 * constructor) and an optional link with its action.
 */
package com.dianping.richtext.model;

import com.dianping.richtext.GsonHelper;
import com.google.gson.annotations.SerializedName;

public class RichTextElement {
    /*
     *  0.text
     *  1.image
     */
    @SerializedName(value = "tp", alternate = {"type"})
    public Integer type;

    @SerializedName(value = "lk", alternate ={ "link"})
    public String link;

    @SerializedName(value = "la", alternate = { "linkaction"})
    public String linkAction;

    public String toJson() {
        return GsonHelper.toJson(this);
    }
}
