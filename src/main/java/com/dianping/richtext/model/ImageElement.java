/*
 * An image entry in rich-text JSON, giving its source by URL or by image name and an optional
 * size. The constructor tags it as type 1.
 */
package com.dianping.richtext.model;

import com.google.gson.annotations.SerializedName;

public class ImageElement extends RichTextElement {

    @SerializedName(value = "u", alternate ={ "url"})
    public String url;

    @SerializedName(value = "in", alternate ={ "imagename"})
    public String imageName;

    @SerializedName(value = "w", alternate ={ "width"})
    public Float width;

    @SerializedName(value = "h", alternate ={ "height"})
    public Float height;

    public ImageElement() {
        type = 1;
    }
}
