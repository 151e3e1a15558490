/*
 * Turns image tags met while HTML is converted to spanned text into three-character placeholders
 * that carry image spans. Html calls handleTag for each tag; an opening tag records the current
 * output length in start, and the matching closing tag works from that offset. Parsing is meant to
 * run twice with the same handler: with preloading on, attributes are read into imageDatas keyed
 * by that offset and maxTextCountWithImage is widened; with preloading off, the closing tag looks
 * up the saved data and sets the spans. Both passes must produce the same text, so offsets match.
 */
package com.sankuai.litho.builder;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.widget.ImageView;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.controller.image.ImageLoadStateManager;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.utils.SizeUtils;
import com.meituan.android.dynamiclayout.vdom.service.InnerImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.drawable.GlideDelegateDrawable;
import com.sankuai.litho.drawable.ImageLoadStateHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.xml.sax.XMLReader;

/**
 * Tag handler whose offsets and image data persist between calls, so one instance serves both the
 * preloading pass and the span pass of the same text.
 */
public class MTImgTagHandler implements Html.TagHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Offsets in the output of the current image's placeholder; start is set on open and moved
     * past a left margin in closeTag, end marks the placeholder's end.
     */
    public int start, end;
    public ComponentContext context;
    public int maxTextCount;
    /**
     * Text limit raised by two for each image placeholder that falls inside maxTextCount, so the
     * three placeholder characters count as one.
     */
    public int maxTextCountWithImage;
    public GlideDelegateDrawable.Builder.LoadCallback callback;
    /**
     * Held weakly, so get() in closeTag may return null once the manager is no longer referenced
     * elsewhere.
     */
    public WeakReference<ImageLoadStateManager> imageLoadStateManagerWeakReference;
    public boolean preloading;
    public InnerImageLoader innerImageLoader;
    /**
     * Image attributes keyed by the output offset where each image tag opened; filled only while
     * preloading and read in both passes.
     */
    public SparseArray<ImageData> imageDatas;

    public MTImgTagHandler(ComponentContext context, ImageLoadStateManager imageLoadStateManager, InnerImageLoader innerImageLoader, int maxTextCount, GlideDelegateDrawable.Builder.LoadCallback callback) {
        // When PatchProxy reports support for this call, it dispatches it and returns, skipping
        // the body below.
        if (PatchProxy.isSupport(new Object[]{context, imageLoadStateManager, innerImageLoader, new Integer(maxTextCount), callback}, this, changeQuickRedirect, false, "7a7baafafe0cbb8482f4cd3d0829f2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, imageLoadStateManager, innerImageLoader, new Integer(maxTextCount), callback}, this, changeQuickRedirect, false, "7a7baafafe0cbb8482f4cd3d0829f2ff");
            return;
        }
        imageDatas = new SparseArray<>();
        this.context = context;
        this.innerImageLoader = innerImageLoader;
        this.maxTextCount = maxTextCount;
        // Starts equal to maxTextCount and only grows during the preloading pass.
        this.maxTextCountWithImage = maxTextCount;
        this.callback = callback;
        imageLoadStateManagerWeakReference = new WeakReference<>(imageLoadStateManager);
    }

    public int getMaxTextCountWithImage() {
        return maxTextCountWithImage;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (PatchProxy.isSupport(new Object[]{new Byte(opening ? (byte) 1 : (byte) 0), tag, output, xmlReader}, this, changeQuickRedirect, false, "c891df714d3dc72fde0898588b511d12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(opening ? (byte) 1 : (byte) 0), tag, output, xmlReader}, this, changeQuickRedirect, false, "c891df714d3dc72fde0898588b511d12");
            return;
        }
        // TextUtils.equals also tolerates a null tag; every tag other than image is left for
        // Html's default handling.
        if (!TextUtils.equals("image", tag)) {
            return;
        }
        if (opening) {
            openTag(output);
            // Uses start just set by openTag, so the attributes are stored under the offset where
            // the placeholder will begin.
            processAttributes(start, xmlReader);
        } else {
            closeTag(output);
        }
    }

    private void closeTag(Editable output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, "21b792a42db3b98052c238ce76a1d588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, "21b792a42db3b98052c238ce76a1d588");
            return;
        }
        // Relies on an entry saved under this same start during an earlier preloading pass.
        ImageData imageData = imageDatas.get(start);
        // Images without a src or with a zero width or height get no placeholder text at all,
        // including those whose attributes failed to load.
        if (!TextUtils.isEmpty(imageData.src) && imageData.width != 0 && imageData.height != 0) {
            output.append("***");
            if (preloading) {
                if (maxTextCount > 0) {
                    // Subtracts two per recorded image to get the visible length. Example:
                    // maxTextCount 10, text "abcd" then one image gives length 7, minus 2 is 5,
                    // below 10, so the limit becomes 12.
                    if (output.length() - imageDatas.size() * 2 < maxTextCount) {
                        maxTextCountWithImage += 2;
                    }
                }
                return;
            }
            // The placeholder "***" just appended covers start to end, three characters.
            end = output.length();
            GlideDelegateDrawable.Builder builder = new GlideDelegateDrawable.Builder();
            ImageLoadStateHelper.mountImageLoadStateToDrawableBuilder(imageLoadStateManagerWeakReference.get(), builder, imageData.src);
            builder.imageUrl(imageData.src)
                    .scaleType(ImageView.ScaleType.FIT_XY)
                    .imageLoader(innerImageLoader)
                    .callback(callback);
            GlideDelegateDrawable drawable = builder.build();
            drawable.loadDrawable(context, imageData.width, imageData.height);
            drawable.setBounds(0, 0, imageData.width, imageData.height);
            drawable.fakeMount();
            drawable.restorePrincipal();
            DynamicImageSpan imageSpan = new DynamicImageSpan(drawable);
            imageSpan.setOffsetY(imageData.offsetY);
            // A left margin takes the first placeholder character as a transparent spacer, leaving
            // the image on the rest. Example: start 4, end 7 with both margins gives spacers on 4
            // and 6 and the image on 5 to 6.
            if (imageData.left > 0) {
                output.setSpan(generateTransparentImageSpan(imageData.left), start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                start += 1;
            }
            if (imageData.right > 0) {
                output.setSpan(generateTransparentImageSpan(imageData.right), end - 1, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                end -= 1;
            }
            // Without margins the image span covers all three placeholder characters.
            output.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Builds a spacer span from a bitmap one pixel tall and width pixels wide; a new bitmap's
     * pixels are zero, so it draws nothing but takes up width. Callers pass only widths above
     * zero.
     */
    private ImageSpan generateTransparentImageSpan(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "517f11805e48fc950fc9bac5fd3b1630", 4611686018427387904L)) {
            return (ImageSpan) PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, "517f11805e48fc950fc9bac5fd3b1630");
        }
        Bitmap bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_4444);
        bitmap.setHasAlpha(true);
        return new ImageSpan(context, bitmap);
    }

    /**
     * Call {@link #processAttributes(int, XMLReader)} after calling this method.
     */
    private void openTag(Editable output) {
        if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false, "55c746325718b0608759f43e2d2bd41d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect, false, "55c746325718b0608759f43e2d2bd41d");
            return;
        }
        start = output.length();
    }

    /**
     * Does nothing outside preloading; the span pass reuses what the preloading pass stored.
     */
    private void processAttributes(int startIndex, final XMLReader xmlReader) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startIndex), xmlReader}, this, changeQuickRedirect, false, "51d39e51c297a88e905e2255a811e730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startIndex), xmlReader}, this, changeQuickRedirect, false, "51d39e51c297a88e905e2255a811e730");
            return;
        }
        if (!preloading) {
            return;
        }
        ImageData imageData = new ImageData();
        // The entry is stored before reflection runs, so a failure below leaves defaults (no src,
        // zero size) and closeTag skips the image.
        imageDatas.append(startIndex, imageData);
        try {
            // Reads the parser's pending element and its attribute list through private fields,
            // since handleTag gets no attributes directly.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (int) lengthField.get(atts);
            // Attributes are stored five strings each, as in SAX AttributesImpl: slot 1 is the
            // local name and slot 4 the value, so attribute i is at i*5+1 and i*5+4.
            for (int i = 0; i < len; i++) {
                if (TextUtils.isEmpty(data[i * 5 + 1])) {
                    continue;
                }
                switch (data[i * 5 + 1]) {
                    case "src":
                        imageData.src = data[i * 5 + 4];
                        break;
                    case "width":
                        // Sizes go through SizeUtils.parseSize with 0 as the fallback, so an
                        // unparsable width or height drops the image in closeTag.
                        imageData.width = SizeUtils.parseSize(context, data[i * 5 + 4], 0);
                        break;
                    case "height":
                        imageData.height = SizeUtils.parseSize(context, data[i * 5 + 4], 0);
                        break;
                    case "margin-left":
                        imageData.left = SizeUtils.parseSize(context, data[i * 5 + 4], 0);
                        break;
                    case "margin-right":
                        imageData.right = SizeUtils.parseSize(context, data[i * 5 + 4], 0);
                        break;
                    case "margin-top":
                        // margin-top is not a margin here; it becomes the image span's vertical
                        // offset.
                        imageData.offsetY = SizeUtils.parseSize(context, data[i * 5 + 4], 0);
                        break;
                }
            }
        } catch (NoSuchFieldException e) {
            LogUtils.log(new Object[]{"processAttributes", e});
        } catch (IllegalAccessException e) {
            LogUtils.log(new Object[]{"startActivity failed.", e});
        }
    }

    /**
     * Attributes of one image tag; unset sizes stay 0 and src stays null.
     */
    public static class ImageData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String src;
        public int width = 0;
        public int height = 0;
        /**
         * Horizontal margins in parsed size units, used as spacer widths only when above zero.
         */
        public int left;
        public int right;
        public int offsetY;
    }
}
