/*
 * Describes one block of rich text in JSON as read and written by Gson: box layout, border,
 * gradient, padding and alignment settings, plus the list of rich-text elements inside the block.
 * Each field is read under either its short key or its long alternate key, while Gson writes only
 * the short value key. So toJson output uses keys like "al" and "rl" even when the input used
 * "alignment" and "richtextlist".
 */
package com.dianping.richtext.model;

import com.dianping.richtext.GsonHelper;
import com.google.gson.annotations.SerializedName;

public class BlockElement {

    /**
     * Every field is boxed, so a key missing from the JSON leaves null rather than 0, and callers
     * can tell an unset value from zero.
     */
    @SerializedName(value = "al", alternate = {"alignment"})
    public Integer alignment;

    @SerializedName(value = "ls", alternate = {"linespacing"})
    public Integer lineSpacing;

    @SerializedName(value = "cr", alternate = {"cornerradius"})
    public Integer cornerRadius;

    @SerializedName(value = "bw", alternate = {"borderwidth"})
    public Integer borderWidth;

    @SerializedName(value = "bc", alternate = {"bordercolor"})
    public String borderColor;

    @SerializedName(value = "sc", alternate = {"startcolor"})
    public String startColor;

    @SerializedName(value = "ec", alternate = {"endcolor"})
    public String endColor;

    @SerializedName(value = "go", alternate = {"gradientorientation"})
    public Integer gradientOrientation;

    @SerializedName(value = "rl", alternate = {"richtextlist"})
    public RichTextElement[] richTextList;

    @SerializedName(value = "pd", alternate = {"padding"})
    public Double padding;

    @SerializedName(value = "pdl", alternate = {"paddingleft"})
    public Double paddingLeft;

    @SerializedName(value = "pdr", alternate = {"paddingright"})
    public Double paddingRight;

    @SerializedName(value = "pdt", alternate = {"paddingtop"})
    public Double paddingTop;

    @SerializedName(value = "pdb", alternate = {"paddingbottom"})
    public Double paddingBottom;

    @SerializedName(value = "rc", alternate = {"rectcorner"})
    public Integer rectCorner;

    @SerializedName(value = "va", alternate = {"verticalalignment"})
    public Integer verticalAlignment;

    /**
     * Serializes this block, including its element list, through the shared GsonHelper.
     */
    public String toJson() {
        return GsonHelper.toJson(this);
    }
}
