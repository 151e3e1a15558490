/*
 * Decodes HEIF images into RGB_565 bitmaps and keeps a persistent record of image URLs that were
 * being decoded natively, so a crash in native code can be reported later. Callers get the shared
 * instance, check isNativeSupported and isHeic, then call decode, which buffers the stream, runs
 * HEIFDec and fills a pooled or new bitmap. recordFailedUrl and removeFailedUrl add and drop a URL
 * in a stored string set. appendCrashReport reads that set once per instance and then clears it.
 * Every method first checks PatchProxy and, if it reports support, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.android.libheif;

import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gifbitmap.DecodeException;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.ImageReportData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class HeifDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String MIC_URL_CHANNEL = "mic_url_channel";
    public static final String MIC_URL_SET = "mic_url_set";

    /**
     * Created lazily by whichever of the three storage-using methods runs first; it stays null if
     * creation throws.
     */
    public CIPStorageCenter storage;
    /**
     * Guards the read, modify and write of the stored URL set and the crashCheckPending flag.
     */
    public Object lock;
    /**
     * Starts true in the constructor and is cleared only after a report pass gets storage, reads
     * the set and empties it, so the check runs at most once per instance.
     */
    public boolean crashCheckPending;

    /**
     * Reads the whole stream into memory, then decodes it. Throws DecodeException when the item is not a
     * success, which keeps the bitmap size valid for the pool lookup.
     */
    public DecodeResult decode(InputStream is, BitmapPool bitmapPool){
        if (PatchProxy.isSupport(new Object[]{is, bitmapPool}, this, changeQuickRedirect, 4989525)) {
            return (DecodeResult) PatchProxy.accessDispatch(new Object[]{is, bitmapPool}, this, changeQuickRedirect, 4989525);
        }
        byte[] content = readBytes(is);
        long start = System.currentTimeMillis();
        HEIFItem item = HEIFDec.decode(content, content.length);
        if (!item.isSuccess()) {
            throw new DecodeException("decode error with code: " + item.getErrCode() + " subErr: " + item.getSubErrCode());
        }
        // A successful item can still carry a code, and it is passed back in the result.
        int resultCode = item.getErrCode();
        Bitmap bitmap = bitmapPool.get(item.getWidth(), item.getHeight(), Bitmap.Config.RGB_565);
        if (bitmap == null){
            bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.RGB_565);
        }
        // RGB_565 uses two bytes per pixel, so for a 100 by 50 image the data array must hold at
        // least 10000 bytes.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(item.getData()));
        return new DecodeResult(resultCode, bitmap);
    }

    public static class DecodeResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int errCode;
        public Bitmap bitmap;

        public DecodeResult(int errCode, Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{errCode, bitmap}, this, changeQuickRedirect, 6474863)) {
                PatchProxy.accessDispatch(new Object[]{errCode, bitmap}, this, changeQuickRedirect, 6474863);
                return;
            }
            this.errCode = errCode;
            this.bitmap = bitmap;
        }
    }


    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile HeifDecoder INSTANCE;

    public static HeifDecoder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14383217)) {
            return (HeifDecoder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14383217);
        }
        if (INSTANCE == null) {
            synchronized (HeifDecoder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HeifDecoder();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Defaults to false, and isNativeSupported returns false until something sets it to true.
     */
    public static boolean libraryLoaded = false;

    public HeifDecoder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11601098)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11601098);
            return;
        }
        lock = new Object();
        crashCheckPending = true;
    }

    public byte[] readBytes(InputStream is) {
        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, 10225174)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, 10225174);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[4096];
            int bytesRead = 0;
            // Copies in 4096-byte chunks until read returns -1; an empty stream yields an empty
            // array.
            while ((bytesRead = is.read(b, 0, b.length)) != -1) {
                bos.write(b, 0, bytesRead);
            }
        }catch (IOException e){
        }
        return bos.toByteArray();
    }

    public boolean isHeic(InputStream is){
        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, 12708771)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, 12708771);
        }
        String brand;
        try{
            // In an ISO base media file the ftyp box starts the file, and bytes 8 to 11 hold its
            // major brand.
            byte[] b = new byte[12];
            is.read(b);
            brand = new String(new byte[]{b[8], b[9], b[10], b[11]});
        }catch (Exception e){
            brand = "";
        } finally {
            try {
                // Precondition: the caller must have marked the stream, so that reset rewinds it
                // and a later decode reads it from the start.
                is.reset();
            } catch (IOException e) {
            }
        }
        return "heic".equals(brand);
    }

    public boolean isNativeSupported(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14891711)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14891711);
        }
        // Reads the primary ABI only, so a device listing arm64-v8a as a secondary ABI is treated
        // as unsupported.
        return Build.CPU_ABI.equals("arm64-v8a") && libraryLoaded;
    }

    public void appendCrashReport(ImageReportData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 14601719)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 14601719);
            return;
        }
        if (data == null) {
            return;
        }
        synchronized (lock){
            if (crashCheckPending){
                if (storage == null){
                    try{
                        storage = CIPStorageCenter.instance(null, MIC_URL_CHANNEL);
                    }catch (Exception e){

                        // Returns with crashCheckPending still true, so the next call tries again.
                        return;
                    }
                }
                Set<String> set = storage.getStringSet(MIC_URL_SET, new HashSet<String>());
                if (set.size() > 0) {
                    // Any URL still in the set was recorded and never removed, and it is reported
                    // under the native crash label.
                    data.extraInfo += " mic jni crash: " + set.toString();
                }
                // Emptying the stored set keeps the same URLs from being reported again after a
                // later start.
                storage.setStringSet(MIC_URL_SET, new HashSet<String>());
                crashCheckPending = false;
            }
        }
    }

    public void recordFailedUrl(String url, ImageReportData data){
        if (PatchProxy.isSupport(new Object[]{url, data}, this, changeQuickRedirect, 15467443)) {
            PatchProxy.accessDispatch(new Object[]{url, data}, this, changeQuickRedirect, 15467443);
            return;
        }
        // Runs the one-time report first, so URLs left over from earlier runs are reported and
        // cleared before this URL is stored.
        appendCrashReport(data);
        if (storage == null){
            try{
                storage = CIPStorageCenter.instance(null, MIC_URL_CHANNEL);
            }catch (Exception e){

                return;
            }
        }
        synchronized (lock){
            // Reads, changes and writes back under the lock so that concurrent record and remove
            // calls do not lose each other's updates.
            Set<String> set = storage.getStringSet(MIC_URL_SET, new HashSet<String>());
            set.add(url);
            storage.setStringSet(MIC_URL_SET, set);
        }
    }

    public void removeFailedUrl(String url, ImageReportData data){
        if (PatchProxy.isSupport(new Object[]{url, data}, this, changeQuickRedirect, 128740)) {
            PatchProxy.accessDispatch(new Object[]{url, data}, this, changeQuickRedirect, 128740);
            return;
        }
        appendCrashReport(data);
        if (storage == null){
            try{
                storage = CIPStorageCenter.instance(null, MIC_URL_CHANNEL);
            }catch (Exception e){

                return;
            }
        }
        synchronized (lock){
            Set<String> set = storage.getStringSet(MIC_URL_SET, new HashSet<String>());
            // Removing a URL that is not in the set leaves it unchanged, but the set is still
            // written back.
            set.remove(url);
            storage.setStringSet(MIC_URL_SET, set);
        }
    }

}
