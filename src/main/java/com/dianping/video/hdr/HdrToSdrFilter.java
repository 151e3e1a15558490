/*
 * Converts HDR video frames to SDR on the GPU as a fragment-shader filter. The constructor reads
 * config and sets three things: the HLG or PQ shader, a gamut matrix to BT.709 primaries, and a
 * luminance peak. onInit then looks up the shader's uniform locations. onPrepareDraw uploads the
 * current field values before each draw, so calls must run constructor, then onInit, then
 * onPrepareDraw. Each method first asks PatchProxy whether to redirect; when it does, the call is
 * dispatched there and the method's own body is skipped.
 */
package com.dianping.video.hdr;

import android.opengl.GLES20;

import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HdrToSdrFilter extends GPUImageFilter {
    /**
     * Shared by every method's guard. Each method passes it to PatchProxy.isSupport along with its
     * own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * HLG path for each pixel. bfiler lifts each channel to (1-b)x + b, so an input of 0 becomes
     * b. Each channel then goes through the ARIB B67 inverse OETF and a 1.2 power, and is scaled
     * by 8. The largest channel, floored at 1e-6 so the ratio below never divides by zero, goes
     * through hable and is normalised by hable(maxLuminance/100). All three channels are
     * multiplied by the same ratio, which keeps their proportions. The result is then multiplied
     * by gamutMat and re-encoded with the Rec.709 OETF, with alpha forced to 1.
     */
    public static final String hlgFragmentShader = "precision highp float;                          \n" +
            "uniform float maxLuminance;                     \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform mat3 gamutMat;\n" +
            "//Tone mapping - hable函数\n" +
            "float hable(float x)\n" +
            "{\n" +
            "    float a = 0.15, b = 0.5, c = 0.1, d = 0.2, e = 0.02, f = 0.3;\n" +
            "    return (x * (x * a + b * c) + d * e) / (x * (x * a + b) + d * f) - e / f;\n" +
            "}\n" +
            "\n" +
            "float ARIB_B67_A = 0.17883277;\n" +
            "float ARIB_B67_B = 0.28466892;\n" +
            "float ARIB_B67_C = 0.55991073;\n" +
            "highp float arib_b67_inverse_oetf(highp float x)\n" +
            "{\n" +
            "    x = max(x, 0.);\n" +
            "    if (x <= (1. /2.))\n" +
            "        x = (x * x) * (1. / 3.);\n" +
            "    else\n" +
            "        x = (exp((x - ARIB_B67_C) / ARIB_B67_A) + ARIB_B67_B) / 12.;\n" +
            "    return x;\n" +
            "}\n" +
            "highp float ootf(highp float x)\n" +
            "{\n" +
            "    return x < 0. ? x : pow(x, 1.2);\n" +
            "}\n" +
            "highp float arib_b67_eotf(highp float x)\n" +
            "{\n" +
            "    return ootf(arib_b67_inverse_oetf(x));\n" +
            "}\n" +
            " \n" +
            "#define FFMAX(a,b) ((a) > (b) ? (a) : (b))\n" +
            "#define FFMAX3(a,b,c) FFMAX(FFMAX(a,b),c)\n" +
            "\n" +
            "//光电转化函数\n" +
            "const float REC709_ALPHA = 1.09929682680944;\n" +
            "const float REC709_BETA = 0.018053968510807;\n" +
            "highp float rec_709_oetf(highp float x)\n" +
            "{\n" +
            "    x = max(x, 0.);\n" +
            "    if (x < REC709_BETA)\n" +
            "        x = x * 4.5;\n" +
            "    else\n" +
            "        x = REC709_ALPHA * pow(x, 0.45) - (REC709_ALPHA - 1.);\n" +
            "    return x;\n" +
            "}\n" +
            "\n" +
            "float Lb = 0.1;\n" +
            "float Lw = 302.0;\n" +
            "float sys_gamma = 1.001;\n" +
            "highp float bfiler(highp float x) {\n" +
            "    float b = sqrt(3.0 * pow((Lb/Lw), (1.0/sys_gamma)) );\n" +
            "    return max(0.0, ((1.0-b)*x + b) );\n" +
            "}\n" +
            "\n" +
            "void main(){                                    \n" +
            "    highp vec4 rgb = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    // 第一步：电 转线性光信号\n" +
            "    highp vec3 fragColor = 8. * vec3(arib_b67_eotf(bfiler(rgb.r)), arib_b67_eotf(bfiler(rgb.g)), arib_b67_eotf(bfiler(rgb.b)));\n" +
            "    // 第二步：HDR线性 ToneMapping映射转成 SDR线性\n" +
            "    highp float sig;\n" +
            "    highp float sig_orig;\n" +
            "    sig = FFMAX(FFMAX3(fragColor.r, fragColor.g, fragColor.b), 1e-6);\n" +
            "    sig_orig = sig;\n" +
            "    float peak = maxLuminance / 100.;\n" +
            "    sig = hable(sig) / hable(peak);\n" +
            "    fragColor.r = fragColor.r * (sig / sig_orig);\n" +
            "    fragColor.g = fragColor.g * (sig / sig_orig);\n" +
            "    fragColor.b = fragColor.b * (sig / sig_orig);\n" +
            "    // 第三步：色域映射\n" +
            "    fragColor = gamutMat * fragColor;\n" +
            "    // 第四步：逆线性光信号，变回电\n" +
            "    fragColor = vec3(rec_709_oetf(fragColor.r), rec_709_oetf(fragColor.g), rec_709_oetf(fragColor.b));\n" +
            "    gl_FragColor = vec4(fragColor.r, fragColor.g, fragColor.b, 1.);\n" +
            "}";

    /**
     * PQ path for each pixel. It is the same as the HLG shader except for the first step. Each
     * channel is decoded with the ST 2084 EOTF and scaled by 10000/maxFrameLuminance. At full code
     * the EOTF gives 1: xpow is 1, and both num and den are 0.1640625. With the constructor's
     * maxFrameLuminance of 100, full code therefore becomes 100 before tone mapping.
     */
    public static final String pqFragmentShader = "precision highp float;                          \n" +
            "uniform float maxLuminance;                     \n" +
            "uniform float maxFrameLuminance;                     \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform mat3 gamutMat;\n" +

            "\n" +
            "//电光转化函数\n" +
            "highp float ST2084_M1 = 0.1593017578125;\n" +
            "const float ST2084_M2 = 78.84375;\n" +
            "const float ST2084_C1 = 0.8359375;\n" +
            "const float ST2084_C2 = 18.8515625;\n" +
            "const float ST2084_C3 = 18.6875;\n" +
            "highp float st_2084_eotf(highp float x)\n" +
            "{\n" +
            "    highp float xpow = pow(x, float(1. / ST2084_M2));\n" +
            "    highp float num = max(xpow - ST2084_C1, 0.);\n" +
            "    highp float den = max(ST2084_C2 - ST2084_C3 * xpow, 0.);\n" +
            "    return pow(num/den, 1. / ST2084_M1);\n" +
            "}\n" +
            "\n" +
            "//Tone mapping - hable函数\n" +
            "float hable(float x)\n" +
            "{\n" +
            "    float a = 0.15, b = 0.5, c = 0.1, d = 0.2, e = 0.02, f = 0.3;\n" +
            "    return (x * (x * a + b * c) + d * e) / (x * (x * a + b) + d * f) - e / f;\n" +
            "}\n" +
            "\n" +
            "//光电转化函数\n" +
            "const float REC709_ALPHA = 1.09929682680944;\n" +
            "const float REC709_BETA = 0.018053968510807;\n" +
            "highp float rec_709_oetf(highp float x)\n" +
            "{\n" +
            "    x = max(x, 0.);\n" +
            "    if (x < REC709_BETA)\n" +
            "        x = x * 4.5;\n" +
            "    else\n" +
            "        x = REC709_ALPHA * pow(x, 0.45) - (REC709_ALPHA - 1.);\n" +
            "    return x;\n" +
            "}\n" +
            "#define FFMAX(a,b) ((a) > (b) ? (a) : (b))\n" +
            "#define FFMAX3(a,b,c) FFMAX(FFMAX(a,b),c)\n" +
            "\n" +
            "void main(){                                    \n" +
            "    highp vec4 rgb = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    // 第一步：电 转线性光信号\n" +
            "    float ST2084_PEAK_LUMINANCE = 10000.;\n" +
            "    float to_linear_scale = ST2084_PEAK_LUMINANCE / maxFrameLuminance;\n" +
            "    highp vec3 fragColor = to_linear_scale * vec3(st_2084_eotf(rgb.r), st_2084_eotf(rgb.g), st_2084_eotf(rgb.b));\n" +
            "    // 第二步：HDR线性 ToneMapping映射转成 SDR线性\n" +
            "    highp float sig;\n" +
            "    highp float sig_orig;\n" +
            "    sig = FFMAX(FFMAX3(fragColor.r, fragColor.g, fragColor.b), 1e-6);\n" +
            "    sig_orig = sig;\n" +
            "    float peak = maxLuminance / 100.;\n" +
            "    sig = hable(sig) / hable(peak);\n" +
            "    fragColor.r = fragColor.r * (sig / sig_orig);\n" +
            "    fragColor.g = fragColor.g * (sig / sig_orig);\n" +
            "    fragColor.b = fragColor.b * (sig / sig_orig);\n" +
            "    // 第三步：色域映射\n" +
            "    fragColor = gamutMat * fragColor;\n" +
            "    // 第四步：逆线性光信号，变回电\n" +
            "    fragColor = vec3(rec_709_oetf(fragColor.r), rec_709_oetf(fragColor.g), rec_709_oetf(fragColor.b));\n" +
            "    gl_FragColor = vec4(fragColor, 1.);\n" +
            "}";


    /**
     * Filled in by onInit. glGetUniformLocation returns -1 for a name that is not active in the
     * linked program, as maxFrameLuminance is in the HLG shader. OpenGL ES silently ignores
     * uploads to location -1.
     */
    public int maxLuminanceLocation;
    public int maxFrameLuminanceLocation;

    public int gamutMatLocation;
    /**
     * Tone-curve peak. The shader divides it by 100, so the default 1000 gives a peak of 10, and a
     * linear maximum of 10 maps to hable(10)/hable(10) = 1. The constructor replaces it with
     * config.maxLuminance only when that value is positive.
     */
    public int maxLuminance = 1000;
    /**
     * Only the PQ shader reads this, as the divisor of 10000.
     */
    public float maxFrameLuminance;
    public HdrStaticInfo config;
    /**
     * Column-major 3x3 matrix uploaded to gamutMat. It starts as identity, and the constructor
     * replaces it through setGamutMatrix.
     */
    public float[] gamutMatrix = new float[]{
            1, 0, 0,
            0, 1, 0,
            0, 0, 1
    };



    public HdrToSdrFilter(HdrStaticInfo config) {
        Object[] args = {config};
        ChangeQuickRedirect redirect = HdrToSdrFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 200520)) {
            PatchProxy.accessDispatch(args, this, redirect, 200520);
            return;
        }
        this.config = config;
        // The vertex shader passes positions and texture coordinates through unchanged. The
        // fragment shader is chosen by config.hlgEnabled.
        setShaders("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", config.hlgEnabled? hlgFragmentShader:pqFragmentShader);
        // Source primaries follow the same flag as the shader choice: BT.2020 for HLG and DCI-P3
        // for PQ, both converted to BT.709 for the shader's gamut step.
        setGamutMatrix(config.primariesConversionMatrix(config.hlgEnabled? HdrStaticInfo.bt2020Primaries:HdrStaticInfo.dciP3Primaries, HdrStaticInfo.bt709Primaries));
        if (config.maxLuminance > 0) {
            maxLuminance = config.maxLuminance;
        }
        // Always fixed at 100 here, whatever config holds; only a later write to the public field
        // changes it.
        maxFrameLuminance = 100;
    }

    @Override
    public void onInit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = HdrToSdrFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14231869)) {
            PatchProxy.accessDispatch(args, this, redirect, 14231869);
            return;
        }
        // super.onInit() must run first, because the lookups below use the program handle in
        // mGLProgId.
        super.onInit();
        maxLuminanceLocation = GLES20.glGetUniformLocation(mGLProgId, "maxLuminance");
        maxFrameLuminanceLocation = GLES20.glGetUniformLocation(mGLProgId, "maxFrameLuminance");

        gamutMatLocation = GLES20.glGetUniformLocation(mGLProgId, "gamutMat");
    }

    @Override
    public void onPrepareDraw() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = HdrToSdrFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11758909)) {
            PatchProxy.accessDispatch(args, this, redirect, 11758909);
            return;
        }
        // Values are re-sent before every draw, so a change to maxLuminance, maxFrameLuminance or
        // gamutMatrix takes effect on the next frame. Like every GLES20 call, this needs the
        // filter's GL context to be current.
        super.onPrepareDraw();
        GLES20.glUniform1f(maxLuminanceLocation, maxLuminance);
        GLES20.glUniform1f(maxFrameLuminanceLocation, maxFrameLuminance);
        GLES20.glUniformMatrix3fv(gamutMatLocation, 1, false, gamutMatrix, 0);
    }

    /**
     * Reads mat as mat[row][col], and mat must be at least 3x3. The copy is transposed so the
     * upload can pass transpose as false; for example, mat[0][1] lands at index 3. A new array
     * replaces the field instead of overwriting the old one.
     */
    public void setGamutMatrix(float[][] mat) {
        Object[] args = {mat};
        ChangeQuickRedirect redirect = HdrToSdrFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 192580)) {
            PatchProxy.accessDispatch(args, this, redirect, 192580);
            return;
        }
        // column-major order as expected by glUniformMatrix3fv
        gamutMatrix = new float[]{
                mat[0][0], mat[1][0], mat[2][0],
                mat[0][1], mat[1][1], mat[2][1],
                mat[0][2], mat[1][2], mat[2][2]
        };
    }
}
