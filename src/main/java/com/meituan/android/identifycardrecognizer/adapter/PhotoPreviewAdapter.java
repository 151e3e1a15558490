/*
 * Pages through image file paths in a ViewPager adapter, one zoomable PhotoView per page, and
 * reports a tapped page by its position. Each page is built on demand: the file's size is read
 * without decoding pixels and scaled down to fit the measured container. The shared ImageLoader
 * then loads the image at that size. The returned view itself serves as the page key, which
 * isViewFromObject compares by identity and destroyItem removes from the container.
 */
package com.meituan.android.identifycardrecognizer.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.xdphotoview.PhotoView;
import com.meituan.android.paybase.config.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PhotoPreviewAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public List<String> photoPaths;

    public PhotoPreviewAdapter(Context context, List<String> photoPaths) {
        if (PatchProxy.isSupport(new Object[]{context, photoPaths}, this, changeQuickRedirect, 14231437)) {
            PatchProxy.accessDispatch(new Object[]{context, photoPaths}, this, changeQuickRedirect, 14231437);
            return;
        }
        this.context = context;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8696737)) {
            return ((int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8696737));
        }
        // The path list must not be null; its size is the page count.
        return photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        if (PatchProxy.isSupport(new Object[]{view, o}, this, changeQuickRedirect, 15623220)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, o}, this, changeQuickRedirect, 15623220);
        }
        // instantiateItem returns the view as its key, so a page matches only its own view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, 14079848)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, 14079848);
        }
        final String photoPath = photoPaths.get(position);
        PhotoView photoView = new PhotoView(context);

        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // a bitmap.
        BitmapFactory.Options intrinsicSize = new BitmapFactory.Options();
        intrinsicSize.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, intrinsicSize);
        int width = intrinsicSize.outWidth;
        int height = intrinsicSize.outHeight;
        int containerWidth = container.getMeasuredWidth();
        int containerHeight = container.getMeasuredHeight();
        // This only shrinks and keeps the aspect ratio: a 4000x3000 image in a 1000x1000 container
        // gives scale max(4, 3) = 4 and a 1000x750 load; images that already fit keep their size.
        if (width > containerWidth || height > containerHeight) {
            float scale = Math.max((float) width / containerWidth, (float) height / containerHeight);
            width = (int) (width / scale);
            height = (int) (height / scale);
        }

        ImageLoader.getInstance().request().load(photoPath).resize(width, height)
                .into(photoView);

        // The view is attached to the container before it is returned, as the pager expects from
        // instantiateItem.
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one this page was built for and is passed to the listener
                // unchanged.
                if (listener != null)
                    listener.onPhotoClick(position);
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, 15559856)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, 15559856);
            return;
        }
        // object is the PhotoView returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);
    }

    public OnPhotoClickListener listener;

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }
}
