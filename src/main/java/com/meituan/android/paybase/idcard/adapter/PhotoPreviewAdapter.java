/*
 * Pages through photos given as file paths, creating one zoomable PhotoView per page.
 * instantiateItem reads only the image's pixel dimensions from the file and shrinks them to fit
 * the container's measured size while keeping the aspect ratio. It then asks ImageLoader to load
 * the file at that size into a new view, adds the view to the container, and returns the view
 * itself as the page key. destroyItem removes that same view, and isViewFromObject relies on the
 * key being the view. A tap on a page reports its position to the listener, when one is set.
 */
package com.meituan.android.paybase.idcard.adapter;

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
    public interface OnPhotoClickListener {
        void onClick(int position);
    }

    /**
     * Held by reference. getCount calls size on this list without a null check, so the list must
     * be non-null.
     */
    private List<String> photoPaths;
    private Context context;
    private OnPhotoClickListener listener;


    public PhotoPreviewAdapter(Context context, List<String> photoPaths) {
        if (PatchProxy.isSupport(new Object[]{context, photoPaths}, this, patchRedirect, false, "f17fe33bee9456cf358b5957c0c4479b", 4611686018427387904L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, photoPaths}, this, patchRedirect, false, "f17fe33bee9456cf358b5957c0c4479b", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        this.context = context;
        this.photoPaths = photoPaths;
    }

    /**
     * Shared by every PatchProxy check in this adapter.
     */
    public static ChangeQuickRedirect patchRedirect;


    public final void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e72c7a531fa2a1c081249efffd82d86a", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e72c7a531fa2a1c081249efffd82d86a", new Class[0], Integer.TYPE)).intValue() : photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity test is enough because instantiateItem returns the page's view as its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, patchRedirect, false, "17b4554c72aca4463f760465f4982a7d", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, patchRedirect, false, "17b4554c72aca4463f760465f4982a7d", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        String path = photoPaths.get(position);

        // A new view is built for each page instantiated. Views are not reused across pages.
        PhotoView photoView = new PhotoView(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no bitmap, so checking the size of a large photo stays cheap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int viewWidth = container.getMeasuredWidth();
        int viewHeight = container.getMeasuredHeight();

        // Scale down to fit the container while keeping the aspect ratio
        if (imageWidth > viewWidth || imageHeight > viewHeight) {
            // Dividing both sides by the larger ratio makes both fit. For a 4000x3000 image in a
            // 1000x1500 container, the ratios are 4.0 and 2.0, so the scale is 4.0 and the result
            // is 1000x750.
            float scale = Math.max((float) imageWidth / viewWidth, (float) imageHeight / viewHeight);
            imageWidth = (int) ((float) imageWidth / scale);
            imageHeight = (int) ((float) imageHeight / scale);
        }

        // The image is loaded at the fitted size, with no transition animation, into the page's
        // view.
        ImageLoader.getInstance().request()
                .load(path)
                .resize(imageWidth, imageHeight)
                .dontAnimate()
                .into(photoView);

        // The page is attached here, and destroyItem later removes the same view.
        container.addView(photoView);

        photoView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "493163631d3848f66c71a1f88515d581", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "493163631d3848f66c71a1f88515d581", new Class[]{View.class}, Void.TYPE);
                } else if (listener != null) {
                    // position is final and captured per page, so each page reports its own index.
                    listener.onClick(position);
                }
            }
        });

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, "4eb25cd971c669491345aa82cad16207", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, patchRedirect, false, "4eb25cd971c669491345aa82cad16207", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // The object is the PhotoView returned by instantiateItem for this page.
            container.removeView((View) object);
        }
    }
}
