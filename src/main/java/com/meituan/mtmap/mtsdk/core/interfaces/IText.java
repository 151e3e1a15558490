/*
 * Declares the calls for a text label's content, font, colours, rotation, position and zoom range,
 * plus removal; a label has both a single position and a list of positions.
 */
package com.meituan.mtmap.mtsdk.core.interfaces;

import android.graphics.Typeface;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import java.util.List;

/**
 * The map core's side of a text label: the public Text acts on the map through it.
 */
public interface IText {

    String getText();
    void setText(String str);
    float getZIndex();
    void setZIndex(float f);
    int getBackgroundColor();
    void setBackgroundColor(int i);
    int getFontColor();
    void setFontColor(int i);
    int getFontSize();
    void setFontSize(int i);
    void setAlign(int i, int i2);
    float getAlignX();
    float getAlignY();
    void remove();
    String getId();
    LatLng getPosition();
    void setPosition(LatLng latLng);
    boolean isVisible();
    void setVisible(boolean z);
    Typeface getTypeface();
    void setTypeface(Typeface typeface);
    float getRotate();
    void setRotate(float f);
    Object getObject();
    void setObject(Object obj);
    List<LatLng> getPositions();
    void setPositions(List<LatLng> list);
    /**
     * Minimum and maximum zoom levels are set separately as floats; setTextSpacing can only be set
     * and has no getter.
     */
    float getMaxZoomLevel();
    void setMaxZoomLevel(float f);
    float getMinZoomLevel();
    void setMinZoomLevel(float f);
    void setTextSpacing(float f);
}
