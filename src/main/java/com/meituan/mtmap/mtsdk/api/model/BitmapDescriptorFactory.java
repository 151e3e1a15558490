/*
 * Turns Android image sources (resource ids, views, file paths, classpath assets, streams and raw
 * bitmaps) into BitmapDescriptor objects. Each loader decodes or renders a Bitmap and passes it to
 * fromBitmap, which attaches a generated id. Loaders catch their own exceptions and return null on
 * any failure instead of throwing. Resources and views need the application context from
 * MapInitializer, so those methods return null without it. Every method first offers its call to
 * PatchProxy and runs its own body only when no dispatch is supported.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.mtmap.mtsdk.MtmapResourceIds;
import com.meituan.mtmap.mtsdk.api.MapInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * <p>用于创建{@link BitmapDescriptor}的工厂类。</p>
 * <p>创建 BitmapDescriptor 的方法如下：</p>
 * <pre>
 *     BitmapDescriptor BitmapDescriptorFactory.fromResource(int)
 *     BitmapDescriptor BitmapDescriptorFactory.fromFile(String)
 * </pre>
 *
 * @see BitmapDescriptor
 */
public final class BitmapDescriptorFactory {
    /**
     * Handed to every PatchProxy.isSupport and accessDispatch call here; when isSupport answers
     * true, the method returns the accessDispatch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prepended to every id that fromBitmap generates; fromBitmapDescriptor keeps an existing id
     * instead.
     */
    public static final String BITMAP_DESCRIPTOR_ID_PREFIX = "mtsdk";

    /**
     * 不需要对此类实例化
     */
    public BitmapDescriptorFactory() {
        // The logic is inverted from the methods below: construction fails with
        // UnsupportedOperationException unless dispatch is supported, so ordinary code cannot
        // instantiate the class.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87a5b5d96ad8b84047a3c43bba0c3d53", 4611686018427387904L)) {
            throw new UnsupportedOperationException();
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87a5b5d96ad8b84047a3c43bba0c3d53");
    }

    /**
     * 根据资源id创建图片描述类
     *
     * @param res 图片资源id
     * @return 返回创建好的图片描述类BitmapDescriptor，失败时返回null
     */
    public static BitmapDescriptor fromResource(int res) {
        if (PatchProxy.isSupport(new Object[]{res}, null, changeQuickRedirect, true, "bc55441f022c950739982d15fd540922", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{res}, null, changeQuickRedirect, true, "bc55441f022c950739982d15fd540922");
        }
        try {
            // Resources can only be read through a context, so a missing application context
            // yields null.
            Context context = MapInitializer.getApplicationContext();
            if (null == context) {
                return null;
            }
            // decodeResource returns null for drawables that are not bitmap files, such as XML or
            // vector drawables, which is why the rasterizing fallback follows.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
            if (null != bitmap) {
                return fromBitmap(bitmap);
            }
            bitmap = loadBitmapFromResource(context, res);
            if (bitmap == null) return null;
            return fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 截取传进来的view对view进行截图，并用截图创建图片描述类
     *
     * @param view 传入的要进行截图的view
     * @return 返回创建好有截图内容的图片描述类BitmapDescriptor
     */
    public static BitmapDescriptor fromView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "93563b55e1e522c609b80a1d06513026", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "93563b55e1e522c609b80a1d06513026");
        }
        try {
            Context context = MapInitializer.getApplicationContext();
            if (null != context) {
                // The view is wrapped in a fresh FrameLayout for rendering. addView throws if the
                // view already has a parent; the outer catch turns that into null.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.addView(view);
                try {
                    // Dropping any existing cache makes getViewBitmap build a fresh cache from the
                    // current layout rather than reuse an old image.
                    frameLayout.destroyDrawingCache();
                    Bitmap bitmap = getViewBitmap(frameLayout);
                    if (null != bitmap) {
                        return fromBitmap(bitmap);
                    }
                } finally {
                    // The view is detached even when rendering fails, so the caller can attach it
                    // elsewhere afterwards.
                    frameLayout.removeView(view);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    private static Bitmap loadBitmapFromResource(Context context, int resId) {
        if (PatchProxy.isSupport(new Object[]{context, resId}, null, changeQuickRedirect, true, "b80f01532079851f530380530b448a1f", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, resId}, null, changeQuickRedirect, true, "b80f01532079851f530380530b448a1f");
        }
        Bitmap bitmap = null;
        // Context.getDrawable(int) exists only from API 21, so older devices fall back to plain
        // decoding.
        if (Build.VERSION.SDK_INT >= 21) {
            Drawable drawable = context.getDrawable(resId);
            // The canvas matches the drawable's intrinsic size, for example 48x48 gives a 48x48
            // ARGB_8888 bitmap with bounds (0,0,48,48). A drawable without an intrinsic size
            // reports -1, createBitmap then throws, and fromResource catches it.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            // This repeats the decode fromResource already attempted, so below API 21 a non-bitmap
            // resource still yields null.
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bitmap;
    }

    /**
     * 视图截图
     *
     * @param rootView 根View input
     * @return bitmap
     */
    public static Bitmap getViewBitmap(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, null, changeQuickRedirect, true, "15f2bfc540353d0d6b2536a5257b0019", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rootView}, null, changeQuickRedirect, true, "15f2bfc540353d0d6b2536a5257b0019");
        }
        // 以不限制的尺寸测量view
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootView.measure(measuredWidth, measuredHeight);
        // 调用layout方法布局后，可以得到view的尺寸大小
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        rootView.buildDrawingCache();
        // getDrawingCache can return null, and then this method returns null.
        Bitmap bitmap = rootView.getDrawingCache();
        if (null != bitmap) {
            // The cache bitmap stays owned by the view and is released when the cache is
            // destroyed, so an immutable ARGB_8888 copy is returned instead.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }

    /**
     * <p>根据本地文件绝对路径创建一个 BitmapDescriptor。</p>
     *
     * @param absolutePath 本地文件绝对路径
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor fromPath(String absolutePath) {
        if (PatchProxy.isSupport(new Object[]{absolutePath}, null, changeQuickRedirect, true, "10b54d55007ef75ceec25b37a156b217", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{absolutePath}, null, changeQuickRedirect, true, "10b54d55007ef75ceec25b37a156b217");
        }
        try {
            // decodeFile returns null for a missing or undecodable file, and fromBitmap turns that
            // into a null descriptor.
            Bitmap bmp = BitmapFactory.decodeFile(absolutePath);
            return fromBitmap(bmp);
        } catch (Exception e) {
        }
        return null;
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        if (PatchProxy.isSupport(new Object[]{assetName}, null, changeQuickRedirect, true, "7b452a5a14159972f6e3c57fed9bae0f", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{assetName}, null, changeQuickRedirect, true, "7b452a5a14159972f6e3c57fed9bae0f");
        }
        try {
            // Looks the asset up on the classpath under /assets/. If the entry is absent the
            // stream is null, close throws, and the exception is printed and null returned.
            InputStream is = BitmapDescriptorFactory.class.getResourceAsStream("/assets/" + assetName);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            return fromBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过{@link File File}直接创建一个 {@link BitmapDescriptor BitmapDescriptor} 对象。
     *
     * @param absolutePath 本地文件绝对路径
     * @return {@link BitmapDescriptor BitmapDescriptor} 对象
     */
    public static BitmapDescriptor fromFile(String absolutePath) {
        if (PatchProxy.isSupport(new Object[]{absolutePath}, null, changeQuickRedirect, true, "c7ae085670199d3ee9e1e2dc47262eca", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{absolutePath}, null, changeQuickRedirect, true, "c7ae085670199d3ee9e1e2dc47262eca");
        }
        Bitmap bitmap;
        try {
            File file = new File(absolutePath);
            // The stream is closed even if decoding throws; the failure still yields null.
            FileInputStream fis = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
            // A file that exists but cannot be decoded leaves bitmap null, so fromBitmap returns
            // null here too.
            return fromBitmap(bitmap);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * <p>创建默认图片Marker</p>
     *
     * @return BitmapDescriptor
     */
    public static BitmapDescriptor defaultMarker() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "f10888a6e560acd47a0dbfbca7590681", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "f10888a6e560acd47a0dbfbca7590681");
        }
        // The bundled default marker drawable goes through the same resource path, so it also
        // yields null when no context is available.
        int drawableId = MtmapResourceIds.DrawableIds.mtmapsdk_marker_default;
        return fromResource(drawableId);
    }

    /**
     * 根据bitmap创建图片描述类
     *
     * @param bitmap 图片对应的bitmap
     * @return BitmapDescriptor，bitmap为null时返回null
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, "9136204dd359b27419b3292522d1b398", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, "9136204dd359b27419b3292522d1b398");
        }
        // A null bitmap, which the loaders above pass on after failed decodes, ends in a null
        // descriptor.
        if (bitmap == null) return null;
        // The id joins the prefix, Bitmap.toString() and the nanosecond clock, e.g. "mtsdk" +
        // "android.graphics.Bitmap@1a2b3c" + "_" + "987654321". The clock part makes repeated
        // calls on the same bitmap normally produce different ids.
        String id = BITMAP_DESCRIPTOR_ID_PREFIX + bitmap.toString() + "_" + System.nanoTime();
        return new BitmapDescriptor(id, bitmap);
    }

    /**
     * 保留id等信息生成新的bitmapdescriptor
     *
     * @param bitmapDescriptor 提供id的原描述类
     * @param bitmap           新的图片
     * @return 新的bitmapdescriptor
     */
    public static BitmapDescriptor fromBitmapDescriptor(BitmapDescriptor bitmapDescriptor, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmapDescriptor, bitmap}, null, changeQuickRedirect, true, "d1b75c5a4494417080ec1edfe358ed11", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[]{bitmapDescriptor, bitmap}, null, changeQuickRedirect, true, "d1b75c5a4494417080ec1edfe358ed11");
        }
        if (bitmapDescriptor == null || bitmap == null) return null;
        // The old id is reused so the new descriptor carries the same identity with a different
        // image; a null descriptor or bitmap yields null instead.
        String id = bitmapDescriptor.getId();
        return new BitmapDescriptor(id, bitmap);
    }

}
