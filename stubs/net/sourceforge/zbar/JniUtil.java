// Stands in for the native barcode reader (libzbar's JNI wrapper); decodes with the zxing core library instead.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a luminance plane with zxing readers rather than native code: a QR or one-dimensional
 * read stores its format name, and a QR read its corners, in fields the getters return, so each
 * getter reflects the latest read of its kind; a failed read (bad size, nothing found, any decoder
 * exception) returns null with that format reset to NONE. Resize and rot90 scale or turn a plane.
 */
public class JniUtil {
    private String qrFormat = "NONE";
    private String barcodeFormat = "NONE";
    private int[] qrCorner;

    /** Reads a QR code from a luminance plane; null when none is found. Corners go to cornerPoints as count, x, y... */
    public String MTQRcodeReader(int width, int height, byte[] data, int[] cornerPoints) {
        qrFormat = "NONE";
        qrCorner = null;
        Result result = decode(new QRCodeReader(), width, height, data);
        if (result == null) {
            return null;
        }
        qrFormat = "QRCODE";
        ResultPoint[] points = result.getResultPoints();
        int count = points == null ? 0 : points.length;
        int[] corner = new int[Math.max(8, count * 2)];
        for (int i = 0; i < count; i++) {
            corner[2 * i] = (int) points[i].getX();
            corner[2 * i + 1] = (int) points[i].getY();
        }
        qrCorner = corner;
        if (cornerPoints != null && cornerPoints.length > 0) {
            cornerPoints[0] = count;
            for (int i = 0; i < count && 2 * i + 2 < cornerPoints.length; i++) {
                cornerPoints[2 * i + 1] = corner[2 * i];
                cornerPoints[2 * i + 2] = corner[2 * i + 1];
            }
        }
        return result.getText();
    }

    /** Reads a one-dimensional barcode; null when none is found. */
    public String MTOnedReader(int width, int height, byte[] data, int flag) {
        barcodeFormat = "NONE";
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result = decode(new MultiFormatOneDReader(hints), width, height, data);
        if (result == null) {
            return null;
        }
        barcodeFormat = formatName(result.getBarcodeFormat());
        return result.getText();
    }

    public int[] GetQRcodeCorner() {
        return qrCorner;
    }

    public String getQRcodeFormat() {
        return qrFormat;
    }

    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    /** Scales the plane src (srcWidth x srcHeight) into dst (dstWidth x dstHeight), nearest pixel. */
    public void resize(int srcWidth, int srcHeight, byte[] src, int dstWidth, int dstHeight, byte[] dst) {
        for (int y = 0; y < dstHeight; y++) {
            int sy = y * srcHeight / dstHeight;
            for (int x = 0; x < dstWidth; x++) {
                dst[y * dstWidth + x] = src[sy * srcWidth + x * srcWidth / dstWidth];
            }
        }
    }

    /** Turns the plane (width x height) a quarter clockwise in place; it is then height x width. */
    public void rot90(int width, int height, byte[] data) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        System.arraycopy(rotated, 0, data, 0, rotated.length);
    }

    private static Result decode(com.google.zxing.Reader reader, int width, int height, byte[] data) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String formatName(BarcodeFormat format) {
        switch (format) {
            case CODE_39: return "CODE39";
            case CODE_93: return "CODE93";
            case CODE_128: return "CODE128";
            case EAN_8: return "EAN8";
            case EAN_13: return "EAN13";
            case ITF: return "I25";
            case UPC_A: return "UPCA";
            case UPC_E: return "UPCE";
            case CODABAR: return "CODABAR";
            case RSS_14: return "RSS14";
            case RSS_EXPANDED: return "RSSEXPANDED";
            default: return format.name();
        }
    }
}
