/*
 * A text entry in rich-text JSON, carrying the string and its look: color, size, background,
 * strike and underline, font, kerning and style name. Fields are boxed so absent keys stay null.
 * The constructor sets type 0, and a "tp" key in the JSON overrides it when Gson builds through
 * this constructor.
 */
package com.dianping.richtext.model;

import com.google.gson.annotations.SerializedName;

public class TextElement extends RichTextElement {

    @SerializedName(value = "tc", alternate ={ "textcolor"})
    public String textColor;

    @SerializedName(value = "ts", alternate ={ "textsize"})
    public Integer textSize;

    @SerializedName(value = "bgc", alternate ={ "backgroundcolor"})
    public String backgroundColor;

    @SerializedName(value = "te", alternate ={ "text"})
    public String text;

    @SerializedName(value = "st", alternate ={ "strikethrough"})
    public Boolean strikethrough;

    @SerializedName(value = "ul", alternate ={ "underline"})
    public Boolean underline;

    @SerializedName(value = "fn", alternate ={ "fontname"})
    public String fontName;

    @SerializedName(value = "ke", alternate ={ "kerning"})
    public Integer kerning;

    @SerializedName(value = "tst", alternate = {"textstyle"})
    public String textStyle;

    public TextElement() {
        type = 0;
    }
}
