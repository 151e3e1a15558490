/*
 * Decodes rectangles of a large image through Android's BitmapRegionDecoder and splits the image
 * into a grid of tiles sized to the screen. A caller first runs one of the init methods to open
 * the decoder from a URI or a byte array, may set an orientation in degrees, and then calls
 * decodeTiles. That call reads screen metrics, picks a power-of-two sample size, builds the tile
 * grids and fills the current level's tiles from the memory cache or by decoding. decodeRegion and
 * recycle share a fair read-write lock, so the decoder is not released while a region is being
 * decoded. Every method first offers its call to PatchProxy and skips its own body when a
 * registered redirect takes it.
 */
package com.dianping.imagemanager.image.loader.decode.regiondecode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.dianping.gryphon.v2.memory.resource.MemoryResource;
import com.dianping.imagemanager.image.cache.CacheTarget;
import com.dianping.imagemanager.image.cache.memory.MemoryCache;
import com.dianping.imagemanager.utils.StatsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SkiaImageRegionDecoder implements RegionDecoder {
    /**
     * Hook checked at the top of each method. When PatchProxy.isSupport reports a redirect, the
     * call goes to accessDispatch and the local body is skipped, returning the dispatched result
     * where the method has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final String FILE_PREFIX = "file://";
    /**
     * Built on FILE_PREFIX, so every asset URI also starts with FILE_PREFIX; initFromUri must
     * therefore test this prefix before the file prefix.
     */
    public static final String ASSET_PREFIX = FILE_PREFIX + "/android_asset/";
    public static final String RESOURCE_PREFIX = "android.resource://";
    /**
     * Static and shared by all instances. decodeTiles fills these from the default display
     * whenever either value is 0, and otherwise reuses them; they also bound the tile size.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Mean of the display's xdpi and ydpi, set in decodeTiles. dpi starts at 160 and is lowered to
     * the density when the density is smaller, so it never rises across calls; e.g. xdpi 400 and
     * ydpi 440 give density 420, and dpi stays 160.
     */
    public float density;
    public int dpi;

    /**
     * Largest scaled tile allowed: the full screen width by 58 percent of the screen height, e.g.
     * 1080 by 1113 on a 1080x1920 screen.
     */
    public Point maxTileSize;
    public BitmapRegionDecoder decoder;
    public ReadWriteLock decoderLock;
    public static MemoryCache memoryCache = MemoryCache.Holder.INSTANCE;
    public Bitmap.Config config;

    /**
     * Rotation in degrees. The values 0, 90 and 180 have their own mappings back to the stored
     * image, and any other value takes the 270 branch there.
     */
    public int orientation;
    /**
     * Subsampling factor of the level that decodeTiles fills: a power of two, 1 or more.
     */
    public int sampleSize;

    /**
     * Tile lists keyed by sample size, with one entry per power of two from sampleSize down to 1,
     * rebuilt by each initTileGrid call.
     */
    public SparseArray<List<TileInfo>> tilesBySampleSize;

    /**
     * Reset before each tile's cache lookup and set when that tile came from the cache; it picks
     * the code of the hit report.
     */
    public boolean cacheHit;

    public SkiaImageRegionDecoder(@Nullable Bitmap.Config config) {
        Object[] params = {null};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d0366b14754867f471cf34cebba1726f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d0366b14754867f471cf34cebba1726f");
            return;
        }
        // A fair lock, so a waiting recycle gets the write lock in turn instead of being held off
        // by a steady stream of decode read locks.
        this.decoderLock = new ReentrantReadWriteLock(true);
        this.dpi = 160;
        this.cacheHit = false;
        this.config = Bitmap.Config.ARGB_8888;
    }

    @Keep
    public SkiaImageRegionDecoder() {
        this(null);
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "eba9df28d3e375c5a442270e4f93aee9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "eba9df28d3e375c5a442270e4f93aee9");
        }
    }

    /**
     * Opens the decoder from one of four URI kinds, chosen by prefix in this order:
     * android.resource, asset, file, then anything else through the ContentResolver. Streams are
     * closed once the decoder is built. Any exception from resolving or opening propagates, and
     * decoder is assigned only after newInstance returns.
     */
    @Override
    @NonNull
    public final void initFromUri(Context context, @NonNull Uri uri) throws Exception {
        Object[] params = {context, uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "afa6a3eb3b6f912c500c8b2b5589eb00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "afa6a3eb3b6f912c500c8b2b5589eb00");
            return;
        }
        String uriString = uri.toString();
        int identifier = 0;
        if (uriString.startsWith(RESOURCE_PREFIX)) {
            String authority = uri.getAuthority();
            // The authority is used as a package name: the app's own resources when it matches,
            // otherwise those of that installed package, which throws
            // PackageManager.NameNotFoundException when the package is absent.
            Resources resources = context.getPackageName().equals(authority) ? context.getResources() : context.getPackageManager().getResourcesForApplication(authority);
            List<String> pathSegments = uri.getPathSegments();
            int size = pathSegments.size();
            // Two path forms are read: drawable/name, resolved by name within that package, and a
            // single all-digit segment taken as the resource id itself. Any other path leaves
            // identifier at 0.
            if (size == 2 && pathSegments.get(0).equals("drawable")) {
                identifier = resources.getIdentifier(pathSegments.get(1), "drawable", authority);
            } else if (size == 1 && TextUtils.isDigitsOnly(pathSegments.get(0))) {
                // Digits too large for an int throw NumberFormatException here; it is swallowed
                // and identifier stays 0.
                try {
                    identifier = Integer.parseInt(pathSegments.get(0));
                } catch (NumberFormatException ignored) {
                }
            }
            this.decoder = newDecoderAndClose(resources.openRawResource(identifier));
        } else if (uriString.startsWith(ASSET_PREFIX)) {
            this.decoder = newDecoderAndClose(context.getAssets().open(uriString.substring(ASSET_PREFIX.length()), 1));
        } else if (uriString.startsWith(FILE_PREFIX)) {
            this.decoder = BitmapRegionDecoder.newInstance(uriString.substring(FILE_PREFIX.length()), false);
        } else {
            // Content URIs and any other scheme go through the ContentResolver; its stream is
            // closed by newDecoderAndClose.
            this.decoder = newDecoderAndClose(context.getContentResolver().openInputStream(uri));
        }
    }

    /**
     * Creates a decoder over the stream, then closes it. The stream is closed even if creating the
     * decoder throws. A failure on close is swallowed so it does not replace a decoder that was
     * already created.
     */
    private static BitmapRegionDecoder newDecoderAndClose(InputStream stream) throws IOException {
        try {
            return BitmapRegionDecoder.newInstance(stream, false);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Decodes over the whole array from offset 0; a null array throws NullPointerException at
     * bytes.length.
     */
    @Override
    public final void initFromBytes(byte[] bytes) throws Exception {
        Object[] params = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4fcd64ac24e59234b851a9445b687178", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "4fcd64ac24e59234b851a9445b687178");
        } else {
            this.decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
        }
    }

    /**
     * Must be set before decodeTiles, since the rotated size, the sample size, the grid and the
     * rect mapping all read it.
     */
    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Width of the stored, unrotated image as the decoder reports it; 0 before init and after
     * recycle.
     */
    @Override
    public final int getImageWidth() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "938a47204813a786c8d79260eb836588", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "938a47204813a786c8d79260eb836588")).intValue();
        }
        BitmapRegionDecoder bitmapRegionDecoder = this.decoder;
        if (bitmapRegionDecoder != null) {
            return bitmapRegionDecoder.getWidth();
        }
        return 0;
    }

    /**
     * Height of the stored, unrotated image; 0 when no decoder is open.
     */
    @Override
    public final int getImageHeight() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "80ae0264f4a66e85cabb2e2e1c25287c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "80ae0264f4a66e85cabb2e2e1c25287c")).intValue();
        }
        BitmapRegionDecoder bitmapRegionDecoder = this.decoder;
        if (bitmapRegionDecoder != null) {
            return bitmapRegionDecoder.getHeight();
        }
        return 0;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    /**
     * Decodes one rectangle, given in stored-image coordinates, under the lock from
     * getDecoderLock, so recycle cannot clear the decoder mid-decode. It throws
     * IllegalStateException when no decoder is open or it is recycled, and RuntimeException when
     * the platform returns null. The finally block releases the lock on every path.
     */
    @Override
    @NonNull
    public final Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        Object[] params = {rect, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "390ffa7994d856eeb306698ab6a2f945", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(params, this, redirect, false, "390ffa7994d856eeb306698ab6a2f945");
        }
        getDecoderLock().lock();
        try {
            if (this.decoder != null && !this.decoder.isRecycled()) {
                Bitmap bitmap = this.decoder.decodeRegion(rect, options);
                if (bitmap != null) {
                    return bitmap;
                }
                throw new RuntimeException("Skia image decoder returned null bitmap - image format may not be supported");
            }
            throw new IllegalStateException("Cannot decode region after decoder has been recycled");
        } finally {
            getDecoderLock().unlock();
        }
    }

    /**
     * Synchronized on the instance like recycle, so it sees the decoder either before recycle
     * starts or after it has finished.
     */
    @Override
    public final synchronized boolean isReady() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f1a924cf0b295316f2b63f0462ae9fec", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "f1a924cf0b295316f2b63f0462ae9fec")).booleanValue();
        }
        return this.decoder != null && !this.decoder.isRecycled();
    }

    /**
     * Holds the instance monitor and the write lock, so it waits for every decodeRegion holding
     * the read lock to finish. It then frees the decoder and drops the reference, so later decodes
     * throw IllegalStateException.
     */
    @Override
    public final synchronized void recycle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "49245ce6bb37a5781e03cfad4cc24101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "49245ce6bb37a5781e03cfad4cc24101");
            return;
        }
        this.decoderLock.writeLock().lock();
        try {
            this.decoder.recycle();
            this.decoder = null;
        } finally {
            this.decoderLock.writeLock().unlock();
        }
    }

    /**
     * Fills the tiles of the current sample size for the image keyed by str. The order matters:
     * screen metrics and density must exist before maxTileSize and the sample size are computed,
     * and the sample size must exist before initTileGrid builds levels from it. A null context
     * does nothing. Cache misses are decoded one by one on the calling thread.
     */
    public final void decodeTiles(Context context, String str, CacheTarget cacheTarget) {
        Object[] params = {context, str, cacheTarget};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e4e17ad962cd05f1122fa0486a19be30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e4e17ad962cd05f1122fa0486a19be30");
            return;
        }
        if (context != null) {
            Object[] metricsParams = {context};
            ChangeQuickRedirect metricsRedirect = changeQuickRedirect;
            // Inline copy of readScreenMetrics, offered to the same redirect.
            if (PatchProxy.isSupport(metricsParams, this, metricsRedirect, false, "856b01e7bfbea05947f8bea3f73e6d80", 4611686018427387904L)) {
                PatchProxy.accessDispatch(metricsParams, this, metricsRedirect, false, "856b01e7bfbea05947f8bea3f73e6d80");
            } else {
                if (screenHeight == 0 || screenWidth == 0) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) context.getSystemService("window");
                    if (windowManager != null) {
                        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                        screenWidth = displayMetrics.widthPixels;
                        screenHeight = displayMetrics.heightPixels;
                    }
                }
                DisplayMetrics displayMetrics2 = context.getResources().getDisplayMetrics();
                this.density = (displayMetrics2.xdpi + displayMetrics2.ydpi) / 2.0f;
                this.dpi = (int) Math.min(this.density, (float) this.dpi);
            }
            this.maxTileSize = new Point(screenWidth, (int) (screenHeight * 0.58));
            // Sample size that fits the whole image on screen, halved once when above 1 so the
            // tiles decode at twice the fit resolution. A 4000x6000 image on a 1080x1920 screen at
            // density 420 yields 8, then 4.
            this.sampleSize = calculateSampleSize(getFitScale());
            if (this.sampleSize > 1) {
                this.sampleSize /= 2;
            }
            initTileGrid();
            // Only the current level is decoded here; the finer levels are built but get no
            // bitmaps in this loop.
            for (TileInfo tileInfo : this.tilesBySampleSize.get(this.sampleSize)) {
                Rect rect = tileInfo.sourceRect;
                Rect rect2 = tileInfo.rotatedRect;
                // Inline copy of rotateRect: maps the tile's display-space rect back into
                // stored-image coordinates, which decodeRegion expects.
                Object[] rotateParams = {rect, rect2};
                ChangeQuickRedirect rotateRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(rotateParams, this, rotateRedirect, false, "d732a83bf8bba99afdf23762843d35b8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(rotateParams, this, rotateRedirect, false, "d732a83bf8bba99afdf23762843d35b8");
                } else if (this.orientation == 0) {
                    rect2.set(rect);
                } else if (this.orientation == 90) {
                    // For a stored 4000x6000 image at 90 degrees, display tile (0,0,3000,2000)
                    // maps to (0,3000,2000,6000).
                    rect2.set(rect.top, getImageHeight() - rect.right, rect.bottom, getImageHeight() - rect.left);
                } else if (this.orientation == 180) {
                    rect2.set(getImageWidth() - rect.right, getImageHeight() - rect.bottom, getImageWidth() - rect.left, getImageHeight() - rect.top);
                } else {
                    // Any orientation other than 0, 90 and 180 lands here and is mapped as 270.
                    rect2.set(getImageWidth() - rect.bottom, rect.left, getImageWidth() - rect.top, rect.right);
                }
                this.cacheHit = false;
                // Tiles are cached per image key and grid position
                MemoryResource cached = memoryCache.get(str + tileInfo.gridPos.toString(), cacheTarget, true, false, false, -1, -1, 7);
                // A hit needs both an entry and a non-null value, and the cached bitmap is then
                // used without decoding.
                if (cached != null && cached.value != null) {
                    tileInfo.bitmap = (Bitmap) cached.value;
                    this.cacheHit = true;
                } else {
                    // Decoded at the tile's own sample size, so a 2000-pixel-wide tile at size 4
                    // yields a bitmap about 500 pixels wide.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inSampleSize = tileInfo.sampleSize;
                    long currentTimeMillis = System.currentTimeMillis();
                    // A decode failure throws out of the loop, leaving the later tiles unfilled
                    // with their loading flag unchanged.
                    tileInfo.bitmap = decodeRegion(tileInfo.rotatedRect, options);
                    // Reports the decode's wall time in milliseconds; time is measured only on a
                    // miss.
                    StatsReporter.report("region_decode", 200, 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis));
                    memoryCache.put(str + tileInfo.gridPos.toString(), cacheTarget, tileInfo.bitmap, false, -1, -1);
                }
                // One report per tile, with distinct codes for a hit and a miss.
                StatsReporter.report("region_decode_hit_cache", this.cacheHit ? 200 : 1001, 0, 0, 0);
                // Cleared only after the bitmap is set, whether it came from the cache or from a
                // decode.
                tileInfo.loading = false;
            }
        }
    }

    // Builds a tile grid for every sample size from the current one down to 1
    private void initTileGrid() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4e91e53eaf6885a96fe1c14c66aaefcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "4e91e53eaf6885a96fe1c14c66aaefcc");
            return;
        }
        this.tilesBySampleSize = new SparseArray<>();
        this.tilesBySampleSize.clear();
        int tileSampleSize = this.sampleSize;
        // columns and rows are not reset between levels, so each finer level starts from the
        // coarser level's counts and only adds to them.
        int columns = 1;
        int rows = 1;
        while (true) {
            int rotatedWidth = getRotatedWidth() / columns;
            int rotatedHeight = getRotatedHeight() / rows;
            int scaledTileWidth = rotatedWidth / tileSampleSize;
            int scaledTileHeight = rotatedHeight / tileSampleSize;
            // Adds columns until a scaled tile width plus columns+1 fits maxTileSize.x; on finer
            // levels the tile must also fit the screen width. With a 4000x6000 image, a 1080x1920
            // screen and sampleSize 4, level 4 keeps 1 column (1000 wide), level 2 needs 2 (1000)
            // and level 1 needs 4 (1000).
            while (true) {
                if (scaledTileWidth + columns + 1 <= this.maxTileSize.x) {
                    if (scaledTileWidth <= screenWidth || tileSampleSize >= this.sampleSize) {
                        break;
                    }
                }
                columns++;
                rotatedWidth = getRotatedWidth() / columns;
                scaledTileWidth = rotatedWidth / tileSampleSize;
            }
            // The same test for rows against maxTileSize.y: in that example level 4 gets 2 rows
            // (750), level 2 gets 3 (1000) and level 1 gets 6 (1000), giving 2, 6 and 24 tiles.
            while (true) {
                if (!(scaledTileHeight + rows + 1 > this.maxTileSize.y)) {
                    if (scaledTileHeight <= screenHeight || tileSampleSize >= this.sampleSize) {
                        break;
                    }
                }
                rows++;
                rotatedHeight = getRotatedHeight() / rows;
                scaledTileHeight = rotatedHeight / tileSampleSize;
            }
            List<TileInfo> tiles = new ArrayList<>(columns * rows);
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    TileInfo tileInfo = new TileInfo();
                    tileInfo.sampleSize = tileSampleSize;
                    // Marks tiles of the level that decodeTiles decodes.
                    tileInfo.fullSample = tileSampleSize == this.sampleSize;
                    // The last column and row run to the full rotated edge and absorb the
                    // remainder of the integer division; e.g. 4000 split into 3 gives widths 1333,
                    // 1333 and 1334.
                    tileInfo.sourceRect = new Rect(column * rotatedWidth, row * rotatedHeight, column == columns - 1 ? getRotatedWidth() : (column + 1) * rotatedWidth, row == rows - 1 ? getRotatedHeight() : (row + 1) * rotatedHeight);
                    tileInfo.visibleRect = new Rect(0, 0, 0, 0);
                    // Starts as a copy of sourceRect; decodeTiles overwrites it with the
                    // stored-image mapping for the level it decodes.
                    tileInfo.rotatedRect = new Rect(tileInfo.sourceRect);
                    // Column and row index, also the suffix of the tile's cache key.
                    tileInfo.gridPos = new Point(column, row);
                    tiles.add(tileInfo);
                }
            }
            this.tilesBySampleSize.put(tileSampleSize, tiles);
            // Levels halve from sampleSize, a power of two, so the loop reaches 1. Each list is
            // stored before this check, so level 1 is included.
            if (tileSampleSize == 1) {
                return;
            }
            tileSampleSize /= 2;
        }
    }

    /**
     * Maps a rect in displayed coordinates into stored-image coordinates according to orientation,
     * writing into the second rect. The 180 case mirrors both axes: on a 4000x6000 image,
     * (0,0,1000,1500) becomes (3000,4500,4000,6000).
     */
    private void rotateRect(Rect rect, Rect rect2) {
        Object[] params = {rect, rect2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d732a83bf8bba99afdf23762843d35b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "d732a83bf8bba99afdf23762843d35b8");
        } else if (this.orientation == 0) {
            rect2.set(rect);
        } else if (this.orientation == 90) {
            rect2.set(rect.top, getImageHeight() - rect.right, rect.bottom, getImageHeight() - rect.left);
        } else if (this.orientation == 180) {
            rect2.set(getImageWidth() - rect.right, getImageHeight() - rect.bottom, getImageWidth() - rect.left, getImageHeight() - rect.top);
        } else {
            rect2.set(getImageWidth() - rect.bottom, rect.left, getImageWidth() - rect.top, rect.right);
        }
    }

    /**
     * Width as displayed: the stored height for 90 and 270, otherwise the stored width.
     */
    private int getRotatedWidth() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e3dbb65eeec3f06a04f8dbf9fa480b37", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "e3dbb65eeec3f06a04f8dbf9fa480b37")).intValue();
        } else if (this.orientation == 90 || this.orientation == 270) {
            return getImageHeight();
        } else {
            return getImageWidth();
        }
    }

    /**
     * Height as displayed: the stored width for 90 and 270, otherwise the stored height.
     */
    private int getRotatedHeight() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4383b724b5e9016791cb4a791c728911", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "4383b724b5e9016791cb4a791c728911")).intValue();
        } else if (this.orientation == 90 || this.orientation == 270) {
            return getImageWidth();
        } else {
            return getImageHeight();
        }
    }

    /**
     * Scale at which the whole displayed image fits the screen, the smaller of the two axis
     * ratios. A 4000x6000 image on a 1080x1920 screen gives min(0.27, 0.32) = 0.27. With the
     * screen size still 0 the scale is 0, and calculateSampleSize then returns 32.
     */
    private float getFitScale() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9f38233f50642a5d732a25c719d57e0a", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(params, this, redirect, false, "9f38233f50642a5d732a25c719d57e0a")).floatValue();
        }
        return Math.min(((float) screenWidth) / ((float) getRotatedWidth()), ((float) screenHeight) / ((float) getRotatedHeight()));
    }

    /**
     * Turns a display scale into a power-of-two subsampling factor. The scale is first multiplied
     * by dpi/density, which lowers it on screens denser than dpi. The rounded ratio of source to
     * scaled size, taking the smaller of the two axes, bounds the result. Scale 0.27 with density
     * 420 and dpi 160 gives 0.1029 and a 411x617 target for 4000x6000; both ratios round to 10,
     * and the result is 8.
     */
    private int calculateSampleSize(float f) {
        Object[] params = {Float.valueOf(f)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f351ea1f2dacee41371d51f41491c3f5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "f351ea1f2dacee41371d51f41491c3f5")).intValue();
        }
        int result = 1;
        if (this.density > 0.0f && this.dpi > 0) {
            f *= ((float) this.dpi) / this.density;
        }
        int rotatedWidth = (int) (((float) getRotatedWidth()) * f);
        int rotatedHeight = (int) (((float) getRotatedHeight()) * f);
        // A target that truncates to 0 in either axis returns 32 at once.
        if (rotatedWidth == 0 || rotatedHeight == 0) {
            return 32;
        }
        int ratio;
        // When neither checked axis is reduced, ratio is 1 and the result stays 1.
        if (getRotatedHeight() > rotatedHeight || getImageWidth() > rotatedWidth) {
            ratio = Math.round(((float) getRotatedHeight()) / ((float) rotatedHeight));
            int round = Math.round(((float) getRotatedWidth()) / ((float) rotatedWidth));
            if (ratio >= round) {
                ratio = round;
            }
        } else {
            ratio = 1;
        }
        // Largest power of two below the ratio
        while (true) {
            int doubled = result * 2;
            // Stops before the doubled value reaches ratio, so ratio 10 gives 8, ratio 8 gives 4,
            // and ratio 1 or 2 gives 1.
            if (doubled >= ratio) {
                return result;
            }
            result = doubled;
        }
    }

    /**
     * Reads the default display size into the static fields whenever either is still 0, then sets
     * density from the display's mean xdpi and ydpi and lowers dpi to it when smaller. A null
     * WindowManager leaves the screen size at 0.
     */
    private void readScreenMetrics(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "856b01e7bfbea05947f8bea3f73e6d80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "856b01e7bfbea05947f8bea3f73e6d80");
            return;
        }
        if (screenHeight == 0 || screenWidth == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }
        }
        DisplayMetrics displayMetrics2 = context.getResources().getDisplayMetrics();
        this.density = (displayMetrics2.xdpi + displayMetrics2.ydpi) / 2.0f;
        this.dpi = (int) Math.min(this.density, (float) this.dpi);
    }

    // Below API 21 region decoding must not run concurrently, so the write lock is used
    private Lock getDecoderLock() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "4bd598396956215078cbda3080af0cdc", 4611686018427387904L)) {
            return (Lock) PatchProxy.accessDispatch(params, this, redirect, false, "4bd598396956215078cbda3080af0cdc");
        } else if (Build.VERSION.SDK_INT >= 21) {
            return this.decoderLock.readLock();
        } else {
            return this.decoderLock.writeLock();
        }
    }
}
