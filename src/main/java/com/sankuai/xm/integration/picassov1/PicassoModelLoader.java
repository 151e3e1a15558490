/*
 * Builds one Picasso request from ImageLoadOptions and starts it into an ImageView. Both entry
 * points share loadImage: displayImage passes true and takes the branch that can load a GIF with a
 * loop count, while displayImageDirectly passes false and hands the request straight to the view.
 * Size, scale type, shape, placeholder and error drawables are applied in that order onto the same
 * RequestCreator. Every transformation chosen along the way is also gathered into a list that is
 * handed to the creator.
 */
package com.sankuai.xm.integration.picassov1;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.xm.integration.imageloader.IImageModelLoader;
import com.sankuai.xm.integration.imageloader.ImageLoadOptions;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;
import com.sankuai.xm.integration.picassov1.transformation.CropCircleTransformation;
import com.sankuai.xm.integration.picassov1.transformation.RoundedCornerTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class PicassoModelLoader implements IImageModelLoader {

    @Override
    public void displayImage(Context context, View view, ImageLoadOptions options) {
        loadImage(context, view, options, true);
    }

    @Override
    public void displayImageDirectly(Context context, View view, ImageLoadOptions options) {
        loadImage(context, view, options, false);
    }

    /**
     * The view must be an ImageView, since every path casts it; any other View type throws
     * ClassCastException.
     */
    public final void loadImage(Context context, View view, ImageLoadOptions options, boolean asBitmap) {
        RequestCreator creator = Picasso.F2(context)
                .c1(options.uri);
        // Both sizes must be positive; width 100 with height 0 and scaleType 1 goes to the K()
        // branch instead.
        if (options.width > 0 && options.height > 0) {
            creator.N0(options.width, options.height);
        } else if (options.scaleType != -1 || options.shape != null) {
            creator.K();
        }

        List transformations = new ArrayList<>();
        /* 设置图片缩放类型 */
        switch (options.scaleType) {
            case 0:
                creator.t();
                transformations.add(new com.squareup.picasso.bitmap.c(context));
                break;

            case 1:
                creator.s();
                transformations.add(new com.squareup.picasso.bitmap.a(context));
                break;
        }

        /* 设置图片形状效果 */
        Transformation tm = null;
        ImageShape imageShape = options.shape;
        if (imageShape != null) {
            switch (imageShape.type) {
                case 1:
                    // Type 1 is cast to RoundedCornerShape, so a shape with that type must be that
                    // class or the cast fails.
                    tm = new RoundedCornerTransformation(((RoundedCornerShape) imageShape).radius, 0);
                    break;
                case 2:
                    tm = new CropCircleTransformation();
                    break;
                default:
                    break;
            }
        }
        if (tm != null) {
            creator.i1(tm);
            transformations.add(tm);
        }
        creator.z0(transformations);

        // -1 means no placeholder; any other value must be a valid drawable resource ID.
        if (options.placeholderResId != -1) {
            creator.C0(ContextCompat.getDrawable(context, options.placeholderResId));
        }

        if (options.errorResId != -1) {
            creator.G(ContextCompat.getDrawable(context, options.errorResId));
        }

        com.sankuai.xm.integration.imageloader.utils.UriUtils.isAssetUri(options.uri);

        if (!asBitmap) {
            creator.U((ImageView) view);
            return;
        }

        if (options.isGif) {
            // A negative loopCount is passed as -1, so -5 becomes -1 while 3 stays 3.
            creator.n().V((ImageView) view, options.loopCount >= 0 ? options.loopCount : -1);
        } else {
            creator.m().U((ImageView) view);
        }
    }
}
