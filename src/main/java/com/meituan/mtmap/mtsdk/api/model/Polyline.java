/*
 * Wraps a map polyline handle of type IPolyline in a public class whose constructor and every
 * method first offer the call to PatchProxy. PatchProxy receives the call's arguments, the shared
 * changeQuickRedirect and a string constant. Only when PatchProxy.isSupport turns the call down
 * does the method run its own body. That body forwards the call unchanged to the handle in
 * iPolyline. Apart from that handle, nothing is stored, cached, copied or checked here: getters
 * read straight through, setters write straight through, and equality and hashing are decided by
 * the handle.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.api.model.animation.Animation;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * A Polyline does not build its line; it receives a ready handle from its caller, and each
 * operation acts on that handle and on nothing else.
 */
public class Polyline {

    /**
     * One static value is shared by all instances and passed to every routing check and dispatch
     * in this class. It is public and not final, so replacing it affects every Polyline at once,
     * not only new ones.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every fallback path dereferences this handle, so it must be non-null before any method runs
     * its own body. It is public and mutable, and equals and hashCode read it. Reassigning it
     * while the wrapper is a HashMap key or HashSet member therefore leaves the entry filed under
     * the old hash.
     */
    public IPolyline iPolyline;

    public Polyline(IPolyline iPolyline) {
        // The argument array is built once for the check and again for the dispatch. When the
        // dispatch branch is taken, this constructor never assigns iPolyline, so the field stays
        // null unless the dispatched code sets it.
        if(PatchProxy.isSupport(new Object[]{iPolyline}, this, changeQuickRedirect, false, "325659fbd26d3b9aedcee8540094f2c5", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{iPolyline}, this, changeQuickRedirect, false, "325659fbd26d3b9aedcee8540094f2c5");
        }else {
            this.iPolyline = iPolyline;
        }
    }

    public PolylineOptions getOptions() {
        // This is the pattern each method repeats. isSupport is asked first, with an empty array
        // when there are no arguments. If it answers true, the value from accessDispatch is
        // returned in place of the normal result, and the handle is never touched.
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f17fa20b695c42660609696d7d21ff83", 4611686018427387904L)){
            return (PolylineOptions) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f17fa20b695c42660609696d7d21ff83");
        }else {
            // The handle's result is cast here. If it is not a PolylineOptions, this line throws
            // ClassCastException instead of returning.
            return  (PolylineOptions) iPolyline.getOptions();
        }

    }

    public void setOptions(PolylineOptions options) {
        if(PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "783ffd718384c91b1bbacdcb787d1db3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "783ffd718384c91b1bbacdcb787d1db3");
        }else {
            // The options object goes to the handle as the same reference, with no copy or null
            // check here. Later changes the caller makes to it are not isolated by this wrapper.
            iPolyline.setOptions(options);
        }
    }

    public float getZIndex() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b3a7dba591d1177aeb8bec2a941def74", 4611686018427387904L)){
            // Casting an Object to float unboxes a Float. If the dispatch returns null, this
            // throws NullPointerException; if it returns another box type, it throws
            // ClassCastException. The same holds for every primitive getter below.
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b3a7dba591d1177aeb8bec2a941def74");
        }else {
            // The z-index is read from the handle on each call and is never remembered here.
            return iPolyline.getZIndex();
        }
    }

    public void setZIndex(float zIndex) {
        if(PatchProxy.isSupport(new Object[]{zIndex}, this, changeQuickRedirect, false, "29f1f73b2d377ce9d75566033c92a62c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{zIndex}, this, changeQuickRedirect, false, "29f1f73b2d377ce9d75566033c92a62c");
        }else {
            // No clamping or NaN check is done here, so any float value, negatives included,
            // reaches the handle as given.
            iPolyline.setZIndex(zIndex);
        }
    }

    public void remove() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2e4f231541741b185fa56b71db9db0cd", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2e4f231541741b185fa56b71db9db0cd");
        }else {
            // Removal is delegated, but this wrapper keeps its reference afterwards. Later calls
            // on this object still reach the same handle, and what they do then is up to the
            // handle.
            iPolyline.remove();
        }
    }

    public String getId() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6d87e26d23821383ed662f751dcc895f", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6d87e26d23821383ed662f751dcc895f");
        }else {
            // The id comes from the handle each time and is not cached, so two calls may only
            // agree if the handle keeps the id stable.
            return iPolyline.getId();
        }
    }

    public List<LatLng> getPoints() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f85d16902b010ca6ac7532ceeac5596f", 4611686018427387904L)){
            return (List<LatLng>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f85d16902b010ca6ac7532ceeac5596f");
        }else {
            // The handle's list is returned without a copy made by this method.
            return iPolyline.getPoints();
        }
    }

    public void setPoints(@NonNull List<LatLng> points) {
        if(PatchProxy.isSupport(new Object[]{points}, this, changeQuickRedirect, false, "1ac9e512e5e3cea4430ce8ab723e51a7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{points}, this, changeQuickRedirect, false, "1ac9e512e5e3cea4430ce8ab723e51a7");
        }else {
            // @NonNull is a compile-time annotation and adds no runtime check, so a null list
            // still reaches the handle through this line.
            iPolyline.setPoints(points);
        }
    }

    public boolean isDottedLine() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4ddf3a06665bbe649b515135b3437af9", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4ddf3a06665bbe649b515135b3437af9");
        }else {
            return iPolyline.isDottedLine();
        }
    }

    public void setDottedLine(boolean dottedLine) {
        // Booleans are packed as bytes for the check and the dispatch: true becomes (byte) 1 and
        // false becomes (byte) 0. The fallback call below still passes the original boolean.
        // setClickable, setVisible, setGeodesic and setErasable pack theirs the same way.
        if(PatchProxy.isSupport(new Object[]{dottedLine ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "622cd856fad7c19a13aebc548cd83dd8", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{dottedLine ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "622cd856fad7c19a13aebc548cd83dd8");
        }else {
            iPolyline.setDottedLine(dottedLine);
        }
    }

    public float getWidth() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "32505defa77755b868127048eee17c04", 4611686018427387904L)){
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "32505defa77755b868127048eee17c04");
        }else {
            // Line width and border width are separate reads and writes on the handle; nothing
            // here links one to the other.
            return iPolyline.getWidth();
        }
    }

    public void setWidth(float width) {
        if(PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, "2f647e41fe80ad113ac119633f8c6b6f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, "2f647e41fe80ad113ac119633f8c6b6f");
        }else {
            // No range check is made here, so zero or negative widths are passed through
            // unchanged.
            iPolyline.setWidth(width);
        }
    }

    public float getBorderWidth() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ac1802f96b281c0e545b622ef4d30941", 4611686018427387904L)){
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ac1802f96b281c0e545b622ef4d30941");
        }else {
            return iPolyline.getBorderWidth();
        }
    }

    public void setBorderWidth(float borderWidth){
        if(PatchProxy.isSupport(new Object[]{borderWidth}, this, changeQuickRedirect, false, "a6b87df167a340d79fc11ecbcda13917", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{borderWidth}, this, changeQuickRedirect, false, "a6b87df167a340d79fc11ecbcda13917");
        }else {
            // The border width is forwarded alone; how it combines with the line width is decided
            // by the handle.
            iPolyline.setBorderWidth(borderWidth);
        }
    }

    public int getColor() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "baea4f4c5039d87a631dbc754345b276", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "baea4f4c5039d87a631dbc754345b276");
        }else {
            // The int cast on the dispatch path unboxes an Integer, which is the colour value this
            // getter returns.
            return iPolyline.getColor();
        }
    }

    public void setColor(int color) {
        if(PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "6ff3afa6a3213eed294d462adc4b898d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "6ff3afa6a3213eed294d462adc4b898d");
        }else {
            // setColor and setColors go to different handle methods, and this wrapper does nothing
            // to keep the single colour and the colour array in step.
            iPolyline.setColor(color);
        }
    }

    /**
     * 设置动画效果
     */
    public void setAnimation(Animation animation) {
        // The animation is only handed to the handle here; it is run by a later call to the
        // no-argument startAnimation.
        if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "7bbe17274b2729f863f81e0ce73ad9e6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "7bbe17274b2729f863f81e0ce73ad9e6");
        }else {
            iPolyline.setAnimation(animation);
        }
    }

    /**
     * 启动动画
     */
    public boolean startAnimation() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a4cd13a2184547a07bffeeb77b0ec4a9", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a4cd13a2184547a07bffeeb77b0ec4a9");
        }else {
            // The boolean comes straight from the handle, and no retry or state change follows
            // here when it is false.
            return iPolyline.startAnimation();
        }
    }

    /**
     * 设置动画并启动
     */
    public void startAnimation(Animation animation) {
        if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "427111fc025861337e1089f4a195406d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "427111fc025861337e1089f4a195406d");
        }else {
            // The animation is forwarded in one handle call, not as setAnimation followed by
            // startAnimation. The caller gets no boolean back from this form.
            iPolyline.startAnimation(animation);
        }
    }

    public void setAllSegmentText(List<PolylineOptions.SegmentText> segmentText) {
        if(PatchProxy.isSupport(new Object[]{segmentText}, this, changeQuickRedirect, false, "7bf76b10aed445ecc6073d1d7f60fe46", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{segmentText}, this, changeQuickRedirect, false, "7bf76b10aed445ecc6073d1d7f60fe46");
        }else {
            // The list is passed by reference. Because this class does not copy it, edits the
            // caller makes after this call are not isolated here.
            iPolyline.setAllSegmentText(segmentText);
        }
    }

    public List<PolylineOptions.SegmentText> getAllSegmentText() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2fea5fdbecfc4a92452ad1a89ebd6d18", 4611686018427387904L)){
            // The cast to a generic List is unchecked, so element types are not verified on this
            // line; a wrong element type shows up only when an element is used.
            return (List<PolylineOptions.SegmentText>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2fea5fdbecfc4a92452ad1a89ebd6d18");
        }else {
            return iPolyline.getAllSegmentText();
        }
    }
    public void setText(String text) {
        if(PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "b59014789e1638801a15eafbdabbcec0", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "b59014789e1638801a15eafbdabbcec0");
        }else {
            // Text, text colour, text size and text stroke colour are four independent
            // pass-through pairs; none of them validates or derives a value here.
            iPolyline.setText(text);
        }
    }

    public String getText() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ccc6e3246bdce8d9fbc6e451cd8359ee", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ccc6e3246bdce8d9fbc6e451cd8359ee");
        }else {
            // The text is read fresh from the handle and may be null, if the handle returns null.
            return iPolyline.getText();
        }
    }

    public void setTextColor(int textColor) {
        if(PatchProxy.isSupport(new Object[]{textColor}, this, changeQuickRedirect, false, "4dbafd43fc73202e94785c8de659a31c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{textColor}, this, changeQuickRedirect, false, "4dbafd43fc73202e94785c8de659a31c");
        }else {
            iPolyline.setTextColor(textColor);
        }
    }

    public int getTextColor() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9a213be164b99b32b235733e38b5e8f0", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9a213be164b99b32b235733e38b5e8f0");
        }else {
            return iPolyline.getTextColor();
        }
    }

    public void setTextSize(int textSize) {
        if(PatchProxy.isSupport(new Object[]{textSize}, this, changeQuickRedirect, false, "2d46f6081079efeb8d6a8159cf563b4c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{textSize}, this, changeQuickRedirect, false, "2d46f6081079efeb8d6a8159cf563b4c");
        }else {
            // The size is an int, and no range check is done here before it reaches the handle.
            iPolyline.setTextSize(textSize);
        }
    }

    public int getTextSize() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d2ea82779724622b475a03c2e6edc2f6", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d2ea82779724622b475a03c2e6edc2f6");
        }else {
            return iPolyline.getTextSize();
        }
    }

    public void setTextStrokeColor(int textStrokeColor) {
        if(PatchProxy.isSupport(new Object[]{textStrokeColor}, this, changeQuickRedirect, false, "68e9245b477fcdce530a53dbe2e9513b", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{textStrokeColor}, this, changeQuickRedirect, false, "68e9245b477fcdce530a53dbe2e9513b");
        }else {
            // The stroke colour is set separately from setTextColor; this wrapper never sets one
            // from the other.
            iPolyline.setTextStrokeColor(textStrokeColor);
        }
    }

    public int getTextStrokeColor() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "bc7b166e6ffdb98a594d6b5a77f04c6c", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "bc7b166e6ffdb98a594d6b5a77f04c6c");
        }else {
            return iPolyline.getTextStrokeColor();
        }
    }


    public boolean isClickable() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6c1f023128d714d52e200c41e5026cf9", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6c1f023128d714d52e200c41e5026cf9");
        }else {
            // The click flag is read from the handle; this class has no listener or other handling
            // of its own.
            return iPolyline.isClickable();
        }
    }

    public void setClickable(boolean clickable) {
        if(PatchProxy.isSupport(new Object[]{clickable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8f3ed842758540e0b4622d31e02e75f7", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{clickable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8f3ed842758540e0b4622d31e02e75f7");
        }else {
            iPolyline.setClickable(clickable);
        }
    }

    public boolean isVisible() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4a579e133ff5fdc71e4be577d8374f15", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4a579e133ff5fdc71e4be577d8374f15");
        }else {
            // The visibility flag comes from the handle and is never cached, so it reflects any
            // change made directly on iPolyline.
            return iPolyline.isVisible();
        }
    }

    public void setVisible(boolean visible) {
        if(PatchProxy.isSupport(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "21af0d410c1e99d6f3548acb6180dd78", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{visible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "21af0d410c1e99d6f3548acb6180dd78");
        }else {
            // Hiding through this setter leaves the handle in place, unlike remove.
            iPolyline.setVisible(visible);
        }
    }

    public int[] getColors() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8474e04cefd740d3e60a9320f2c2bd98", 4611686018427387904L)){
            return (int[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8474e04cefd740d3e60a9320f2c2bd98");
        }else {
            // The handle's array reference is returned without a copy made by this method.
            return iPolyline.getColors();
        }
    }

    public void setColors(int[] colors) {
        if(PatchProxy.isSupport(new Object[]{colors}, this, changeQuickRedirect, false, "f48b6162d0a04f80607254834c74f5a3", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{colors}, this, changeQuickRedirect, false, "f48b6162d0a04f80607254834c74f5a3");
        }else {
            // A null or empty array is passed on as given; no length check against the points is
            // made here.
            iPolyline.setColors(colors);
        }
    }

    public int[] getBorderColors() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e5c5a3b946bde5ec2ffbb12cae7970e1", 4611686018427387904L)){
            return (int[]) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e5c5a3b946bde5ec2ffbb12cae7970e1");
        }else {
            // The border colours come back from the handle as a raw array, and this method does
            // not copy it.
            return iPolyline.getBorderColors();
        }
    }

    public void setBorderColors(int[] borderColors) {
        if(PatchProxy.isSupport(new Object[]{borderColors}, this, changeQuickRedirect, false, "a61f80876eee8059b5448a20c6528202", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{borderColors}, this, changeQuickRedirect, false, "a61f80876eee8059b5448a20c6528202");
        }else {
            // Border colours are forwarded independently of setColors, so the two arrays are not
            // checked for equal length here.
            iPolyline.setBorderColors(borderColors);
        }
    }

    public void setCustomTexture(BitmapDescriptor customTexture) {
        if(PatchProxy.isSupport(new Object[]{customTexture}, this, changeQuickRedirect, false, "b5c73ac04f24a07db6b8a7182e2f9950", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{customTexture}, this, changeQuickRedirect, false, "b5c73ac04f24a07db6b8a7182e2f9950");
        }else {
            // This class has no matching getter, so a texture set here can only be read through
            // the handle itself.
            iPolyline.setCustomTexture(customTexture);
        }
    }
    
    public Object getObject() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8061782525dd66ffaff2600464071ffb", 4611686018427387904L)){
            // This is the one getter whose dispatch result is returned with no cast, because its
            // return type is Object.
            return PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8061782525dd66ffaff2600464071ffb");
        }else {
            return iPolyline.getObject();
        }
    }

    public void setObject(Object object) {
        if(PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "71488d753ecb9ffe050ca2146fed1072", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "71488d753ecb9ffe050ca2146fed1072");
        }else {
            // Any payload object, null included, is stored on the handle as given; this class
            // never inspects it.
            iPolyline.setObject(object);
        }
    }

    public float getTextureSpacing() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "542ed845d10d7a81a939a3b84db814c7", 4611686018427387904L)){
            return (float) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "542ed845d10d7a81a939a3b84db814c7");
        }else {
            // Texture spacing is read from the handle on each call.
            return iPolyline.getTextureSpacing();
        }
    }

    public void setTextureSpacing(float textureSpacing) {
        if(PatchProxy.isSupport(new Object[]{textureSpacing}, this, changeQuickRedirect, false, "7b3de015e2de29d6db0b5edba4433e86", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{textureSpacing}, this, changeQuickRedirect, false, "7b3de015e2de29d6db0b5edba4433e86");
        }else {
            // The spacing goes to the handle as given, with no check that it is positive.
            iPolyline.setTextureSpacing(textureSpacing);
        }
    }

    public PolylineOptions.LineCapType getLineCapType() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8a842a25210a08b10484ee3530d20adc", 4611686018427387904L)){
            return (PolylineOptions.LineCapType) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8a842a25210a08b10484ee3530d20adc");
        }else {
            // The enum value comes straight from the handle and may be null, if the handle returns
            // null.
            return iPolyline.getLineCapType();
        }
    }

    public void setLineCapType(PolylineOptions.LineCapType lineCapType) {
        if(PatchProxy.isSupport(new Object[]{lineCapType}, this, changeQuickRedirect, false, "fc8c984b1d20a870090f6ecdd34e78f9", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{lineCapType}, this, changeQuickRedirect, false, "fc8c984b1d20a870090f6ecdd34e78f9");
        }else {
            // A null cap type is not replaced by a default here.
            iPolyline.setLineCapType(lineCapType);
        }
    }

    public PolylineOptions.LineJoinType getLineJoinType() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8c89f53dc31e2eb1ce8c80d091931601", 4611686018427387904L)){
            return (PolylineOptions.LineJoinType) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8c89f53dc31e2eb1ce8c80d091931601");
        }else {
            return iPolyline.getLineJoinType();
        }
    }

    public void setLineJoinType(PolylineOptions.LineJoinType lineJoinType) {
        if(PatchProxy.isSupport(new Object[]{lineJoinType}, this, changeQuickRedirect, false, "9d39f5d193cfa7a9de8837207b13201e", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{lineJoinType}, this, changeQuickRedirect, false, "9d39f5d193cfa7a9de8837207b13201e");
        }else {
            // The join type is forwarded like the cap type, with no default chosen here.
            iPolyline.setLineJoinType(lineJoinType);
        }
    }
    
    public void setLineDashArray(List<Float> lineDashArray) {
        if(PatchProxy.isSupport(new Object[]{lineDashArray}, this, changeQuickRedirect, false, "7aaf50ed94a59746a4143d0366a59c88", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{lineDashArray}, this, changeQuickRedirect, false, "7aaf50ed94a59746a4143d0366a59c88");
        }else {
            // The dash list goes to the handle by reference, and this class offers no getter for
            // it.
            iPolyline.setLineDashArray(lineDashArray);
        }
    }

    public boolean isGeodesic() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7e075afa805092e31ae7233067c46c35", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7e075afa805092e31ae7233067c46c35");
        }else {
            // The geodesic flag is read from the handle on each call.
            return iPolyline.isGeodesic();
        }
    }

    public void setGeodesic(boolean geodesic) {
        if(PatchProxy.isSupport(new Object[]{geodesic ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4b843655ce3e96648300cd47c55931e8", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{geodesic ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4b843655ce3e96648300cd47c55931e8");
        }else {
            // The flag changes only the handle's setting; the stored points are not touched by
            // this wrapper.
            iPolyline.setGeodesic(geodesic);
        }
    }

    public void setErasable(boolean isErasable) {
        if(PatchProxy.isSupport(new Object[]{isErasable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "e88eb19cfdd82b7ec0dd47a226bb82d6", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{isErasable ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "e88eb19cfdd82b7ec0dd47a226bb82d6");
        }else {
            // Turning erasing on or off is separate from the erase calls below; this class does
            // not check the flag before forwarding them.
            iPolyline.setErasable(isErasable);
        }
    }

    public boolean isErasable() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4602528ba821c0aef10df86f334d7e09", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4602528ba821c0aef10df86f334d7e09");
        }else {
            // The flag is read from the handle, and this wrapper keeps no copy of it.
            return iPolyline.isErasable();
        }
    }

    /**
     * This overload is chosen when the int comes first. A call such as eraseFromStartToPoint(3, p)
     * lands here, while eraseFromStartToPoint(p, 3) resolves at compile time to the next overload
     * and so reaches a different handle method.
     */
    public void eraseFromStartToPoint(int routeId, LatLng erasePoint) {
        if(PatchProxy.isSupport(new Object[]{routeId, erasePoint}, this, changeQuickRedirect, false, "2b40f7f65cdad2cf5c4beffbaf491677", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{routeId, erasePoint}, this, changeQuickRedirect, false, "2b40f7f65cdad2cf5c4beffbaf491677");
        }else {
            // The int is autoboxed to Integer in the argument arrays above; the handle receives
            // the primitive.
            iPolyline.eraseFromStartToPoint(routeId, erasePoint);
        }
    }

    public void eraseFromStartToPoint(LatLng erasePoint, int exepectedId) {
        if(PatchProxy.isSupport(new Object[]{erasePoint, exepectedId}, this, changeQuickRedirect, false, "6aa50d633b5ab721528f97624cd52b10", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{erasePoint, exepectedId}, this, changeQuickRedirect, false, "6aa50d633b5ab721528f97624cd52b10");
        }else {
            // The point and the single id are forwarded in this order, matching the handle
            // overload that takes the point first.
            iPolyline.eraseFromStartToPoint(erasePoint, exepectedId);
        }
    }

    public void eraseFromStartToPoint(LatLng erasePoint, int startId, int endId) {
        if(PatchProxy.isSupport(new Object[]{erasePoint, startId, endId}, this, changeQuickRedirect, false, "44b7cabce2fb01f3b2fd7f324d77d68d", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{erasePoint, startId, endId}, this, changeQuickRedirect, false, "44b7cabce2fb01f3b2fd7f324d77d68d");
        }else {
            // The start and end ids are passed in the caller's order; no check that startId is not
            // above endId is made here.
            iPolyline.eraseFromStartToPoint(erasePoint, startId, endId);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality, like every other call, can be taken over by the dispatch before the checks
        // below run.
        if(PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "f073e9c17849289a5af93d4b5c19c921", 4611686018427387904L)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "f073e9c17849289a5af93d4b5c19c921");
        }else {
            // An identity match returns true without touching either handle.
            if (this == o) return true;
            // getClass is compared instead of using instanceof. As a result, an instance of a
            // subclass never equals a plain Polyline, even when both hold the same handle.
            if (o == null || getClass() != o.getClass()) return false;

            Polyline polyline = (Polyline) o;

            // Two wrappers are equal exactly when their handles' equals says so.
            return iPolyline.equals(polyline.iPolyline);

        }

    }

    @Override
    public int hashCode() {
        // The hash can also be replaced by the dispatch result, which is unboxed from an Integer.
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cd47139278c7ccd75d30965533faa449", 4611686018427387904L)){
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cd47139278c7ccd75d30965533faa449");
        }else {
            // Hashing uses the same handle as equals, so wrappers that compare equal give the same
            // hash, provided the handle's own equals and hashCode agree.
            return iPolyline.hashCode();
        }
    }


}
