/*
 * Mutable builder for text settings. Each chained setter assigns one public field and returns
 * this, so a chain such as new TextOptions().text(s).position(p).fontSize(20) fills one object,
 * and the getters read the fields back. The constructor sets defaults for the colors, a font size
 * of 16, visibility, z-index 0 and 0.5 for both align values. If PatchProxy takes construction
 * first, these steps are skipped.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Typeface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TextOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int backgroundColor;
    public float alignX;
    public float alignY;
    public int fontColor;
    public int fontSize;
    /**
     * There is no constructor default for typeface, rotate, position, positions or text, so they
     * start as null or 0.0 until set.
     */
    public Typeface typeface;
    public float rotate;
    public LatLng position;
    public List<LatLng> positions;
    public String text;
    public float zIndex;

    /**
     * If PatchProxy takes the call, the defaults are skipped and the fields keep their Java zero
     * values: for example, fontSize becomes 0 instead of 16, visible false instead of true, and
     * both align values 0 instead of 0.5.
     */
    public TextOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "824d89d84a78a0b3912983186bd8c3aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "824d89d84a78a0b3912983186bd8c3aa");
            return;
        }
        this.backgroundColor = 0;
        this.fontColor = -16777216;
        this.fontSize = 16;
        this.visible = true;
        this.zIndex = 0.0f;
        this.alignX = 0.5f;
        this.alignY = 0.5f;
    }

    /**
     * Although declared after the constructor, this field is still set to true there, because the
     * constructor body assigns it directly.
     */
    public boolean visible;

    public List<LatLng> getPositions() {
        return this.positions;
    }

    public TextOptions positions(List<LatLng> list) {
        this.positions = list;
        return this;
    }

    public float getzIndex() {
        return this.zIndex;
    }

    public TextOptions zIndex(float f) {
        this.zIndex = f;
        return this;
    }

    public float getAlignX() {
        return this.alignX;
    }

    public float getAlignY() {
        return this.alignY;
    }

    /**
     * Takes floats, unlike Text.setAlign, which takes ints; both values are stored with no range
     * check.
     */
    public TextOptions align(float f, float f2) {
        this.alignX = f;
        this.alignY = f2;
        return this;
    }

    public TextOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public TextOptions text(String str) {
        this.text = str;
        return this;
    }

    public TextOptions visible(boolean z) {
        this.visible = z;
        return this;
    }

    public TextOptions backgroundColor(int i) {
        this.backgroundColor = i;
        return this;
    }

    public TextOptions fontColor(int i) {
        this.fontColor = i;
        return this;
    }

    public TextOptions fontSize(int i) {
        this.fontSize = i;
        return this;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public String getText() {
        return this.text;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public TextOptions typeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public float getRotate() {
        return this.rotate;
    }

    public TextOptions rotate(float f) {
        this.rotate = f;
        return this;
    }
}
