package com.meituan.android.paybase.widgets.label;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A marketing label of a pay page: its activity id, text and type (0 none), its style and, when
 * customized, its own background, frame and text colours. JSON names of the style and colours
 * guessed from the setters.
 */
@JsonBean
public class Label implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("label_id")
    private String labelId;

    private String content;

    private int type;

    private int style;

    private String background;

    private String color;

    @SerializedName("text_color")
    private String textColor;

    /** Whether the label is drawn in its own colours; only the code that shows it sets it. */
    private transient boolean useCustomization;

    public String getLabelId() {
        return labelId;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getStyle() {
        return style;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public boolean isUseCustomization() {
        return useCustomization;
    }

    public void setUseCustomization(boolean useCustomization) {
        this.useCustomization = useCustomization;
    }
}
