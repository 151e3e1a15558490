/*
 * Builds image loads behind a fluent, Picasso-style API on top of Glide (com.bumptech.glide)
 * requests. Setter methods record options in this object's fields and in the Request.Builder b.
 * Each terminal method (into an ImageView, a Target, remote views, a Future or a blocking get)
 * turns the model in b.a into a request, through PicassoUtil.g or, when A is set, through a Uri.
 * L0 then copies the recorded options, transformations, priority, cache settings and decoders onto
 * that request. The anonymous load targets reach back into this creator through the static
 * accessors a to i: they transform placeholders with the C list, finish through H0, and report
 * result codes 0, 1 or 2 through M0, which sends only the first. Many methods begin with a
 * PatchProxy check that can replace their body.
 */
package com.squareup.picasso;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bumptech.glide.b;
import com.bumptech.glide.g;
import com.bumptech.glide.h;
import com.bumptech.glide.i;
import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.c;
import com.bumptech.glide.load.resource.bitmap.e;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.j;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.u;
import com.bumptech.glide.util.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.JarvisTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestCreator {
    /**
     * When PatchProxy.isSupport reports a redirect for a method's id, that method passes its
     * arguments to PatchProxy.accessDispatch and returns the result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final AtomicInteger O = new AtomicInteger();
    /**
     * Set by n0. When true, the model is converted with PicassoUtil.l and the Uri is loaded
     * through a_4.u0(x).G, which bypasses PicassoUtil.g and the flags it takes. d0, e0, j0, Q and
     * T throw IllegalArgumentException when that conversion returns null.
     */
    public boolean A;
    /**
     * Listener from m0; each L0 pass adds it to K through K.c.
     */
    public RequestListener B;
    /**
     * Transformations added one at a time through y0, A0 and z0. In this class only m1 and n1 read
     * this list, and they apply it to placeholder drawables; the loaded image takes its
     * transformations from b.l through l1.
     */
    public List<Transformation> C;
    /**
     * Set by m(). Methods that test D and E convert the request with e1(); because D is tested
     * first, E has no effect while D is set.
     */
    public boolean D;
    /**
     * Set by n(); selects the f1() conversion, but only when D is not set.
     */
    public boolean E;
    /**
     * Thumbnail creator from h1; L0 builds its request with F.Q() and passes that request to l0.
     */
    public RequestCreator F;
    /**
     * Thumbnail value from g1. L0 passes it on only when it lies between 0 and 1 inclusive, so 1.5
     * or a negative value is dropped.
     */
    public Float G;
    /**
     * Decoder from A(); L0 wraps it in a PicassoImageVideoBitmapDecoder and passes that to
     * request.s.
     */
    public BitmapStreamDecoder H;
    /**
     * Decoder from r(); L0 wraps it in a PicassoFileToStreamDecoder and passes that to request.q.
     */
    public BitmapStreamDecoder I;
    public String J;
    /**
     * Set by f1. When non-null, L0 passes it to h0 and does not consult the strategy returned by
     * Picasso.y0().
     */
    public JarvisTracker M;
    /**
     * Set by s0; W and Y pass it as one of the inputs of the progressive key they build.
     */
    public boolean c_4;
    /**
     * Set by K() and cleared by o1(). While it is set, k0, E0, J, O, c0, b0, d0, e0, g0, h0 and j0
     * throw IllegalStateException instead of loading.
     */
    public boolean d;
    /**
     * Placeholder resource id from B0. When non-zero, S() loads it and ignores j. W and Y also
     * pass it into the progressive key.
     */
    public int f;
    /**
     * Error resource id from F(int). When non-zero, it takes precedence over k_3 in both P() and
     * L0.
     */
    public int g;
    /**
     * Memory policy bits OR-ed in by o0. Before a load, MemoryPolicy.a reads these bits to choose
     * the e0 argument, and MemoryPolicy.b reads them to decide whether t(c.NONE) is applied.
     */
    public int h_3;
    /**
     * Network policy bits OR-ed in by q0. When NetworkPolicy.a(i) holds, L0 passes the model key
     * to a_4.L, and K0 sends true as its flag.
     */
    public int i;
    /**
     * Placeholder drawable from C0; S() uses it only when f is zero.
     */
    public Drawable j;
    /**
     * Error drawable from G(Drawable); it is used only when g is zero.
     */
    public Drawable k_3;
    /**
     * Disk cache choice from B(). When it is null, L0 leaves the request's setting alone;
     * otherwise L0 maps it to the c constant of the same name.
     */
    public DiskCacheStrategy l;
    /**
     * Cache key from d1. Every terminal method except E0 and Q passes it to g0; L0 copies it into
     * L.L, and K0 and M0 send it with their reports.
     */
    public String n;
    /**
     * Guard that makes M0 report at most once. Nothing in this class resets it, so a creator sends
     * a single result code for its lifetime.
     */
    public boolean o;
    public Object p;
    /**
     * Skip-disk-cache flag from U0, passed to PicassoUtil.g. The constructor does not set it, so
     * it stays false unless U0 is called.
     */
    public boolean r;
    /**
     * Holder id from Y0, passed to PicassoUtil.g on each load.
     */
    public int u_2;
    /**
     * Progress listener from W0; k() registers it with Progress under the key w. The field is
     * volatile, so a write made on one thread is seen by later reads on another.
     */
    public volatile Progress.ProgressListener y;
    /**
     * Error callback from X0. u0 calls it with a copy of w, and only when w is non-empty.
     */
    public volatile ThrowableCallback z;
    /**
     * Placeholder switch, set to true by the constructor and cleared by t0(). While it is false,
     * targets are handed null instead of S(), and the methods that test it skip V(S()).
     */
    public boolean e;
    /**
     * Only-from-cache flag from v0. L0 passes it to b0, and K0 ORs it into the flag it reports.
     */
    public boolean m_3;
    /**
     * Flag from p0, which G0 can also turn on; L0 passes it to request.Q.
     */
    public boolean v;
    public PlaceHolderSizeCallback N;
    /**
     * Picasso instance. The load methods use its u0(x) for Uri and raw-model requests, its o()
     * context for resources, and its hooks for target and report bookkeeping.
     */
    public Picasso a_4;
    /**
     * Builder that holds the model in b.a and the size, transformation, priority and other
     * settings that L0, l1, R and the load methods read back.
     */
    public Request.Builder b;
    /**
     * Context used by PicassoUtil.g, the transformation wrappers and new placeholder
     * BitmapDrawables; y() replaces it.
     */
    public Context x;
    /**
     * q, s and t are the skip-memory-cache, skip-network and no-fade flags. They come from the
     * constructor or from T0, S0 and R0, and are passed to PicassoUtil.g.
     */
    public boolean q;
    public boolean s;
    public boolean t;
    /**
     * Copy of PicassoUtil.n(model), set only when that string is non-empty. It keys the progress
     * listener, the error callback and the progressive key; while it is null or empty, those steps
     * are skipped.
     */
    public String w;
    /**
     * Report record created for each creator. The constructor, several setters and L0 fill it in,
     * and the request, K0 and M0 carry it to Picasso's report calls.
     */
    public ImageReportData L;
    /**
     * Listener built once per creator and handed to requests through N. L0 adds the user listener
     * B to it.
     */
    public InternalRequestListener K;

    public static class ColorTagRequestPriorityStrategy {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int a = 0;
        public static final int b = 1;
        public static final int c = 2;
    }

    /**
     * Scales a bitmap to the fixed width b and height c; a zero side is derived from the other
     * side's ratio. outWidth and outHeight only decide the early return.
     */
    public static class ResizeTransformation extends e {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean d;
        public int b;
        public int c;

        /**
         * Stores the target width in b and the target height in c. Zero for one side makes b()
         * scale that side by the other side's ratio; zero for both leaves bitmaps unchanged.
         */
        public ResizeTransformation(Context context, int width, int height, boolean enabled) {
            super(context);
            Object[] args = {context, new Integer(width), new Integer(height), new Byte(enabled ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = ResizeTransformation.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 3754172)) {
                PatchProxy.accessDispatch(args, this, redirect, 3754172);
                return;
            }
            this.b = width;
            this.c = height;
        }

        /**
         * Returns the input bitmap in three cases: it already has the requested out size, both
         * targets are zero, or it already measures b by c. Otherwise it draws the bitmap,
         * dithered, into a pooled or new ARGB_8888 bitmap. Example: a 400x200 bitmap with b=200
         * and c=0 gives scaleX 200/400=0.5 and, through the fallback, scaleY 200/400=0.5, so the
         * result is 200x100.
         */
        @Override
        public Bitmap b(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
            Object[] args = {pool, bitmap, new Integer(outWidth), new Integer(outHeight)};
            ChangeQuickRedirect redirect = ResizeTransformation.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 14575270)) {
                return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 14575270);
            }
            if (bitmap.getWidth() == outWidth && bitmap.getHeight() == outHeight) {
                return bitmap;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int targetWidth = b;
            if (targetWidth == 0 && c == 0 || targetWidth == width && c == height) {
                return bitmap;
            }
            // A missing target side scales by the ratio of the other side
            float numeratorX;
            float denominatorX;
            if (targetWidth != 0) {
                numeratorX = targetWidth;
                denominatorX = width;
            } else {
                numeratorX = c;
                denominatorX = height;
            }
            float scaleX = numeratorX / denominatorX;
            int targetHeight = c;
            float numeratorY;
            float denominatorY;
            if (targetHeight != 0) {
                numeratorY = targetHeight;
                denominatorY = height;
            } else {
                numeratorY = targetWidth;
                denominatorY = width;
            }
            float scaleY = numeratorY / denominatorY;
            Rect source = new Rect(0, 0, width, height);
            // The int casts truncate: a 300x101 bitmap with b=100 and c=0 gives a scale of one
            // third and a 100x33 result.
            Rect dest = new Rect(0, 0, (int) (width * scaleX), (int) (height * scaleY));
            // getDirty can return a pooled bitmap whose old pixels were not erased, or null; on
            // null, a new bitmap of the same size is created.
            Bitmap result = pool.getDirty(dest.width(), dest.height(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(dest.width(), dest.height(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setDither(true);
            canvas.drawBitmap(bitmap, source, dest, paint);
            return result;
        }

        /**
         * Identifies the transformation by its two target sizes, for example
         * ResizeTransformation[200,0], so instances with equal sizes share one id.
         */
        @Override
        public String getId() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = ResizeTransformation.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 11427466)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 11427466);
            }
            return "ResizeTransformation[" + b + "," + c + "]";
        }
    }

    /**
     * Holds width in a and height in b. The static accessors are crossed: a(size) returns the
     * height and b(size) returns the width. That is why m1 and n1 call c(Size.b, Size.a) to pass
     * width first.
     */
    public static class Size {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int a;
        public int b;

        public Size(int width, int height) {
            Object[] args = {new Integer(width), new Integer(height)};
            ChangeQuickRedirect redirect = Size.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6524657)) {
                PatchProxy.accessDispatch(args, this, redirect, 6524657);
                return;
            }
            this.a = width;
            this.b = height;
        }

        public static int a(Size size) {
            return size.b;
        }

        public static int b(Size size) {
            return size.a;
        }
    }

    /**
     * Captures a size reported through a(width, height). b() returns null until that call arrives,
     * and R uses the null to fall back to the bitmap's size.
     */
    public class PlaceHolderSizeCallback implements com.bumptech.glide.request.target.k {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Size a;

        private PlaceHolderSizeCallback() {
            Object[] args = {RequestCreator.this};
            ChangeQuickRedirect redirect = PlaceHolderSizeCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 3050325)) {
                PatchProxy.accessDispatch(args, this, redirect, 3050325);
            }
        }

        /**
         * Each call replaces the stored Size, so the last report wins.
         */
        @Override
        public void a(int width, int height) {
            Object[] args = {new Integer(width), new Integer(height)};
            ChangeQuickRedirect redirect = PlaceHolderSizeCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1765690)) {
                PatchProxy.accessDispatch(args, this, redirect, 1765690);
                return;
            }
            this.a = new Size(width, height);
        }

        public Size b() {
            return this.a;
        }
    }

    /**
     * Adapts a Transformation to the e base class so it can go into the arrays handed to the
     * request. getId returns the wrapped transformation's key.
     */
    public static class TransformationWrapper extends e {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Transformation b;

        public TransformationWrapper(Context context, Transformation transformation) {
            super(context);
            Object[] args = {context, transformation};
            ChangeQuickRedirect redirect = TransformationWrapper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 6370001)) {
                PatchProxy.accessDispatch(args, this, redirect, 6370001);
                return;
            }
            this.b = transformation;
        }

        /**
         * A BitmapTransformation first receives the request's out size through c, then transform
         * is called. Any other Transformation receives only the bitmap.
         */
        @Override
        public Bitmap b(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
            Object[] args = {pool, bitmap, new Integer(outWidth), new Integer(outHeight)};
            ChangeQuickRedirect redirect = TransformationWrapper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 12155138)) {
                return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 12155138);
            }
            Transformation transformation = this.b;
            if (transformation instanceof BitmapTransformation) {
                ((BitmapTransformation) transformation).c(outWidth, outHeight);
            }
            return this.b.transform(bitmap);
        }

        public Transformation c() {
            return this.b;
        }

        @Override
        public String getId() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = TransformationWrapper.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 5195063)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 5195063);
            }
            return this.b.key();
        }
    }

    /**
     * Delegates with all three flags false. Because the delegate call must come first, this
     * constructor's PatchProxy check runs only after the full constructor has finished.
     */
    public RequestCreator(Picasso picasso, Object model, Context context) {
        this(picasso, model, context, false, false, false);
        Object[] args = {picasso, model, context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13682597)) {
            PatchProxy.accessDispatch(args, this, redirect, 13682597);
        }
    }

    /**
     * b must exist before any load method reads b.a, and L is created here. As a result, L.m holds
     * the time the creator was built, and L.e holds the model key, before any load starts.
     */
    public RequestCreator(Picasso picasso, Object model, Context context, boolean skipMemoryCache, boolean skipNetwork,
            boolean noFade) {
        Object[] args = {picasso, model, context, new Byte(skipMemoryCache ? (byte) 1 : (byte) 0),
                new Byte(skipNetwork ? (byte) 1 : (byte) 0), new Byte(noFade ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10857222)) {
            PatchProxy.accessDispatch(args, this, redirect, 10857222);
            return;
        }
        e = true;
        m_3 = false;
        v = false;
        N = new PlaceHolderSizeCallback();
        this.a_4 = picasso;
        b = new Request.Builder(model);
        this.x = context;
        this.q = skipMemoryCache;
        this.s = skipNetwork;
        t = noFade;
        // PicassoUtil.n is called twice. w receives a new String copy only when the result is
        // non-empty, so a null model or an empty result leaves w null.
        if (model != null && !TextUtils.isEmpty(PicassoUtil.n(model))) {
            w = new String(PicassoUtil.n(model));
        }
        (L = new ImageReportData()).m = System.currentTimeMillis();
        L.e = PicassoUtil.m(model);
        // Records whether the creator was built with the application context; y() refreshes this
        // flag when the context changes.
        L.w0 = context instanceof Application;
        K = new InternalRequestListener<>(Picasso.x0(), ActivityLifecycleManager.a(), Picasso.p0());
        // b.s starts true, so L0 calls request.v(). Nothing in this class clears it, and C() sets
        // it again.
        b.s = true;
    }

    /**
     * Guard for the blocking O(). When called on the main thread, it throws IllegalStateException
     * before any request is built.
     */
    public static void v() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3985930)) {
            PatchProxy.accessDispatch(args, null, redirect, 3985930);
            return;
        }
        if (l0()) {
            throw new IllegalStateException("Method call should not happen from the main thread.");
        }
    }

    /**
     * Completion step reached from the load targets' success, failure and clear callbacks through
     * c(). It runs I0 first and then r0, which notifies a_4 with the model key.
     */
    public final void H0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8230205)) {
            PatchProxy.accessDispatch(args, this, redirect, 8230205);
            return;
        }
        I0();
        r0();
    }

    /**
     * Passes w to Progress.c, the same key k() passes to Progress.a. Does nothing when w is null
     * or empty.
     */
    public final void I0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12149409)) {
            PatchProxy.accessDispatch(args, this, redirect, 12149409);
            return;
        }
        if (TextUtils.isEmpty(w)) {
            return;
        }
        Progress.c(w);
    }

    /**
     * Called by most load methods just before the request is handed its target. W's and Y's
     * targets call it from their j callback instead.
     */
    public final void j() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5056660)) {
            PatchProxy.accessDispatch(args, this, redirect, 5056660);
            return;
        }
        k();
    }

    /**
     * Registers y with Progress under the key w. Nothing happens without a listener or without a
     * non-empty w.
     */
    public final void k() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8319940)) {
            PatchProxy.accessDispatch(args, this, redirect, 8319940);
            return;
        }
        if (y != null && !TextUtils.isEmpty(w)) {
            Progress.a(w, y);
        }
    }

    // Sets the drawable and starts it when it is an animation
    public static void V0(ImageView imageView, Drawable drawable) {
        Object[] args = {imageView, drawable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6986284)) {
            PatchProxy.accessDispatch(args, null, redirect, 6986284);
            return;
        }
        imageView.setImageDrawable(drawable);
        // Reads the drawable back from the view rather than using the argument, so start() is
        // called only on an AnimationDrawable the ImageView actually holds.
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }

    public final void J0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6323165)) {
            PatchProxy.accessDispatch(args, this, redirect, 6323165);
            return;
        }
        TextUtils.isEmpty(w);
    }

    /**
     * Loads into a Target while storing the request in the view's tag, under tagKey when one is
     * given. A null model or a null request from PicassoUtil.g returns silently. A null target, or
     * a set d, throws.
     */
    public void k0(Target target, View view, Integer tagKey) {
        Object[] args = {target, view, tagKey};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9812653)) {
            PatchProxy.accessDispatch(args, this, redirect, 9812653);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        // PicassoUtil.g builds the request from the model and the creator's flags. A null result
        // means nothing can be loaded, and the target is left untouched.
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        if (request == null) {
            return;
        }
        b bitmapRequest = request.e1();
        boolean hasImage = b.j();
        Drawable drawable = null;
        // With no image to load, a_4.R(target) is called and the target gets only the placeholder,
        // or null when e is off. L0, j() and the load are all skipped.
        if (!hasImage) {
            a_4.R(target);
            target.onPrepareLoad(e ? S() : drawable);
            return;
        }
        // MemoryPolicy.a chooses the e0 argument and MemoryPolicy.b decides whether t(c.NONE) is
        // applied. Both read the h_3 bits, so o0 must be called before this method.
        bitmapRequest.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            bitmapRequest.t(c.NONE);
        }
        // The target hears about the placeholder here, and again through h once the Glide target
        // receives it.
        target.onPrepareLoad(e ? S() : drawable);
        bitmapRequest.N(K);
        // L0 runs after the memory policy step, so when l is set, its t call replaces the c.NONE
        // applied just above.
        L0(bitmapRequest);
        j();
        q(bitmapRequest);
        // S() and P() are passed to V and A whatever e is; g0 receives the cache key n.
        bitmapRequest.V(S()).A(P()).g0(n).L(new ViewTarget<View, Bitmap>(view) {
            // Reads back the request that j stored. A tag on the view that is not a request is
            // rejected with IllegalArgumentException.
            @Override
            public com.bumptech.glide.request.Request a() {
                Object tag = e_4();
                com.bumptech.glide.request.Request storedRequest;
                if (tag != null) {
                    if (!(tag instanceof com.bumptech.glide.request.Request)) {
                        throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
                    }
                    storedRequest = (com.bumptech.glide.request.Request) tag;
                } else {
                    storedRequest = null;
                }
                return storedRequest;
            }

            // Clear path: finishes through H0 and reports result 2 through M0.
            @Override
            public void f(Drawable cleared) {
                super.f(cleared);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            // Failure path: tells the target, passes ex to the ThrowableCallback through u0,
            // finishes, and reports 1.
            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                super.onLoadFailed(ex, errorDrawable);
                target.onBitmapFailed(errorDrawable);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 1);
            }

            // Reads the request tag, under the given key when one is set
            private Object e_4() {
                Integer key = tagKey;
                if (key == null) {
                    return view.getTag();
                }
                return view.getTag(key.intValue());
            }

            // Writes into the same tag slot e_4 reads. When tagKey is given, the keyed slot is
            // used and the view's plain tag is left alone.
            private void i_4(Object value) {
                Integer key = tagKey;
                if (key == null) {
                    view.setTag(value);
                } else {
                    view.setTag(key.intValue(), value);
                }
            }

            // The placeholder passes through the C transformations in m1 before the view and the
            // target see it. K0 then registers this target with Picasso.s0 and sends Picasso.u1's
            // report.
            @Override
            public void h(Drawable placeholder) {
                Drawable transformed = RequestCreator.a(RequestCreator.this, placeholder);
                super.h(transformed);
                target.onPrepareLoad(transformed);
                RequestCreator.b(RequestCreator.this, this);
            }

            // The source is always passed as LoadedFrom.NETWORK. After the target is told, the
            // load finishes and reports 0.
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            // Stores the request in the view tag so that a() can read it back.
            @Override
            public void j(com.bumptech.glide.request.Request glideRequest) {
                i_4(glideRequest);
            }
        });
    }

    /**
     * Appends to C, creating it with room for two entries; a null transformation throws.
     * Duplicates are kept, and m1 and n1 run them in insertion order.
     */
    public RequestCreator y0(Transformation transformation) {
        Object[] args = {transformation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14701406)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 14701406);
        }
        if (transformation == null) {
            throw new IllegalArgumentException("Transformation must not be null.");
        }
        if (C == null) {
            C = new ArrayList<>(2);
        }
        C.add(transformation);
        return this;
    }

    /**
     * Applies only to com.bumptech.glide.c requests: b.v (set by p()) triggers w0, and b.w (set by
     * o()) triggers v0. Other request types ignore both flags.
     */
    public final void q(i request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11821963)) {
            PatchProxy.accessDispatch(args, this, redirect, 11821963);
            return;
        }
        if (request instanceof com.bumptech.glide.c) {
            if (b.v) {
                ((com.bumptech.glide.c) request).w0();
            }
            if (b.w) {
                ((com.bumptech.glide.c) request).v0();
            }
        }
    }

    // Copies this creator's options onto the Glide request
    public final void L0(i request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15564084)) {
            PatchProxy.accessDispatch(args, this, redirect, 15564084);
            return;
        }
        if (b == null) {
            return;
        }
        request.Z(L);
        request.Q(v);
        // The cache key is copied into the report record each time L0 runs.
        L.L = n;
        if (b.s) {
            request.v();
        }
        // Transformations for the loaded image come from b (its crop and fit flags and b.l), not
        // from C.
        l1(request);
        // NetworkPolicy.a decides from the i bits; when it holds and the model is non-null, a_4.L
        // receives the model key.
        if (NetworkPolicy.a(i)) {
            Object model = b.a;
            if (model != null) {
                a_4.L(PicassoUtil.m(model));
            }
        }
        // A non-zero g wins: then only the resource id reaches the request, even when k_3 is also
        // set.
        int errorResId = g;
        if (errorResId != 0) {
            request.z(errorResId);
        } else {
            Drawable errorDrawable = this.k_3;
            if (errorDrawable != null) {
                request.A(errorDrawable);
            }
        }
        // Maps each DiskCacheStrategy constant to the c constant of the same name; a value not
        // listed stays c.NONE. The chosen value's toString() is also written to L.V. Example:
        // RESULT gives c.RESULT, and L.V becomes c.RESULT.toString().
        DiskCacheStrategy strategy = l;
        if (strategy != null) {
            c glideStrategy = c.NONE;
            if (DiskCacheStrategy.ALL == strategy) {
                glideStrategy = c.ALL;
            } else if (DiskCacheStrategy.NONE != strategy) {
                if (DiskCacheStrategy.RESULT == strategy) {
                    glideStrategy = c.RESULT;
                } else if (DiskCacheStrategy.SOURCE == strategy) {
                    glideStrategy = c.SOURCE;
                }
            }
            ImageReportData data = L;
            if (data != null) {
                data.V = glideStrategy.toString();
            }
            request.t(glideStrategy);
        }
        request.b0(m_3);
        if (k.o(b.c, b.d)) {
            request.S(b.c, b.d);
        }
        // Priority is mapped only when b.k() holds. Each Picasso priority goes to the u constant
        // of the same name; anything unmatched, NORMAL included, stays u.NORMAL. Example: HIGH
        // gives u.HIGH.
        if (b.k()) {
            u glidePriority = u.NORMAL;
            Picasso.Priority requested = b.n;
            if (requested == Picasso.Priority.priority) {
                glidePriority = u.priority;
            } else if (requested == Picasso.Priority.HIGH) {
                glidePriority = u.HIGH;
            } else if (requested == Picasso.Priority.IMMEDIATE) {
                glidePriority = u.IMMEDIATE;
            } else if (requested == Picasso.Priority.LOW) {
                glidePriority = u.LOW;
            } else {
                Picasso.Priority normal = Picasso.Priority.NORMAL;
            }
            request.Y(glidePriority);
        }
        // An explicit tracker from f1 wins. Otherwise Picasso.y0() picks one: 2 gives
        // PRIORITY_DEFAULT, 3 gives PRIORITY_HIGH, and 1 or any other value sets nothing.
        JarvisTracker requestPriority = M;
        if (requestPriority != null) {
            request.h0(requestPriority);
        } else {
            int colorTagStrategy = Picasso.y0();
            if (colorTagStrategy > 0) {
                if (colorTagStrategy == 2) {
                    request.h0(JarvisTracker.PRIORITY_DEFAULT);
                } else if (colorTagStrategy == 3) {
                    request.h0(JarvisTracker.PRIORITY_HIGH);
                }
            }
        }
        // b.r, set by z(), calls d() on whichever of the h, c or l types the request is; any other
        // type is left unchanged.
        if (b.r) {
            if (request instanceof h) {
                ((h) request).d();
            } else if (request instanceof com.bumptech.glide.c) {
                ((com.bumptech.glide.c) request).d();
            } else if (request instanceof l) {
                ((l) request).d();
            }
        }
        // Multipliers outside 0 to 1 are dropped: Z0(0.5f) reaches d0, but Z0(2f) does not.
        Float sizeMultiplier = b.x;
        if (sizeMultiplier != null && sizeMultiplier >= 0.0F && b.x <= 1.0F) {
            request.d0(b.x);
        }
        // b.t is set by D().
        if (b.t) {
            request.x();
        }
        // F.Q() builds the thumbnail request with F's own options, including a full L0 pass on F.
        RequestCreator thumbnailCreator = F;
        if (thumbnailCreator != null) {
            request.l0(thumbnailCreator.Q());
        }
        // Same range check as the size multiplier: g1(0.25f) is applied, g1(-1f) is not.
        Float thumbnail = G;
        if (thumbnail != null && thumbnail >= 0.0F && G <= 1.0F) {
            request.j0(G);
        }
        // b.p comes from b1.
        request.e0(b.p);
        // The animation comes from l(Animation).
        Animation animation = b.u;
        if (animation != null) {
            request.j(animation);
        }
        if (k.o(b.c, b.d)) {
            request.S(b.c, b.d);
        }
        // B is added to K on every L0 pass.
        RequestListener listener = B;
        if (listener != null) {
            K.c(listener);
        }
        // The custom decoders from A() and r() are wrapped in adapters before they reach the
        // request.
        BitmapStreamDecoder streamDecoder = H;
        if (streamDecoder != null) {
            request.s(new PicassoImageVideoBitmapDecoder(streamDecoder));
        }
        BitmapStreamDecoder fileDecoder = I;
        if (fileDecoder != null) {
            request.q(new PicassoFileToStreamDecoder(fileDecoder));
        }
    }

    // Collects the crop, fit and user transformations and applies them to the request
    public final void l1(i request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13990940)) {
            PatchProxy.accessDispatch(args, this, redirect, 13990940);
            return;
        }
        List glideTransformations = new ArrayList<>();
        // b.q is set by L(). The j transformation goes into the array first, ahead of CenterCrop
        // and the user transformations.
        if (b.q || b.f) {
            glideTransformations.add(new com.bumptech.glide.load.resource.bitmap.j(x.getApplicationContext()));
        }
        if (b.e) {
            glideTransformations.add(new CenterCrop(x.getApplicationContext()));
        }
        List<Transformation> transformations = b.l;
        // Each user transformation is wrapped with the application context, and the order of b.l
        // is kept.
        if (transformations != null && transformations.size() > 0) {
            int size = b.l.size();
            for (int index = 0; index < size; index++) {
                glideTransformations.add(new TransformationWrapper(x.getApplicationContext(), b.l.get(index)));
            }
        }
        // With nothing to apply, the method returns before touching the request.
        if (glideTransformations.size() == 0) {
            return;
        }
        e[] wrappers = (e[]) glideTransformations.toArray(new e[glideTransformations.size()]);
        // The array goes to the type-specific method for h, c or l requests, and to p0 for any
        // other request type.
        if (request instanceof h) {
            ((h) request).d1(wrappers);
        } else if (request instanceof com.bumptech.glide.c) {
            ((com.bumptech.glide.c) request).k1(wrappers);
        } else if (request instanceof l) {
            ((l) request).e1(wrappers);
        } else {
            request.p0(wrappers);
        }
    }

    /**
     * Makes the load methods that test D convert the request with e1().
     */
    public RequestCreator m() {
        D = true;
        return this;
    }

    /**
     * Makes those methods use f1(), but only while D is not set.
     */
    public RequestCreator n() {
        E = true;
        return this;
    }

    /**
     * Clears the flag set by K(), so the load methods no longer throw on it.
     */
    public RequestCreator o1() {
        d = false;
        return this;
    }

    /**
     * Turns off the placeholder flag e.
     */
    public RequestCreator t0() {
        e = false;
        return this;
    }

    /**
     * Returns request.h(width, height) as a Future of a File. L0, the listener K and progress
     * registration are not applied. Returns null for a null model or a null request.
     */
    public Future<File> E(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12257406)) {
            return (Future) PatchProxy.accessDispatch(args, this, redirect, 12257406);
        }
        if (b.a == null) {
            return null;
        }
        u();
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        if (request == null) {
            return null;
        }
        return request.h(width, height);
    }

    /**
     * Same as E0 with Integer.MIN_VALUE for both sides, the value this class also uses in O() and
     * i0 when no size is given.
     */
    public void D0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15054684)) {
            PatchProxy.accessDispatch(args, this, redirect, 15054684);
            return;
        }
        E0(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Starts a load with no display target. The b.l wrappers are set through d1. When b.j() is
     * false, the method stops there, without L0, j() or starting the load. Otherwise the
     * placeholder from S() is applied whatever e is.
     */
    public void E0(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9690525)) {
            PatchProxy.accessDispatch(args, this, redirect, 9690525);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        g request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        // Marked before the null check, so a load that cannot be built still leaves L.J true.
        L.J = true;
        if (request == null) {
            return;
        }
        request.N(K);
        List<Transformation> transformations = b.l;
        if (transformations != null && transformations.size() > 0) {
            int size = b.l.size();
            e[] wrappers = new e[size];
            for (int index = 0; index < size; index++) {
                wrappers[index] = new TransformationWrapper(this.x.getApplicationContext(), b.l.get(index));
            }
            request.d1(wrappers);
        }
        if (!b.j()) {
            return;
        }
        L0(request);
        j();
        // X receives width and height as given, Integer.MIN_VALUE included.
        request.V(S()).A(P()).X(width, height);
    }

    /**
     * Reached from each load target's h callback through b(). Hands the target to Picasso.s0 and
     * sends Picasso.u1 the cache key, the model key, the report record and a flag that is true
     * when m_3 is set or the network policy holds.
     */
    public final void K0(com.bumptech.glide.request.target.Target target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 534833)) {
            PatchProxy.accessDispatch(args, this, redirect, 534833);
            return;
        }
        Picasso.s0.b(target);
        Picasso.u1(n, PicassoUtil.m(b.a), L, m_3 || NetworkPolicy.a(i));
    }

    /**
     * Fetches without a display target and notifies callback through onSuccess or a(). Unlike the
     * view loads, it applies no memory policy and no placeholder before L0.
     */
    public void J(Callback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13521202)) {
            PatchProxy.accessDispatch(args, this, redirect, 13521202);
            return;
        }
        Object model = b.a;
        if (model == null) {
            return;
        }
        if (this.d) {
            throw new IllegalStateException("Fit cannot be used with fetch.");
        }
        h request = PicassoUtil.g(a_4, x, model, q, r, s, t, u_2, L, b);
        i typed = request;
        if (typed == null) {
            return;
        }
        i converted = null;
        if (D) {
            converted = request.e1();
        } else if (E) {
            converted = request.f1();
        }
        if (converted != null) {
            typed = converted;
        }
        typed.N(K);
        L0(typed);
        j();
        typed.g0(n).L(new j<PicassoDrawable>() {
            @Override
            public void onResourceReady(PicassoDrawable drawable, com.bumptech.glide.request.animation.GlideAnimation<? super PicassoDrawable> animation) {
                Callback userCallback = callback;
                if (userCallback != null) {
                    userCallback.onSuccess();
                }
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable drawable) {
                super.onLoadFailed(ex, drawable);
                Callback userCallback = callback;
                if (userCallback != null) {
                    userCallback.a();
                }
                RequestCreator.c(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable drawable) {
                super.h(RequestCreator.a(RequestCreator.this, drawable));
                RequestCreator.b(RequestCreator.this, this);
            }
        });
    }

    /**
     * Fetch with no callback.
     */
    public void I() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1435450)) {
            PatchProxy.accessDispatch(args, this, redirect, 1435450);
            return;
        }
        J(null);
    }

    /**
     * Blocking load. Returns the Bitmap, or null for a null model, a false b.j() or a null
     * request. Throws IllegalStateException on the main thread or when d is set, and wraps any
     * load failure in IOException after passing it to u0.
     */
    public Bitmap O() throws IOException {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4692184)) {
            return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, 4692184);
        }
        if (b.a == null) {
            return null;
        }
        System.nanoTime();
        v();
        if (this.d) {
            throw new IllegalStateException("Fit cannot be used with get.");
        }
        if (!b.j()) {
            return null;
        }
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        if (request == null) {
            return null;
        }
        b bitmapRequest = request.e1();
        L0(bitmapRequest);
        Bitmap bitmap = null;
        try {
            // Non-positive builder sizes become Integer.MIN_VALUE: b.c=300 and b.d=0 request 300
            // by Integer.MIN_VALUE.
            int width = b.c <= 0 ? Integer.MIN_VALUE : b.c;
            int height = b.d > 0 ? b.d : Integer.MIN_VALUE;
            j();
            // get() waits for the result on the calling thread, which is why v() keeps this method
            // off the main thread.
            bitmap = (Bitmap) bitmapRequest.g0(n).I(width, height).get();
            // H0 runs only after a successful get; the r0 in the finally block runs on failure
            // too.
            H0();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag before the interruption is turned into an IOException,
            // so callers can still see it.
            Thread.currentThread().interrupt();
            ex.printStackTrace();
            u0(ex);
            throw new IOException(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            u0(ex);
            throw new IOException(ex);
        } finally {
            r0();
        }
        return bitmap;
    }

    /**
     * Maps b.o to the library's decode format: ALWAYS_ARGB_8888 and PREFER_ARGB_8888 map by name,
     * and any other non-null value becomes PREFER_RGB_565. A null b.o returns the constant a.d.
     */
    public final com.bumptech.glide.load.a M() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3748733)) {
            return (com.bumptech.glide.load.a) PatchProxy.accessDispatch(args, this, redirect, 3748733);
        }
        DecodeFormat format = b.o;
        if (format != null) {
            com.bumptech.glide.load.a glideFormat = com.bumptech.glide.load.a.PREFER_RGB_565;
            if (format == DecodeFormat.ALWAYS_ARGB_8888) {
                glideFormat = com.bumptech.glide.load.a.ALWAYS_ARGB_8888;
            } else if (format == DecodeFormat.PREFER_ARGB_8888) {
                glideFormat = com.bumptech.glide.load.a.PREFER_ARGB_8888;
            } else {
                DecodeFormat preferRgb565 = DecodeFormat.PREFER_RGB_565;
            }
            return glideFormat;
        }
        return com.bumptech.glide.load.a.d;
    }

    /**
     * Error drawable: a non-zero g is loaded from the resources of Picasso's application context
     * on each call; otherwise k_3 is returned, which may be null.
     */
    public final Drawable P() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12251650)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, redirect, 12251650);
        }
        if (g != 0) {
            return a_4.o().getApplicationContext().getResources().getDrawable(g);
        }
        return k_3;
    }

    /**
     * Builds and configures a request without a target, as L0 does for another creator's
     * thumbnail. Returns null for a null model or when no request can be built. Throws when A is
     * set and the model gives no Uri. Calls j(), so progress registration happens at build time.
     */
    public final i Q() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8500405)) {
            return (i) PatchProxy.accessDispatch(args, this, redirect, 8500405);
        }
        Object model = b.a;
        i converted = null;
        if (model == null) {
            return null;
        }
        i typed;
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(model);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            request = a_4.u0(x).G(uri);
            typed = request;
        } else {
            request = PicassoUtil.g(a_4, x, model, q, r, s, t, u_2, L, b);
            typed = request;
        }
        if (typed == null) {
            return null;
        }
        if (D) {
            converted = request.e1();
        } else if (E) {
            converted = request.f1();
        }
        if (converted != null) {
            typed = converted;
        }
        typed.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            typed.t(c.NONE);
        }
        if (e) {
            typed.V(S());
        }
        L0(typed);
        j();
        return typed;
    }

    // Uses the requested size, then the view's size, then the bitmap's own size
    public final Size R(Transformation transformation, View view, Bitmap bitmap) {
        Object[] args = {transformation, view, bitmap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8209584)) {
            return (Size) PatchProxy.accessDispatch(args, this, redirect, 8209584);
        }
        Request.Builder builder = b;
        Size size = null;
        int width;
        int height;
        // Both builder sides must be positive; a 300x0 size falls through to the view.
        if (builder != null && (width = builder.c) > 0 && (height = builder.d) > 0) {
            size = new Size(width, height);
        } else if (view != null) {
            ViewTarget<View, Object> viewTarget = new ViewTarget<View, Object>(view) {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation<? super Object> animation) {}
            };
            // The callback holds a size only if the view target reports one before k returns;
            // otherwise b() stays null and the bitmap's size is used below.
            PlaceHolderSizeCallback callback = new PlaceHolderSizeCallback();
            viewTarget.k(callback);
            size = callback.b();
        }
        // Example: no builder size, no view and a 64x32 bitmap give Size(64, 32); with a null
        // bitmap as well, the result is null.
        return size == null && bitmap != null ? new Size(bitmap.getWidth(), bitmap.getHeight()) : size;
    }

    /**
     * Placeholder: a non-zero f is loaded from resources on each call; otherwise the j drawable is
     * returned.
     */
    public final Drawable S() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13521880)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, redirect, 13521880);
        }
        if (f != 0) {
            return a_4.o().getApplicationContext().getResources().getDrawable(f);
        }
        return j;
    }

    public PicassoTarget T(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6273136)) {
            return (PicassoTarget) PatchProxy.accessDispatch(args, this, redirect, 6273136);
        }
        Object model = b.a;
        i converted = null;
        if (model == null) {
            return null;
        }
        u();
        i typed;
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            request = this.a_4.u0(this.x).G(uri);
            typed = request;
        } else {
            request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
            typed = request;
        }
        if (typed == null) {
            return null;
        }
        if (D) {
            converted = request.e1();
        } else if (E) {
            converted = request.f1();
        }
        if (converted != null) {
            typed = converted;
        }
        typed.N(K);
        typed.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            typed.t(c.NONE);
        }
        if (e) {
            typed.V(S());
        }
        L0(typed);
        j();
        com.bumptech.glide.request.a future = typed.g0(n).I(width, height);
        return new PicassoTarget(future);
    }

    /**
     * Loads a bitmap into RemoteViews for the given app widget ids through an a target. views and
     * appWidgetIds must be non-null, and d must be unset. No memory policy or placeholder step
     * runs here; all options come from L0.
     */
    public void c0(RemoteViews views, int viewId, int[] appWidgetIds) {
        Object[] args = {views, new Integer(viewId), appWidgetIds};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5364214)) {
            PatchProxy.accessDispatch(args, this, redirect, 5364214);
            return;
        }
        System.nanoTime();
        if (views == null) {
            throw new IllegalArgumentException("remoteViews must not be null.");
        }
        if (appWidgetIds == null) {
            throw new IllegalArgumentException("appWidgetIds must not be null.");
        }
        if (d) {
            throw new IllegalStateException("Fit cannot be used with remote views.");
        }
        // The widget target is built with the application context rather than x.
        com.bumptech.glide.request.target.a widgetTarget = new com.bumptech.glide.request.target.a(
                this.x.getApplicationContext(), views, viewId, appWidgetIds) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable drawable) {
                super.onLoadFailed(ex, drawable);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable drawable) {
                super.h(RequestCreator.a(RequestCreator.this, drawable));
                RequestCreator.b(RequestCreator.this, this);
            }
        };
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        if (request == null) {
            return;
        }
        b bitmapRequest = request.e1();
        bitmapRequest.N(K);
        L0(bitmapRequest);
        j();
        bitmapRequest.g0(n).L(widgetTarget);
    }

    /**
     * Loads a bitmap into a BaseTarget. When target.target already holds a Glide target, the
     * request is started on it and no new one is created, so repeated calls share one Glide
     * target.
     */
    public void d0(BaseTarget target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11785004)) {
            PatchProxy.accessDispatch(args, this, redirect, 11785004);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            request = a_4.u0(this.x).G(uri);
        } else {
            request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        }
        if (request == null) {
            return;
        }
        b bitmapRequest = request.e1();
        bitmapRequest.N(K);
        boolean hasImage = b.j();
        Drawable drawable = null;
        if (!hasImage) {
            // With no image, a_4.O(target) is called and only the placeholder is delivered.
            a_4.O(target);
            target.onPrepareLoad(e ? S() : drawable);
            return;
        }
        bitmapRequest.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            bitmapRequest.t(c.NONE);
        }
        target.onPrepareLoad(e ? S() : drawable);
        L0(bitmapRequest);
        j();
        // Reuse branch: the existing Glide target keeps its own callbacks, and nothing new is
        // wired to target.
        if (target.target != null) {
            // S0 receives the decode format from M().
            bitmapRequest.S0(M()).V(S()).A(P()).g0(n).L(target.target);
            return;
        }
        target.setTarget(bitmapRequest.S0(M()).V(S()).A(P()).g0(n).L(new com.bumptech.glide.request.target.b<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                super.onLoadFailed(ex, errorDrawable);
                BaseTarget failedTarget = target;
                if (failedTarget != null) {
                    failedTarget.onBitmapFailed(ex, errorDrawable);
                }
                RequestCreator.c(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable placeholder) {
                Drawable transformed = RequestCreator.a(RequestCreator.this, placeholder);
                super.h(transformed);
                target.onPrepareLoad(transformed);
                RequestCreator.b(RequestCreator.this, this);
            }

            // The size is asked from the BaseTarget and relayed unchanged to the library's size
            // callback.
            @Override
            public void k(com.bumptech.glide.request.target.k sizeCallback) {
                target.getSize(new SizeReadyCallback() {
                    @Override
                    public void a(int width, int height) {
                        sizeCallback.a(width, height);
                    }
                });
            }
        }));
    }

    /**
     * Loads into an ImageView and forwards each event to the optional BitmapImageViewTarget, which
     * keeps the new Glide target through g for reuse on later calls. j() and the progressive
     * registration run in the target's j callback, not here. The Uri path has no null check on the
     * converted Uri.
     */
    public void W(ImageView imageView, BitmapImageViewTarget viewTarget) {
        Object[] args = {imageView, viewTarget};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12529285)) {
            PatchProxy.accessDispatch(args, this, redirect, 12529285);
            return;
        }
        i typed = null;
        com.bumptech.glide.load.Key progressiveKey;
        if (imageView != null && w != null) {
            String url = new String(w);
            // The key combines the URL, the builder size, the current time, the view's hash code,
            // the placeholder id f and c_4, so two calls for the same view at different times get
            // different keys.
            progressiveKey = com.squareup.picasso.progressive.h.c(url, b.c, b.d, System.currentTimeMillis(),
                    imageView.hashCode(), f, c_4, false, 0, false);
        } else {
            progressiveKey = null;
        }
        u();
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(b.a);
            request = a_4.u0(this.x).G(uri);
        } else {
            request = PicassoUtil.g(a_4, x, b.a, q, r, this.s, t, u_2, L, b);
        }
        if (request == null) {
            return;
        }
        if (D) {
            typed = request.e1();
        } else if (E) {
            typed = request.f1();
        }
        if (typed == null) {
            typed = request;
        }
        typed.N(K);
        // This check comes after N(K), so a null view throws with K already attached to the
        // request.
        if (imageView == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        typed.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            typed.t(c.NONE);
        }
        if (e) {
            typed.V(S());
        }
        L0(typed);
        q(typed);
        // When viewTarget already holds a Glide target, the request is started on it and the
        // method returns.
        if (viewTarget != null && viewTarget.a != null) {
            typed.g0(n).L(viewTarget.a);
            return;
        }
        // Most overrides call super first, so the standard display runs, and then forward to
        // viewTarget. J0 (through g) and H0 (through c) run before the result code is reported.
        com.bumptech.glide.request.target.c glideTarget = new com.bumptech.glide.request.target.c(imageView) {
            @Override
            public void j(com.bumptech.glide.request.Request glideRequest) {
                super.j(glideRequest);
                if (progressiveKey != null) {
                    com.squareup.picasso.progressive.h.a(RequestCreator.h(RequestCreator.this), progressiveKey, imageView);
                }
                RequestCreator.i(RequestCreator.this);
            }

            @Override
            public void d(Drawable drawable) {
                super.d(drawable);
                BitmapImageViewTarget target = viewTarget;
                if (target != null) {
                    target.e(drawable);
                }
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.g(RequestCreator.this);
                RequestCreator.c(RequestCreator.this);
                BitmapImageViewTarget target = viewTarget;
                if (target != null) {
                    target.a(drawable);
                }
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable drawable) {
                super.onLoadFailed(ex, drawable);
                RequestCreator.g(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.c(RequestCreator.this);
                BitmapImageViewTarget target = viewTarget;
                if (target != null) {
                    target.b(ex, drawable);
                }
                RequestCreator.d(RequestCreator.this, 1);
            }

            // The placeholder is transformed by n1, which sizes BitmapTransformations from the
            // ImageView.
            @Override
            public void h(Drawable drawable) {
                Drawable transformed = RequestCreator.f(RequestCreator.this, drawable, imageView);
                super.h(transformed);
                BitmapImageViewTarget target = viewTarget;
                if (target != null) {
                    target.c(transformed);
                }
                RequestCreator.b(RequestCreator.this, this);
            }

            @Override
            public void setResource(Bitmap bitmap) {
                super.setResource(bitmap);
                BitmapImageViewTarget target = viewTarget;
                if (target != null) {
                    target.f(bitmap);
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                RequestCreator.g(RequestCreator.this);
                RequestCreator.c(RequestCreator.this);
                BitmapImageViewTarget target = viewTarget;
                if (target != null) {
                    target.d(bitmap);
                }
                RequestCreator.d(RequestCreator.this, 0);
            }
        };
        typed.g0(n).L(glideTarget);
        if (viewTarget != null) {
            viewTarget.g(glideTarget);
        }
    }

    /**
     * Loads a PicassoDrawable into a PicassoDrawableTarget and reuses target.target when it is
     * set. When b.j() is false, a_4.P(target) is called and only the request's placeholder is set;
     * the target's own callbacks are not called.
     */
    public void g0(PicassoDrawableTarget target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16680993)) {
            PatchProxy.accessDispatch(args, this, redirect, 16680993);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        i typed = request;
        if (typed == null) {
            return;
        }
        Drawable drawable = null;
        i converted;
        if (D) {
            converted = request.e1();
        } else if (E) {
            converted = request.f1();
        } else {
            converted = null;
        }
        if (converted != null) {
            typed = converted;
        }
        typed.N(K);
        if (!b.j()) {
            a_4.P(target);
            if (e) {
                typed.V(S());
            }
            return;
        }
        typed.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            typed.t(c.NONE);
        }
        if (e) {
            typed.V(S());
        }
        L0(typed);
        if (!b.j()) {
            a_4.P(target);
            target.onLoadStarted(e ? S() : drawable);
            return;
        }
        target.onLoadStarted(e ? S() : drawable);
        j();
        if (target.target != null) {
            typed.A(P()).g0(n).L(target.target);
            return;
        }
        target.setTarget(typed.A(P()).g0(n).L(new com.bumptech.glide.request.target.b<PicassoDrawable>() {
            @Override
            public void onResourceReady(PicassoDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super PicassoDrawable> animation) {
                target.onResourceReady(resource, Picasso.LoadedFrom.NETWORK);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable cleared) {
                super.f(cleared);
                target.onLoadCleared(cleared);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                super.onLoadFailed(ex, errorDrawable);
                target.onLoadFailed(ex, errorDrawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable placeholder) {
                Drawable transformed = RequestCreator.a(RequestCreator.this, placeholder);
                super.h(transformed);
                target.onLoadStarted(transformed);
                RequestCreator.b(RequestCreator.this, this);
            }

            // Wraps the library request in a RequestProxy and passes it to target.setRequest.
            @Override
            public void j(com.bumptech.glide.request.Request glideRequest) {
                super.j(glideRequest);
                RequestProxy proxy = new RequestProxy(glideRequest);
                target.setRequest(proxy);
            }

            // The size is asked from the PicassoDrawableTarget and relayed back to the library's
            // callback.
            @Override
            public void k(com.bumptech.glide.request.target.k sizeCallback) {
                target.getSize(new SizeReadyCallback() {
                    @Override
                    public void a(int width, int height) {
                        sizeCallback.a(width, height);
                    }
                });
            }
        }));
    }

    /**
     * GIF variant: it always converts with f1() and drives the PicassoGifDrawableTarget through
     * its short-named methods. A non-null target.b() is reused as the Glide target; otherwise the
     * new one is stored through target.h.
     */
    public void h0(PicassoGifDrawableTarget target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4126091)) {
            PatchProxy.accessDispatch(args, this, redirect, 4126091);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        if (request == null) {
            return;
        }
        com.bumptech.glide.k gifRequest = request.f1();
        gifRequest.N(K);
        if (!b.j()) {
            a_4.Q(target);
            if (e) {
                gifRequest.V(S());
            }
            return;
        }
        gifRequest.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            gifRequest.t(c.NONE);
        }
        if (e) {
            gifRequest.V(S());
        }
        L0(gifRequest);
        boolean hasImage = b.j();
        Drawable drawable = null;
        if (!hasImage) {
            a_4.Q(target);
            target.e(e ? S() : drawable);
            return;
        }
        gifRequest.e0(!MemoryPolicy.a(h_3));
        target.e(e ? S() : drawable);
        j();
        if (target.b() != null) {
            gifRequest.A(P()).g0(n).L(target.b());
            return;
        }
        target.h(gifRequest.A(P()).g0(n).L(new com.bumptech.glide.request.target.b<com.bumptech.glide.load.resource.gif.GifDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable gif,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> animation) {
                target.f(gif, Picasso.LoadedFrom.NETWORK);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable cleared) {
                super.f(cleared);
                target.c(cleared);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                super.onLoadFailed(ex, errorDrawable);
                target.d(ex, errorDrawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable placeholder) {
                Drawable transformed = RequestCreator.a(RequestCreator.this, placeholder);
                super.h(transformed);
                target.e(transformed);
                RequestCreator.b(RequestCreator.this, this);
            }

            @Override
            public void j(com.bumptech.glide.request.Request glideRequest) {
                super.j(glideRequest);
                RequestProxy proxy = new RequestProxy(glideRequest);
                target.g(proxy);
            }

            @Override
            public void k(com.bumptech.glide.request.target.k sizeCallback) {
                target.a(new SizeReadyCallback() {
                    @Override
                    public void a(int width, int height) {
                        sizeCallback.a(width, height);
                    }
                });
            }
        }));
    }

    /**
     * Loads into a notification's RemoteViews through an h target built with the application
     * context. Requires a non-null model, views and notification, and an unset d.
     */
    public void b0(RemoteViews views, int viewId, int notificationId, Notification notification) {
        Object[] args = {views, new Integer(viewId), new Integer(notificationId), notification};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14961546)) {
            PatchProxy.accessDispatch(args, this, redirect, 14961546);
            return;
        }
        if (b.a == null) {
            return;
        }
        System.nanoTime();
        if (views == null) {
            throw new IllegalArgumentException("RemoteViews must not be null.");
        }
        if (notification == null) {
            throw new IllegalArgumentException("Notification must not be null.");
        }
        if (d) {
            throw new IllegalStateException("Fit cannot be used with RemoteViews.");
        }
        h request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        if (request == null) {
            return;
        }
        b bitmapRequest = request.e1();
        com.bumptech.glide.request.target.h notificationTarget = new com.bumptech.glide.request.target.h(
                this.x.getApplicationContext(), views, viewId, notification, notificationId) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                super.onResourceReady(bitmap, animation);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable drawable) {
                super.onLoadFailed(ex, drawable);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable drawable) {
                super.h(RequestCreator.a(RequestCreator.this, drawable));
                RequestCreator.b(RequestCreator.this, this);
            }
        };
        bitmapRequest.N(K);
        L0(bitmapRequest);
        j();
        bitmapRequest.g0(n).L(notificationTarget);
    }

    /**
     * Target load at Integer.MIN_VALUE by Integer.MIN_VALUE.
     */
    public void i0(Target target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13856419)) {
            PatchProxy.accessDispatch(args, this, redirect, 13856419);
            return;
        }
        j0(target, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Loads into the ImageView held by the PicassoDrawableImageViewTarget, with no callback and
     * resId -1. The target is passed on so Y can reuse or record the Glide target.
     */
    public void f0(PicassoDrawableImageViewTarget target) {
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5429244)) {
            PatchProxy.accessDispatch(args, this, redirect, 5429244);
            return;
        }
        Y(target.getTarget(), null, -1, target);
    }

    /**
     * Like d0, but a new Glide target is created with the given width and height, and q() is also
     * applied.
     */
    public void e0(BaseTarget target, int width, int height) {
        Object[] args = {target, new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7137586)) {
            PatchProxy.accessDispatch(args, this, redirect, 7137586);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (this.d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            request = a_4.u0(this.x).G(uri);
        } else {
            request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        }
        if (request == null) {
            return;
        }
        b bitmapRequest = request.e1();
        bitmapRequest.N(K);
        boolean hasImage = b.j();
        Drawable drawable = null;
        if (!hasImage) {
            a_4.O(target);
            target.onPrepareLoad(e ? S() : drawable);
            return;
        }
        bitmapRequest.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            bitmapRequest.t(c.NONE);
        }
        target.onPrepareLoad(e ? S() : drawable);
        L0(bitmapRequest);
        j();
        q(bitmapRequest);
        if (target.target != null) {
            bitmapRequest.S0(M()).V(S()).A(P()).g0(n).L(target.target);
            return;
        }
        target.setTarget(bitmapRequest.S0(M()).V(S()).A(P()).g0(n).L(new j<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                super.onLoadFailed(ex, errorDrawable);
                target.onBitmapFailed(ex, errorDrawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable placeholder) {
                Drawable transformed = RequestCreator.a(RequestCreator.this, placeholder);
                super.h(transformed);
                target.onPrepareLoad(transformed);
                RequestCreator.b(RequestCreator.this, this);
            }
        }));
    }

    /**
     * Like k0 without a view: the j target gets width and height, and failures go to the Target's
     * one-argument onBitmapFailed. A new Glide target is created on every call.
     */
    public void j0(Target target, int width, int height) {
        Object[] args = {target, new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15210358)) {
            PatchProxy.accessDispatch(args, this, redirect, 15210358);
            return;
        }
        if (b.a == null) {
            return;
        }
        u();
        if (target == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        if (this.d) {
            throw new IllegalStateException("Fit cannot be used with a Target.");
        }
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(b.a);
            if (uri == null) {
                throw new IllegalArgumentException("url must not be Uri object.");
            }
            request = a_4.u0(this.x).G(uri);
        } else {
            request = PicassoUtil.g(a_4, x, b.a, q, r, s, t, u_2, L, b);
        }
        if (request == null) {
            return;
        }
        b bitmapRequest = request.e1();
        bitmapRequest.N(K);
        boolean hasImage = b.j();
        Drawable drawable = null;
        if (!hasImage) {
            a_4.R(target);
            target.onPrepareLoad(e ? S() : drawable);
            return;
        }
        bitmapRequest.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            bitmapRequest.t(c.NONE);
        }
        target.onPrepareLoad(e ? S() : drawable);
        L0(bitmapRequest);
        j();
        q(bitmapRequest);
        bitmapRequest.S0(M()).V(S()).A(P()).g0(n).L(new j<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.NETWORK);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 0);
            }

            @Override
            public void f(Drawable drawable) {
                super.f(drawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.d(RequestCreator.this, 2);
            }

            @Override
            public void onLoadFailed(Exception ex, Drawable errorDrawable) {
                super.onLoadFailed(ex, errorDrawable);
                target.onBitmapFailed(errorDrawable);
                RequestCreator.c(RequestCreator.this);
                RequestCreator.e(RequestCreator.this, ex);
                RequestCreator.d(RequestCreator.this, 1);
            }

            @Override
            public void h(Drawable placeholder) {
                Drawable transformed = RequestCreator.a(RequestCreator.this, placeholder);
                super.h(transformed);
                target.onPrepareLoad(transformed);
                RequestCreator.b(RequestCreator.this, this);
            }
        });
    }

    /**
     * Y with no callback, resId -1 and no drawable target.
     */
    public void U(ImageView imageView) {
        Object[] args = {imageView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 433022)) {
            PatchProxy.accessDispatch(args, this, redirect, 433022);
            return;
        }
        Y(imageView, null, -1, null);
    }

    /**
     * Y with a resource id that is passed to the DrawableImageViewTarget.
     */
    public void V(ImageView imageView, int resId) {
        Object[] args = {imageView, new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4201588)) {
            PatchProxy.accessDispatch(args, this, redirect, 4201588);
            return;
        }
        Y(imageView, null, resId, null);
    }

    /**
     * Y with a callback.
     */
    public void X(ImageView imageView, Callback callback) {
        Object[] args = {imageView, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16521213)) {
            PatchProxy.accessDispatch(args, this, redirect, 16521213);
            return;
        }
        Y(imageView, callback, -1, null);
    }

    /**
     * Main ImageView load. A com.bumptech.glide.c request gets a bitmap c target; any other
     * request gets a DrawableImageViewTarget built with resId. When drawableTarget already holds a
     * Glide target, the request goes to it. Otherwise the new target is stored on drawableTarget
     * before the load is started, and callback gets onSuccess or a().
     */
    public void Y(ImageView imageView, Callback callback, int resId, PicassoDrawableTarget drawableTarget) {
        Object[] args = {imageView, callback, new Integer(resId), drawableTarget};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9168013)) {
            PatchProxy.accessDispatch(args, this, redirect, 9168013);
            return;
        }
        i typed = null;
        com.bumptech.glide.load.Key progressiveKey;
        if (imageView != null && w != null) {
            String url = new String(w);
            progressiveKey = com.squareup.picasso.progressive.h.c(url, b.c, b.d, System.currentTimeMillis(),
                    imageView.hashCode(), f, c_4, false, 0, false);
        } else {
            progressiveKey = null;
        }
        u();
        h request;
        if (A) {
            Uri uri = PicassoUtil.l(b.a);
            request = a_4.u0(this.x).G(uri);
        } else {
            request = PicassoUtil.g(a_4, x, b.a, q, r, this.s, t, u_2, L, b);
        }
        if (request == null) {
            return;
        }
        if (D) {
            typed = request.e1();
        } else if (E) {
            typed = request.f1();
        }
        if (typed == null) {
            typed = request;
        }
        typed.N(K);
        if (imageView == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        typed.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            typed.t(c.NONE);
        }
        if (e) {
            typed.V(S());
        }
        L0(typed);
        q(typed);
        if (drawableTarget != null && drawableTarget.target != null) {
            typed.g0(n).L(drawableTarget.target);
            return;
        }
        // In this branch drawableTarget records the c target but none of its callbacks are called.
        if (typed instanceof com.bumptech.glide.c) {
            com.bumptech.glide.request.target.c glideTarget = new com.bumptech.glide.request.target.c(imageView) {
                @Override
                public void f(Drawable drawable) {
                    super.f(drawable);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 2);
                }

                @Override
                public void j(com.bumptech.glide.request.Request glideRequest) {
                    super.j(glideRequest);
                    if (progressiveKey != null) {
                        com.squareup.picasso.progressive.h.a(RequestCreator.h(RequestCreator.this), progressiveKey, imageView);
                    }
                    RequestCreator.i(RequestCreator.this);
                }

                @Override
                public void onLoadFailed(Exception ex, Drawable drawable) {
                    super.onLoadFailed(ex, drawable);
                    Callback userCallback = callback;
                    if (userCallback != null) {
                        userCallback.a();
                    }
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.e(RequestCreator.this, ex);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 1);
                }

                @Override
                public void h(Drawable drawable) {
                    super.h(RequestCreator.f(RequestCreator.this, drawable, imageView));
                    RequestCreator.b(RequestCreator.this, this);
                }

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    super.onResourceReady(bitmap, animation);
                    Callback userCallback = callback;
                    if (userCallback != null) {
                        userCallback.onSuccess();
                    }
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 0);
                }
            };
            if (drawableTarget != null) {
                drawableTarget.setTarget(glideTarget);
            }
            typed.g0(n).L(glideTarget);
        } else {
            DrawableImageViewTarget glideTarget = new DrawableImageViewTarget(imageView, resId) {
                @Override
                public void j(com.bumptech.glide.request.Request glideRequest) {
                    super.j(glideRequest);
                    if (progressiveKey != null) {
                        com.squareup.picasso.progressive.h.a(RequestCreator.h(RequestCreator.this), progressiveKey, imageView);
                    }
                    RequestCreator.i(RequestCreator.this);
                }

                @Override
                public void f(Drawable drawable) {
                    super.f(drawable);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    PicassoDrawableTarget target = drawableTarget;
                    if (target != null) {
                        target.onLoadCleared(drawable);
                    }
                    RequestCreator.d(RequestCreator.this, 2);
                }

                @Override
                public void onLoadFailed(Exception ex, Drawable drawable) {
                    // With isUserControl set, the default failure display is skipped and
                    // drawableTarget.onLoadFailed below handles the view.
                    PicassoDrawableTarget target = drawableTarget;
                    if (target == null || !target.isUserControl) {
                        super.onLoadFailed(ex, drawable);
                    }
                    Callback userCallback = callback;
                    if (userCallback != null) {
                        userCallback.a();
                    }
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.e(RequestCreator.this, ex);
                    RequestCreator.c(RequestCreator.this);
                    PicassoDrawableTarget failedTarget = drawableTarget;
                    if (failedTarget != null) {
                        failedTarget.onLoadFailed(ex, drawable);
                    }
                    RequestCreator.d(RequestCreator.this, 1);
                }

                @Override
                public void h(Drawable drawable) {
                    Drawable transformed = RequestCreator.f(RequestCreator.this, drawable, imageView);
                    super.h(transformed);
                    PicassoDrawableTarget target = drawableTarget;
                    if (target != null) {
                        target.onLoadStarted(transformed);
                    }
                    RequestCreator.b(RequestCreator.this, this);
                }

                @Override
                public void onResourceReady(PicassoDrawable drawable,
                        com.bumptech.glide.request.animation.GlideAnimation<? super PicassoDrawable> animation) {
                    // With isUserControl set, the default display is skipped. The animation is
                    // stored on drawableTarget before its onResourceReady runs, so the target can
                    // read it there.
                    PicassoDrawableTarget target = drawableTarget;
                    if (target == null || !target.isUserControl) {
                        super.onResourceReady(drawable, animation);
                    }
                    Callback userCallback = callback;
                    if (userCallback != null) {
                        userCallback.onSuccess();
                    }
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    PicassoDrawableTarget readyTarget = drawableTarget;
                    if (readyTarget != null) {
                        readyTarget.animation = animation;
                        readyTarget.onResourceReady(drawable, Picasso.LoadedFrom.NETWORK);
                    }
                    RequestCreator.d(RequestCreator.this, 0);
                }
            };
            if (drawableTarget != null) {
                drawableTarget.setTarget(glideTarget);
            }
            typed.g0(n).L(glideTarget);
        }
    }

    /**
     * Loads an arbitrary model straight through a_4.u0(x).B(model). This bypasses PicassoUtil.g,
     * its flags q, r, s, t and u_2, and the A Uri path. The rest follows Y, but with no callback,
     * no drawable target and no progressive key.
     */
    public void a0(ImageView imageView, Object model) {
        Object[] args = {imageView, model};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8011566)) {
            PatchProxy.accessDispatch(args, this, redirect, 8011566);
            return;
        }
        h request = a_4.u0(x).B(model);
        i typed = request;
        i converted = null;
        if (D) {
            converted = request.e1();
        } else if (E) {
            converted = request.f1();
        }
        if (converted != null) {
            typed = converted;
        }
        typed.N(K);
        if (imageView == null) {
            throw new IllegalArgumentException("Target must not be null.");
        }
        typed.e0(!MemoryPolicy.a(h_3));
        if (!MemoryPolicy.b(h_3)) {
            typed.t(c.NONE);
        }
        if (e) {
            typed.V(S());
        }
        L0(typed);
        j();
        q(typed);
        if (typed instanceof com.bumptech.glide.c) {
            com.bumptech.glide.request.target.c glideTarget = new com.bumptech.glide.request.target.c(imageView) {
                @Override
                public void f(Drawable drawable) {
                    super.f(drawable);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 2);
                }

                @Override
                public void onLoadFailed(Exception ex, Drawable drawable) {
                    super.onLoadFailed(ex, drawable);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.e(RequestCreator.this, ex);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 1);
                }

                @Override
                public void h(Drawable drawable) {
                    super.h(RequestCreator.f(RequestCreator.this, drawable, imageView));
                    RequestCreator.b(RequestCreator.this, this);
                }

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    super.onResourceReady(bitmap, animation);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 0);
                }
            };
            typed.g0(n).L(glideTarget);
        } else {
            com.bumptech.glide.request.target.e glideTarget = new com.bumptech.glide.request.target.e(imageView) {
                @Override
                public void f(Drawable drawable) {
                    super.f(drawable);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 2);
                }

                @Override
                public void onLoadFailed(Exception ex, Drawable drawable) {
                    super.onLoadFailed(ex, drawable);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.e(RequestCreator.this, ex);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 1);
                }

                @Override
                public void h(Drawable drawable) {
                    super.h(RequestCreator.f(RequestCreator.this, drawable, imageView));
                    RequestCreator.b(RequestCreator.this, this);
                }

                @Override
                public void onResourceReady(PicassoDrawable drawable,
                        com.bumptech.glide.request.animation.GlideAnimation<? super PicassoDrawable> animation) {
                    super.onResourceReady(drawable, animation);
                    RequestCreator.g(RequestCreator.this);
                    RequestCreator.c(RequestCreator.this);
                    RequestCreator.d(RequestCreator.this, 0);
                }
            };
            typed.g0(n).L(glideTarget);
        }
    }

    /**
     * ORs each non-null policy's a bits into h_3. Bits only accumulate; nothing in this class
     * clears them. Example: policies carrying bits 1 and 2 leave h_3 at 3.
     */
    public RequestCreator o0(MemoryPolicy policy, MemoryPolicy... policies) {
        Object[] args = {policy, policies};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8968386)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 8968386);
        }
        if (policy != null) {
            this.h_3 = policy.a | this.h_3;
        }
        if (policies != null && policies.length > 0) {
            for (MemoryPolicy extra : policies) {
                if (extra != null) {
                    this.h_3 = extra.a | this.h_3;
                }
            }
        }
        return this;
    }

    /**
     * Same accumulation as o0, into the network bits i.
     */
    public RequestCreator q0(NetworkPolicy policy, NetworkPolicy... policies) {
        Object[] args = {policy, policies};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 798746)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 798746);
        }
        if (policy != null) {
            i = policy.a | i;
        }
        if (policies != null && policies.length > 0) {
            for (NetworkPolicy extra : policies) {
                if (extra != null) {
                    i = extra.a | i;
                }
            }
        }
        return this;
    }

    /**
     * Sends the model key to a_4.Y when the model is non-null and its key is non-empty. H0 calls
     * it, and so does the finally block in O().
     */
    public final void r0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10461112)) {
            PatchProxy.accessDispatch(args, this, redirect, 10461112);
            return;
        }
        Request.Builder builder = b;
        if (builder != null) {
            Object model = builder.a;
            if (model != null && !TextUtils.isEmpty(PicassoUtil.m(model))) {
                a_4.Y(PicassoUtil.m(b.a));
            }
        }
    }

    // Reports the result code once per creator
    public final void M0(int result) {
        Object[] args = {new Integer(result)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 236042)) {
            PatchProxy.accessDispatch(args, this, redirect, 236042);
            return;
        }
        // Only the first of 0 (ready), 1 (failed) and 2 (cleared) is sent; for example, a clear
        // that follows a success is dropped.
        if (this.o) {
            return;
        }
        this.o = true;
        Picasso.v1(n, PicassoUtil.m(b.a), result, L);
    }

    /**
     * Same call as x0: both pass the size to b.o.
     */
    public RequestCreator N0(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13378579)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 13378579);
        }
        b.o(width, height);
        return this;
    }

    /**
     * Converts two dimension resources to pixels with getDimensionPixelSize, using the resources
     * of Picasso's application context, then calls N0.
     */
    public RequestCreator O0(int widthResId, int heightResId) {
        Object[] args = {new Integer(widthResId), new Integer(heightResId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8669502)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 8669502);
        }
        Resources resources = a_4.o().getApplicationContext().getResources();
        return N0(resources.getDimensionPixelSize(widthResId), resources.getDimensionPixelSize(heightResId));
    }

    /**
     * Calls the ThrowableCallback with a new copy of w, but only when both the callback and a
     * non-empty w exist.
     */
    public final void u0(Throwable error) {
        Object[] args = {error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10009596)) {
            PatchProxy.accessDispatch(args, this, redirect, 10009596);
            return;
        }
        if (z != null && !TextUtils.isEmpty(w)) {
            z.a(new String(w), error);
        }
    }

    /**
     * Static accessors the anonymous targets use: a calls m1, b calls K0, c calls H0, d calls M0,
     * e calls u0, f calls n1, g calls J0, h returns w and i calls j.
     */
    public static Drawable a(RequestCreator creator, Drawable drawable) {
        return creator.m1(drawable);
    }

    public static void b(RequestCreator creator, com.bumptech.glide.request.target.Target target) {
        creator.K0(target);
    }

    public static void c(RequestCreator creator) {
        creator.H0();
    }

    public static void d(RequestCreator creator, int result) {
        creator.M0(result);
    }

    public static void e(RequestCreator creator, Throwable error) {
        creator.u0(error);
    }

    public static Drawable f(RequestCreator creator, Drawable drawable, ImageView imageView) {
        return creator.n1(drawable, imageView);
    }

    public static void g(RequestCreator creator) {
        creator.J0();
    }

    public static String h(RequestCreator creator) {
        return creator.w;
    }

    public static void i(RequestCreator creator) {
        creator.j();
    }

    public RequestCreator P0(float degrees) {
        Object[] args = {new Float(degrees)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2099230)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 2099230);
        }
        b.p(degrees);
        return this;
    }

    public RequestCreator Q0(float degrees, float pivotX, float pivotY) {
        Object[] args = {new Float(degrees), new Float(pivotX), new Float(pivotY)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12482248)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 12482248);
        }
        b.q(degrees, pivotX, pivotY);
        return this;
    }

    /**
     * Stored in b.u; L0 hands it to request.j.
     */
    public RequestCreator l(Animation animation) {
        b.u = animation;
        return this;
    }

    public RequestCreator x(Bitmap.Config config) {
        Object[] args = {config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1350555)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 1350555);
        }
        b.i(config);
        return this;
    }

    /**
     * Sets n. The load methods pass it to g0, and K0 and M0 send it with their reports.
     */
    public RequestCreator d1(String cacheKey) {
        n = cacheKey;
        return this;
    }

    /**
     * Sets b.v, which q() reads for c-type requests.
     */
    public RequestCreator p() {
        b.v = true;
        return this;
    }

    /**
     * Sets b.w, which q() reads for c-type requests.
     */
    public RequestCreator o() {
        b.w = true;
        return this;
    }

    public RequestCreator w0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15168679)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 15168679);
        }
        b.m();
        return this;
    }

    /**
     * Replaces the context and keeps L.w0 in step with it.
     */
    public RequestCreator y(Context context) {
        this.x = context;
        L.w0 = context instanceof Application;
        return this;
    }

    /**
     * The tag is recorded, and color-tag boosts considered, only when ImageReportData.C0 is true;
     * otherwise the call changes nothing.
     */
    public RequestCreator w(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12234700)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 12234700);
        }
        if (ImageReportData.C0) {
            L.o0 = tag;
            G0(tag);
        }
        return this;
    }

    /**
     * Read by M(), whose result d0, e0 and j0 pass to S0.
     */
    public RequestCreator N(DecodeFormat format) {
        b.o = format;
        return this;
    }

    /**
     * A null strategy makes L0 skip the disk cache mapping.
     */
    public RequestCreator B(DiskCacheStrategy strategy) {
        l = strategy;
        return this;
    }

    public RequestCreator s() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3441829)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 3441829);
        }
        b.b();
        return this;
    }

    /**
     * b.r makes L0 call d() on the request.
     */
    public RequestCreator z() {
        b.r = true;
        return this;
    }

    /**
     * Stored in b.p; L0 passes it to e0.
     */
    public RequestCreator b1(boolean dontAnimate) {
        b.p = dontAnimate;
        return this;
    }

    public RequestCreator G(Drawable errorDrawable) {
        this.k_3 = errorDrawable;
        return this;
    }

    public RequestCreator F(int errorResId) {
        g = errorResId;
        return this;
    }

    /**
     * v goes to request.Q in L0.
     */
    public RequestCreator p0(boolean enabled) {
        this.v = enabled;
        return this;
    }

    public RequestCreator e1(Object tag) {
        this.p = tag;
        return this;
    }

    public RequestCreator r(BitmapStreamDecoder decoder) {
        I = decoder;
        return this;
    }

    /**
     * While d is set, most load methods throw; o1 clears it.
     */
    public RequestCreator K() {
        d = true;
        return this;
    }

    /**
     * Also writes the fixed string holder to L.s0.
     */
    public RequestCreator Y0(int holderId) {
        Object[] args = {new Integer(holderId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1984182)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 1984182);
        }
        this.u_2 = holderId;
        L.s0 = "holder";
        return this;
    }

    public RequestCreator m0(RequestListener listener) {
        B = listener;
        return this;
    }

    /**
     * Switches the load methods to the Uri path through PicassoUtil.l.
     */
    public RequestCreator n0(boolean loadAsUri) {
        A = loadAsUri;
        return this;
    }

    public RequestCreator R0(boolean noFade) {
        t = noFade;
        return this;
    }

    public RequestCreator t() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11628186)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 11628186);
        }
        b.c();
        return this;
    }

    /**
     * b.t makes L0 call request.x().
     */
    public RequestCreator D() {
        b.t = true;
        return this;
    }

    /**
     * L0 passes it to b0, and K0 ORs it into its report flag.
     */
    public RequestCreator v0(boolean onlyRetrieveFromCache) {
        this.m_3 = onlyRetrieveFromCache;
        return this;
    }

    public RequestCreator C0(Drawable placeholder) {
        j = placeholder;
        return this;
    }

    public RequestCreator B0(int placeholderResId) {
        f = placeholderResId;
        return this;
    }

    /**
     * IMMEDIATE sticks: after F0(IMMEDIATE), a later F0(LOW) is ignored, so a boost from G0 cannot
     * be lowered. Any other current priority, null included, is overwritten.
     */
    public RequestCreator F0(Picasso.Priority priority) {
        Object[] args = {priority};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6203323)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 6203323);
        }
        if (b.n == Picasso.Priority.IMMEDIATE) {
            return this;
        }
        b.n = priority;
        return this;
    }

    /**
     * k() registers this listener under w when a load is prepared; without a non-empty w it is
     * never registered.
     */
    public RequestCreator W0(Progress.ProgressListener listener) {
        this.y = listener;
        return this;
    }

    /**
     * c_4 is one of the inputs of the progressive key in W and Y.
     */
    public RequestCreator s0() {
        c_4 = true;
        return this;
    }

    /**
     * Replaces Picasso.y0()'s choice in L0.
     */
    public RequestCreator f1(JarvisTracker priority) {
        M = priority;
        return this;
    }

    /**
     * b.s is already true after the constructor.
     */
    public RequestCreator C() {
        b.s = true;
        return this;
    }

    public RequestCreator c1(String signature) {
        Object[] args = {signature};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2652780)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 2652780);
        }
        b.u(signature);
        return this;
    }

    public RequestCreator x0(int width, int height) {
        Object[] args = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4027357)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 4027357);
        }
        b.o(width, height);
        return this;
    }

    /**
     * L0 forwards the value only when it lies between 0 and 1 inclusive.
     */
    public RequestCreator Z0(float multiplier) {
        Object[] args = {new Float(multiplier)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2430931)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 2430931);
        }
        b.x = multiplier;
        return this;
    }

    /**
     * Each of these three flags takes effect when the next load calls PicassoUtil.g.
     */
    public RequestCreator U0(boolean skipDiskCache) {
        this.r = skipDiskCache;
        return this;
    }

    public RequestCreator T0(boolean skipMemoryCache) {
        this.q = skipMemoryCache;
        return this;
    }

    public RequestCreator S0(boolean skipNetwork) {
        this.s = skipNetwork;
        return this;
    }

    public RequestCreator A(BitmapStreamDecoder decoder) {
        H = decoder;
        return this;
    }

    /**
     * Kept only when non-empty and shorter than 1024 characters; a 1024-character string leaves
     * L.m0 unchanged.
     */
    public RequestCreator H(String extra) {
        Object[] args = {extra};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11343175)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 11343175);
        }
        if (!TextUtils.isEmpty(extra) && extra.length() < 1024) {
            L.m0 = extra;
        }
        return this;
    }

    public RequestCreator X0(ThrowableCallback callback) {
        this.z = callback;
        return this;
    }

    /**
     * L0 checks the range before forwarding it.
     */
    public RequestCreator g1(float thumbnail) {
        Object[] args = {new Float(thumbnail)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5706198)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 5706198);
        }
        G = thumbnail;
        return this;
    }

    /**
     * L0 uses this creator's Q() result as the thumbnail request.
     */
    public RequestCreator h1(RequestCreator creator) {
        F = creator;
        return this;
    }

    /**
     * b.q makes l1 add the j transformation.
     */
    public RequestCreator L() {
        b.q = true;
        return this;
    }

    /**
     * Stored on b; l1 wraps b.l for the loaded image, whereas C is used for placeholders.
     */
    public RequestCreator i1(Transformation transformation) {
        Object[] args = {transformation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9009436)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 9009436);
        }
        b.v(transformation);
        return this;
    }

    public RequestCreator j1(List<? extends Transformation> transformations) {
        Object[] args = {transformations};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11600219)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 11600219);
        }
        b.w(transformations);
        return this;
    }

    /**
     * Runs a BitmapDrawable placeholder through C in order and wraps the final bitmap with x's
     * resources. Any other drawable, a null bitmap or a null C returns the input.
     * BitmapTransformations get a size computed once, from the builder size or the original
     * bitmap, with no view. Example: a 48x48 placeholder and no builder size give each of them
     * c(48, 48).
     */
    public final Drawable m1(Drawable drawable) {
        Object[] args = {drawable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15319748)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, redirect, 15319748);
        }
        if (drawable instanceof BitmapDrawable && C != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                Size size = null;
                for (Transformation transformation : C) {
                    if (transformation instanceof BitmapTransformation) {
                        if (size == null) {
                            size = R(transformation, null, bitmap);
                        }
                        ((BitmapTransformation) transformation).c(Size.b(size), Size.a(size));
                    }
                    bitmap = transformation.transform(bitmap);
                }
                drawable = new BitmapDrawable(x.getResources(), bitmap);
            }
        }
        return drawable;
    }

    /**
     * Like m1, but each BitmapTransformation is sized through R with the ImageView and the current
     * bitmap, which is the previous transformation's output. Example: if the first transform
     * halves a 100x100 placeholder and neither builder nor view gives a size, the next
     * BitmapTransformation gets 50x50.
     */
    public final Drawable n1(Drawable drawable, ImageView imageView) {
        Object[] args = {drawable, imageView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9136700)) {
            return (Drawable) PatchProxy.accessDispatch(args, this, redirect, 9136700);
        }
        if (drawable instanceof BitmapDrawable && C != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                for (Transformation transformation : C) {
                    if (transformation instanceof BitmapTransformation) {
                        Size size = R(transformation, imageView, bitmap);
                        if (size != null) {
                            ((BitmapTransformation) transformation).c(Size.b(size), Size.a(size));
                        }
                    }
                    bitmap = transformation.transform(bitmap);
                }
                drawable = new BitmapDrawable(x.getResources(), bitmap);
            }
        }
        return drawable;
    }

    public RequestCreator k1(Transformation... transformations) {
        Object[] args = {transformations};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8031804)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 8031804);
        }
        b.x(transformations);
        return this;
    }

    /**
     * Each element goes through y0, so a null entry throws after the earlier entries have already
     * been added to C.
     */
    public RequestCreator A0(Transformation... transformations) {
        Object[] args = {transformations};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4525824)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 4525824);
        }
        if (transformations == null) {
            throw new IllegalArgumentException("Transformation list must not be null.");
        }
        for (Transformation transformation : transformations) {
            y0(transformation);
        }
        return this;
    }

    /**
     * Same as A0 for a list: elements are added in index order, and a null entry throws partway
     * through.
     */
    public RequestCreator z0(List<? extends Transformation> transformations) {
        Object[] args = {transformations};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3663287)) {
            return (RequestCreator) PatchProxy.accessDispatch(args, this, redirect, 3663287);
        }
        if (transformations == null) {
            throw new IllegalArgumentException("Transformation list must not be null.");
        }
        int size = transformations.size();
        for (int index = 0; index < size; index++) {
            y0(transformations.get(index));
        }
        return this;
    }

    /**
     * True when the caller runs on the main looper's thread.
     */
    public static boolean l0() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9920336)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 9920336);
        }
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void u() {
    }

    // Applies the configured boosts when the tag contains one of the color tags
    public final void G0(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5088837)) {
            PatchProxy.accessDispatch(args, this, redirect, 5088837);
            return;
        }
        // Picasso.j0() switches the feature on, and Picasso.l0() supplies the color tags.
        if (!Picasso.j0()) {
            return;
        }
        String[] colorTags = Picasso.l0();
        if (colorTags.length != 0 && !TextUtils.isEmpty(tag)) {
            for (String colorTag : colorTags) {
                // Substring match, first hit only: a tag home_banner_1 and a color tag banner
                // apply the boosts once, and the method then returns.
                if (tag.contains(colorTag)) {
                    // Records Picasso.m0()'s value in L.t0. Each boost then depends on its own
                    // switch: Picasso.k0() for IMMEDIATE priority, Picasso.n0() for the high
                    // tracker, and Picasso.i0() for p0(true).
                    L.t0 = Picasso.m0();
                    if (Picasso.k0()) {
                        F0(Picasso.Priority.IMMEDIATE);
                    }
                    if (Picasso.n0()) {
                        f1(JarvisTracker.PRIORITY_HIGH);
                    }
                    if (Picasso.i0()) {
                        p0(true);
                    }
                    return;
                }
            }
        }
    }
}
