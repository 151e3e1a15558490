package com.meituan.msc.mmpviews.shell.background;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;

/**
 * A url background image: {@link #prepare()} loads it with the image library and, once loaded, it
 * is the drawn (wrapped) drawable; an animated image plays once started. A failed load draws nothing.
 */
public class AnimatedBackgroundLayer extends BackgroundImageDrawable {
    private final Context context;
    private final String url;

    public AnimatedBackgroundLayer(Context context, String url,
                                   @NonNull BackgroundRepeatParser.BackgroundRepeat repeat,
                                   @NonNull BackgroundSizeParser.BackgroundSize size) {
        super(repeat, size);
        this.context = context;
        this.url = url;
    }

    public void prepare() {
        Picasso.with(context).load(url).into(new PicassoDrawableTarget() {
            @Override
            public void onResourceReady(PicassoDrawable resource, Picasso.LoadedFrom from) {
                resource.setCallback(getCallback());
                setWrappedDrawable(resource);
            }
        });
    }
}
