/*
 * Measures how large a string would render natively, for JavaScript callers of the "QCSTextUtil"
 * module. Both synchronous methods build an off-screen TextView capped at width w with end
 * ellipsizing, set the text, measure it with AT_MOST specs of Integer.MAX_VALUE, and serialize the
 * measured size through Gson as a BounceWidthSizeJson. synBounceWithSize also applies dp text
 * size, letter spacing and a typeface, and fills the dp fields.
 */
package com.sankuai.rn.qcsc.base.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.views.text.ReactFontManager;
import com.google.gson.Gson;
import com.meituan.android.qcsc.util.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class QcscTextUtilModule extends QcscReactContextBaseJavaModule {
    /**
     * Shared handle passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nonnull
    @Override
    public String getName() {
        return "QCSTextUtil";
    }


    public QcscTextUtilModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String bounceWithSize(String s, float w, double r) {
        if (PatchProxy.isSupport(new Object[]{s, new Float(w), new Double(r)}, this, changeQuickRedirect, false, "54139566a2071147aa417242cb3badc8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s, new Float(w), new Double(r)}, this, changeQuickRedirect, false, "54139566a2071147aa417242cb3badc8");
        }
        QcscTracer.trace(getName() + ".bounceWithSize");
        // A fresh view is built per call and never attached to a window; only its measure pass is
        // used.
        TextView textView = new TextView(this.getReactApplicationContext());
        // The cast truncates, so w of 120.7 caps the width at 120 pixels.
        textView.setMaxWidth((int) w);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Without a unit argument the size is read as scaled pixels, unlike synBounceWithSize,
        // which uses dp.
        textView.setTextSize((float) r);
        textView.setText(s);

        // With an AT_MOST bound of Integer.MAX_VALUE in both directions, only setMaxWidth limits
        // the width and the height grows to fit the text.
        textView.measure(
                View.MeasureSpec.makeMeasureSpec((int) Integer.MAX_VALUE, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((int) Integer.MAX_VALUE, View.MeasureSpec.AT_MOST)
        );
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        // widthDp and heightDp are left at 0 here, so the output reads like
        // {"width":120.0,"height":40.0,"widthDp":0.0,"heightDp":0.0}.
        BounceWidthSizeJson bounceWidthSizeJson = new BounceWidthSizeJson();
        bounceWidthSizeJson.width = width;
        bounceWidthSizeJson.height = height;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(bounceWidthSizeJson);
        return jsonStr;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String synBounceWithSize(String s, float w, double r, boolean bold , float letterSpacing , String fonfamilyStr ) {
        if (PatchProxy.isSupport(new Object[]{s, new Float(w), new Double(r),new Byte(bold ? (byte) 1 : (byte) 0) , new Float(letterSpacing) ,fonfamilyStr}, this, changeQuickRedirect, false, "640862b5e34e787e4a67088cc03b58bc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s, new Float(w), new Double(r),new Byte(bold ? (byte) 1 : (byte) 0) , new Float(letterSpacing) ,fonfamilyStr}, this, changeQuickRedirect, false, "640862b5e34e787e4a67088cc03b58bc");
        }
        QcscTracer.trace(getName() + ".synBounceWithSize");
        TextView textView = new TextView(this.getReactApplicationContext());
        textView.setMaxWidth((int) w);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) r);
        textView.setText(s);

        // setLetterSpacing needs API 21, so on older devices the letterSpacing argument has no
        // effect on the measurement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            textView.setLetterSpacing(letterSpacing);
        }

        // The font family argument is applied when given; otherwise bold or normal default
        // typefaces are used.
        int style = bold? Typeface.BOLD:Typeface.NORMAL;
        Typeface typeface = TextUtils.isEmpty(fonfamilyStr)
                ? Typeface.defaultFromStyle(style)
                : ReactFontManager.getInstance().getTypeface(fonfamilyStr, style, getReactApplicationContext().getAssets());
        textView.setTypeface(typeface);



        textView.measure(
                View.MeasureSpec.makeMeasureSpec((int) Integer.MAX_VALUE, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((int) Integer.MAX_VALUE, View.MeasureSpec.AT_MOST)
        );
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        BounceWidthSizeJson bounceWidthSizeJson = new BounceWidthSizeJson();
        bounceWidthSizeJson.width = width;
        bounceWidthSizeJson.height = height;

        if(mContext != null){
            // When mContext is null the dp fields stay 0, giving the same shape as bounceWithSize
            // output.
            bounceWidthSizeJson.widthDp = PixelUtil.toDp(mContext,bounceWidthSizeJson.width);
            bounceWidthSizeJson.heightDp = PixelUtil.toDp(mContext,bounceWidthSizeJson.height);
        }



        Gson gson = new Gson();
        String jsonStr = gson.toJson(bounceWidthSizeJson);
        return jsonStr;
    }



    @Keep
    class BounceWidthSizeJson implements Serializable {
        /**
         * Declared float though the measured sizes are ints, so Gson writes whole numbers with a
         * trailing ".0".
         */
        public float width;
        public float height;
        public float widthDp;
        public float heightDp;

        public BounceWidthSizeJson() {}
    }

}
