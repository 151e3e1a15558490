/*
 * Parses a packed byte record into three chromaticity primaries, a white point and a luminance
 * value, and builds 3x3 colour matrices from chromaticity x,y coordinates. parseStaticInfo fills
 * the shared fields primaries, whitePoint and maxLuminance. computeRgbToXyzMatrix reads those
 * fields, so it needs a successful parse first, which hasValidInfo checks.
 * primariesConversionMatrix instead takes primary tables such as the static constants and chains
 * primariesToXyz, invert3x3 and multiply3x3, always against the fixed D65 white point. Every
 * method except hasValidInfo first asks PatchProxy.isSupport and, when it answers true, returns
 * what accessDispatch gives instead of running its own body.
 */
package com.dianping.video.hdr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class HdrStaticInfo {

    /**
     * Every method except hasValidInfo passes this to PatchProxy.isSupport; when that reports
     * support, the method's result comes from PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String STATIC_INFO_TAG = "hdr-static-info";

    public boolean pqEnabled;
    public boolean hlgEnabled;

    /**
     * Six floats as x,y pairs. After parsing they are ordered by descending x, so the layout
     * matches the R,G,B order of the constant tables. Null until parseStaticInfo gets past its
     * reads.
     */
    public float[] primaries;
    /**
     * One x,y pair from the buffer; null until a parse gets past its reads.
     */
    public float[] whitePoint;
    public int maxLuminance;

    //Red green blue
    public static final float[] bt2020Primaries = {
            0.708f, 0.292f,   //R
            0.170f, 0.797f,   //G
            0.131f, 0.046f    //B
    };

    //Red green blue
    public static final float[] dciP3Primaries = {
            0.680f, 0.320f,   //R
            0.265f, 0.690f,   //G
            0.150f, 0.060f    //B
    };

    //Red green blue
    public static final float[] bt709Primaries = {
            0.640f, 0.330f,   //R
            0.300f, 0.600f,   //G
            0.150f, 0.060f    //B
    };

    /**
     * x,y of the white point used by primariesToXyz, whatever the parsed whitePoint holds.
     */
    public static final float[] d65WhitePoint = {0.3127f, 0.3290f};

    public HdrStaticInfo(boolean pqEnabled, boolean hlgEnabled) {
        // The booleans are boxed as Byte 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(pqEnabled ? (byte) 1 : (byte) 0), new Byte(hlgEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5966284)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pqEnabled ? (byte) 1 : (byte) 0), new Byte(hlgEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5966284);
            return;
        }
        this.pqEnabled = pqEnabled;
        this.hlgEnabled = hlgEnabled;
    }

    public void parseStaticInfo(ByteBuffer byteBuffer) {
        if (PatchProxy.isSupport(new Object[]{byteBuffer}, this, changeQuickRedirect, 14783572)) {
            PatchProxy.accessDispatch(new Object[]{byteBuffer}, this, changeQuickRedirect, 14783572);
            return;
        }
        if(byteBuffer==null){
            return;
        }
        try {
            // array() returns the whole backing array, ignoring the buffer's position and limit. A
            // buffer without an accessible array throws here and lands in the catch.
            byte[] data = byteBuffer.array();
            int[] result = new int[data.length];
            // Turns each signed byte into its unsigned value, e.g. (byte)0xC3 = -61 becomes 256 -
            // 61 = 195.
            for (int i = 0; i < data.length; i++) {
                int num = data[i];
                if (num >= 0) {
                    result[i] = num;
                } else {
                    result[i] = 256 + num;
                }
            }
            // Only an empty array is skipped here. The reads below need at least 23 bytes; a
            // shorter array throws before any field is assigned, so the fields keep their previous
            // values.
            if (result.length > 0) {
                //R G B W
                float rx = ((result[2] << 8) | (result[1] & 0xff)) / 50000f;
                // Like rx above, each coordinate is a 16-bit little-endian value (low byte at the
                // lower index) divided by 50000f. Bytes 1-2 through 15-16 give rx, ry, gx, gy, bx,
                // by, wx, wy. Example: byte 1 = 0x00 and byte 2 = 0x01 give 256 / 50000 = 0.00512.
                float ry = ((result[4] << 8) | (result[3] & 0xff)) / 50000f;
                float gx = ((result[6] << 8) | (result[5] & 0xff)) / 50000f;
                float gy = ((result[8] << 8) | (result[7] & 0xff)) / 50000f;
                float bx = ((result[10] << 8) | (result[9] & 0xff)) / 50000f;
                float by = ((result[12] << 8) | (result[11] & 0xff)) / 50000f;
                float wx = ((result[14] << 8) | (result[13] & 0xff)) / 50000f;
                float wy = ((result[16] << 8) | (result[15] & 0xff)) / 50000f;

                // Two more 16-bit values, from bytes 17-18 and bytes 21-22. Bytes 0, 19 and 20 are
                // never read.
                int maxLuminanceTemp = (result[18] << 8) | (result[17] & 0xff);
                int maxcontentlightlevel = (result[22] << 8) | (result[21] & 0xff);

                primaries = new float[]{rx, ry, gx, gy, bx, by};
                // These swaps sort the three pairs by descending x. Example: x values 0.170,
                // 0.708, 0.131 are first swapped to 0.708, 0.170, 0.131. The checks below then
                // find 0.708 > 0.131 and 0.170 > 0.131, so nothing else moves.
                if (primaries[0] < primaries[2]) {
                    primaries = new float[]{primaries[2], primaries[3], primaries[0], primaries[1], primaries[4], primaries[5]};
                }
                // If the third x beats the first, that pair moves to the front and the other two
                // keep their order. Otherwise only the last two may need swapping.
                if (primaries[0] < primaries[4]) {
                    primaries = new float[]{primaries[4], primaries[5], primaries[0], primaries[1], primaries[2], primaries[3]};
                } else if (primaries[2] < primaries[4]) {
                    primaries = new float[]{primaries[0], primaries[1], primaries[4], primaries[5], primaries[2], primaries[3]};
                }
                whitePoint = new float[]{wx, wy};
                // A nonzero value at bytes 21-22 wins; bytes 17-18 are the fallback.
                maxLuminance = maxcontentlightlevel != 0 ? maxcontentlightlevel : maxLuminanceTemp;
            }
        } catch (Exception e) {
            // Any failure, including an array that is too short, is only printed, and the method
            // returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Converts chromaticity x,y to XYZ with Y fixed at 1: [x/y, 1, (1-x-y)/y]. For D65 (0.3127,
     * 0.3290) this gives about [0.9505, 1, 1.0891]. y = 0 yields infinity or NaN, not an
     * exception.
     */
    public final float[] xyToXyz(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, 8504110)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, 8504110);
        }
        return new float[]{x / y, 1, (1 - x - y) / y};
    }

    public final float[] crossProduct(float[] x, float[] y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 14371783)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 14371783);
        }
        return new float[]{x[1] * y[2] - x[2] * y[1], x[2] * y[0] - x[0] * y[2], x[0] * y[1] - x[1] * y[0]};
    }

    public final float dotProduct(float[] x, float[] y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 14318431)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 14318431)).floatValue();
        }
        return x[0] * y[0] + x[1] * y[1] + x[2] * y[2];
    }

    /**
     * ad - bc, the determinant of [[a,b],[c,d]].
     */
    public final float determinant2(float a, float b, float c, float d) {
        if (PatchProxy.isSupport(new Object[]{new Float(a), new Float(b), new Float(c), new Float(d)}, this, changeQuickRedirect, 14879347)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Float(a), new Float(b), new Float(c), new Float(d)}, this, changeQuickRedirect, 14879347)).floatValue();
        }
        return (a * d) - (b * c);
    }

    /**
     * Cofactor expansion along the first row, with each 2x2 minor from determinant2.
     */
    public final float determinant3(float[][] matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, 16245328)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, 16245328)).floatValue();
        }
        return (matrix[0][0] * determinant2(matrix[1][1], matrix[1][2], matrix[2][1], matrix[2][2])) + 0.0f -
                (matrix[0][1] * determinant2(matrix[1][0], matrix[1][2], matrix[2][0], matrix[2][2])) +
                (matrix[0][2] * determinant2(matrix[1][0], matrix[1][1], matrix[2][0], matrix[2][1]));
    }

    /**
     * Adjugate divided by the determinant. Each entry is a 2x2 minor whose argument order already
     * carries both the cofactor sign and the transpose. A singular matrix gives det = 0 and
     * entries of infinity or NaN rather than an exception.
     */
    public final float[][] invert3x3(float[][] matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, 11513237)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, 11513237);
        }
        float[][] result = new float[3][3];
        float det = determinant3(matrix);
        result[0][0] = determinant2(matrix[1][1], matrix[1][2], matrix[2][1], matrix[2][2]) / det;
        result[0][1] = determinant2(matrix[0][2], matrix[0][1], matrix[2][2], matrix[2][1]) / det;
        result[0][2] = determinant2(matrix[0][1], matrix[0][2], matrix[1][1], matrix[1][2]) / det;
        result[1][0] = determinant2(matrix[1][2], matrix[1][0], matrix[2][2], matrix[2][0]) / det;
        result[1][1] = determinant2(matrix[0][0], matrix[0][2], matrix[2][0], matrix[2][2]) / det;
        result[1][2] = determinant2(matrix[0][2], matrix[0][0], matrix[1][2], matrix[1][0]) / det;
        result[2][0] = determinant2(matrix[1][0], matrix[1][1], matrix[2][0], matrix[2][1]) / det;
        result[2][1] = determinant2(matrix[0][1], matrix[0][0], matrix[2][1], matrix[2][0]) / det;
        result[2][2] = determinant2(matrix[0][0], matrix[0][1], matrix[1][0], matrix[1][1]) / det;
        return result;
    }

    /**
     * Row-by-column product matrix1 × matrix2. Order matters: applied to a vector, matrix2 acts
     * first.
     */
    public final float[][] multiply3x3(float[][] matrix1, float[][] matrix2) {
        if (PatchProxy.isSupport(new Object[]{matrix1, matrix2}, this, changeQuickRedirect, 3430841)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{matrix1, matrix2}, this, changeQuickRedirect, 3430841);
        }
        float[][] result = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dot = 0;
                for (int k = 0; k < 3; k++) {
                    dot += matrix1[i][k] * matrix2[k][j];
                }
                result[i][j] = dot;
            }
        }
        return result;
    }

    public final float[][] transpose3x3(float[][] matrix) {
        if (PatchProxy.isSupport(new Object[]{matrix}, this, changeQuickRedirect, 4492212)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{matrix}, this, changeQuickRedirect, 4492212);
        }
        float[][] result = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                result[i][j] = matrix[j][i];
            }
        }
        return result;
    }

    /**
     * Matrix times a column vector.
     */
    public final float[] multiplyVector(float[][] matrix, float[] vector) {
        if (PatchProxy.isSupport(new Object[]{matrix, vector}, this, changeQuickRedirect, 11650202)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{matrix, vector}, this, changeQuickRedirect, 11650202);
        }
        float[] result = new float[3];
        result[0] = matrix[0][0] * vector[0] + matrix[0][1] * vector[1] + matrix[0][2] * vector[2];
        result[1] = matrix[1][0] * vector[0] + matrix[1][1] * vector[1] + matrix[1][2] * vector[2];
        result[2] = matrix[2][0] * vector[0] + matrix[2][1] * vector[1] + matrix[2][2] * vector[2];
        return result;
    }

    /**
     * Each x,y pair becomes an XYZ row, and the transpose turns those rows into columns, so column
     * j holds primary j.
     */
    public final float[][] xyPairsToMatrix(float[] primaries) {
        if (PatchProxy.isSupport(new Object[]{primaries}, this, changeQuickRedirect, 10679901)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{primaries}, this, changeQuickRedirect, 10679901);
        }
        float[][] xyzMatrix = new float[3][3];
        xyzMatrix[0] = xyToXyz(primaries[0], primaries[1]);
        xyzMatrix[1] = xyToXyz(primaries[2], primaries[3]);
        xyzMatrix[2] = xyToXyz(primaries[4], primaries[5]);
        return transpose3x3(xyzMatrix);
    }

    /**
     * Builds the matrix from Xr, Yr and Zr = 1 - Xr - Yr. scaleY and scaleX divide by zero when Yr
     * or Xr is 1, which makes the matching rows infinite.
     */
    public final float[][] chromaticityToMatrix(float Xr, float Yr) {
        if (PatchProxy.isSupport(new Object[]{new Float(Xr), new Float(Yr)}, this, changeQuickRedirect, 6313963)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{new Float(Xr), new Float(Yr)}, this, changeQuickRedirect, 6313963);
        }
        float[][] result = new float[3][3];
        float oneMinusXr = 1 - Xr;
        float Zr = oneMinusXr - Yr;
        float scaleY = 1 / (2 - Yr * 2);
        float scaleX = 1 / (2 - Xr * 2);
        result[0][0] = Xr;
        result[0][1] = Zr;
        result[0][2] = Yr;
        result[1][0] = -Xr * scaleY;
        result[1][1] = -Zr * scaleY;
        result[1][2] = (1 - Yr) * scaleY;
        result[2][0] = oneMinusXr * scaleX;
        result[2][1] = -Zr * scaleX;
        result[2][2] = -Yr * scaleX;
        return result;
    }

    /**
     * Reads the parsed primaries and whitePoint, so it throws NullPointerException before a parse
     * has assigned them; check hasValidInfo first.
     */
    public float[][] computeRgbToXyzMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3397225)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3397225);
        }
        float[] xr = xyToXyz(primaries[0], primaries[1]);
        float[] xg = xyToXyz(primaries[2], primaries[3]);
        float[] xb = xyToXyz(primaries[4], primaries[5]);
        float[] xw = xyToXyz(whitePoint[0], whitePoint[1]);
        float[] X = new float[]{xr[0], xg[0], xb[0]};
        float[] Y = new float[]{xr[1], xg[1], xb[1]};
        float[] Z = new float[]{xr[2], xg[2], xb[2]};
        // dotProduct(a, crossProduct(b, c)) is the 3x3 determinant with rows a, b, c. So Sr and Sg
        // are Cramer's-rule solutions of xw = Sr·xr + Sg·xg + Sb·xb for the red and green weights.
        // The shared denominator is zero when the three primaries' XYZ vectors are linearly
        // dependent.
        float Sr = dotProduct(xw, crossProduct(xg, xb)) / dotProduct(X, crossProduct(Y, Z));
        float Sg = dotProduct(xw, crossProduct(xb, xr)) / dotProduct(X, crossProduct(Y, Z));
        // The two weights go to chromaticityToMatrix as Xr and Yr, and that matrix is then
        // inverted.
        return invert3x3(chromaticityToMatrix(Sr, Sg));
    }

    // Scales the primaries matrix so that it maps RGB white to the D65 white point
    public final float[][] primariesToXyz(float[] primaries) {
        if (PatchProxy.isSupport(new Object[]{primaries}, this, changeQuickRedirect, 1778534)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{primaries}, this, changeQuickRedirect, 1778534);
        }
        float[][] primariesMatrix = xyPairsToMatrix(primaries);
        float[] whitePointXyz = xyToXyz(d65WhitePoint[0], d65WhitePoint[1]);
        // s solves primariesMatrix · s = white XYZ. After column j is scaled by s[j], the result
        // times [1,1,1] equals the D65 XYZ.
        float[] s = multiplyVector(invert3x3(primariesMatrix), whitePointXyz);
        float[][] result = new float[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                result[i][j] = primariesMatrix[i][j] * s[j];
            }
        }
        return result;
    }

    /**
     * Maps XYZ back to RGB for the given primaries. It is singular whenever primariesToXyz is.
     */
    public final float[][] primariesToXyzInverse(float[] primaries) {
        if (PatchProxy.isSupport(new Object[]{primaries}, this, changeQuickRedirect, 16073416)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{primaries}, this, changeQuickRedirect, 16073416);
        }
        float[][] matrix = primariesToXyz(primaries);
        return invert3x3(matrix);
    }

    /**
     * XYZ is the bridge: src RGB goes to XYZ, then XYZ goes to dst RGB. Passing the same table for
     * both gives the identity up to float rounding. For example, (bt709Primaries, bt2020Primaries)
     * yields a matrix from BT.709 RGB to BT.2020 RGB.
     */
    public float[][] primariesConversionMatrix(float[] src, float[] dst) {
        if (PatchProxy.isSupport(new Object[]{src, dst}, this, changeQuickRedirect, 4784707)) {
            return (float[][]) PatchProxy.accessDispatch(new Object[]{src, dst}, this, changeQuickRedirect, 4784707);
        }
        float[][] matrix = multiply3x3(primariesToXyzInverse(dst), primariesToXyz(src));
        return matrix;
    }

    /**
     * Parsing sorts by descending x, and coordinates are never negative. So primaries[0] == 0
     * means every primary x was zero.
     */
    public boolean hasValidInfo() {
        return primaries != null && whitePoint != null && primaries[0] != 0 && whitePoint[0] != 0;
    }

    /**
     * Prints only the primaries. Each value is followed by " ,", so the output ends with " ,}",
     * e.g. {0.708 ,0.292 ,0.17 ,0.797 ,0.131 ,0.046 ,}.
     */
    public String toString2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10110658)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10110658);
        }
        if (primaries == null || primaries.length == 0) {
            return "null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (float i : primaries) {
            stringBuilder.append(i);
            stringBuilder.append(" ,");
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
