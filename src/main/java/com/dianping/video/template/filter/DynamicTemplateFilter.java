/*
 * Composites an animated template over a background frame on the GPU. The template texture holds
 * colour in one horizontal half and a mask in the other, and the fragment shader outputs
 * background × (1 − mask) + colour. Setters store rotation, scale mode, aspect mode, sizes and
 * layout flags in fields. onInit looks up the uniform locations once, onPrepareDraw uploads the
 * stored values on each draw, and draw does nothing until a template texture id other than -1 has
 * been set.
 */
package com.dianping.video.template.filter;

import android.opengl.GLES20;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;

//动态模版
public class DynamicTemplateFilter extends BaseGlFilter {
    public static final String TAG = "DynamicTemplateFilter";
    /**
     * Passes the vertex position through unchanged and forwards the texture coordinate to the
     * fragment stage.
     */
    public static final String VERTEX_SHADER =
                    "attribute vec4 position;\n" +
                    "attribute vec2 texCoord;\n" +
                    "\n" +
                    "varying vec2 texCoordVarying;\n" +
                    "\n" +
                    "void main() {\n" +
                    "  gl_Position = position;\n" +
                    "  texCoordVarying = texCoord;\n" +
                    "}";

    /**
     * For each pixel, the shader first rotates the coordinate by direction degrees about the
     * centre, measured in framebuffer pixels. For scaleType 7 it then stretches y to fit the
     * width: texSize 1000x500 in fboSize 1000x1000 gives scale 2 and yoffset 0.5, so y from 0.25
     * to 0.75 maps to 0 to 1 and the rest falls outside. Outside the open (0,1) square, colour and
     * mask stay black and the background shows unchanged. Inside, x is halved to pick the left or
     * right half of the template. The background is sampled with y flipped when isRightDirection
     * is 0.
     */
    public static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "varying highp vec2 texCoordVarying;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture1;\n" +
                    "uniform int isAlphaLeft;\n" +
                    "uniform int isRightDirection;\n" +
                    "uniform vec2 texSize;\n" +
                    "uniform vec2 fboSize;\n" +
                    "uniform int scaleType;\n" +
                    "uniform int direction;\n" +
                    "uniform int aspectType;\n" +
                    "\n" +
                    "const vec4 black = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                    "const vec2 boundMin = vec2(0.0, 0.0);\n" +
                    "const vec2 boundMax = vec2(1.0, 1.0);\n" +
                    "const float PI = 3.1415926;\n" +
                    "\n" +
                    "const int scaleFitWidth = 7;\n" +
                    "const int squareAspect = 1;\n" +
                    "bool inBounds(vec2 p) {\n" +
                    "    return all(lessThan(boundMin, p)) && all(lessThan(p, boundMax));\n" +
                    "}\n" +
                    "\n" +
                    "vec2 fitWidthTexCoord(){\n" +
                    "    float height = texSize.y * (fboSize.x / texSize.x);\n" +
                    "    float scale = fboSize.y / height;\n" +
                    "    float yoffset = (scale - 1.) / 2.;\n" +
                    "    return texCoordVarying * vec2(1., scale) - vec2(0., yoffset);\n" +
                    "}\n" +
                    "\n" +
                    "vec2 fixedFitWidthTexCoord(vec2 texCoordEffect){\n" +
                    "       float height = texSize.y * (fboSize.x / texSize.x);\n" +
                    "       float scale = fboSize.y / height;\n" +
                    "       float yoffset = (scale - 1.) / 2.;\n" +
                    "       return texCoordEffect * vec2(1., scale) - vec2(0., yoffset);\n" +
                    "    }\n" +
                    "\n" +
                    "void main(){\n" +
                    "    vec2 texCoordEffect = texCoordVarying;\n" +
                    "\n" +
                    "    float scale = 1.;\n" +
                    "    if (direction == 90 || direction == 270) {\n" +
                    "       scale = fboSize.y/fboSize.x;\n" +
                    "    }\n" +
                    "    if (aspectType == squareAspect) {\n" +
                    "       scale = 1.;\n" +
                    "    }\n" +
                    "\n" +
                    "    if (direction > 0) {\n" +
                    "       vec2 center = vec2(0.5);\n" +
                    "       vec2 fbov = (texCoordVarying - center) * fboSize;\n" +
                    "       float hypot = sqrt(fbov.x * fbov.x + fbov.y * fbov.y);\n" +
                    "       float baseAngle = atan(fbov.y, fbov.x);\n" +
                    "       float angle = float(direction) * PI / 180.0;\n" +
                    "       vec2 rot = vec2(hypot * cos(baseAngle + angle), hypot * sin(baseAngle + angle));\n" +
                    "       texCoordEffect = rot/vec2(scale, scale)/fboSize + center;\n" +
                    "    }\n" +
                    "\n" +
                    "   if (scaleType == scaleFitWidth) {\n" +
                    "       texCoordEffect = fixedFitWidthTexCoord(texCoordEffect);\n" +
                    "    }\n" +
                    "\n" +
                    "    vec4 inputColor = black;\n" +
                    "    vec4 maskColor = black;\n" +
                    "    if (inBounds(texCoordEffect)) {\n" +
                    "        vec2 inputuv  = vec2(0.5 * texCoordEffect.x, texCoordEffect.y);\n" +
                    "        vec2 maskuv = vec2(0.5 + 0.5 * texCoordEffect.x, texCoordEffect.y);\n" +
                    "        if(isAlphaLeft == 1){\n" +
                    "           inputuv = vec2(0.5 + 0.5 * texCoordEffect.x, texCoordEffect.y);\n" +
                    "           maskuv = vec2(0.5 * texCoordEffect.x, texCoordEffect.y);\n" +
                    "        }\n" +
                    "        inputColor = texture2D(inputImageTexture1, inputuv);\n" +
                    "        maskColor = texture2D(inputImageTexture1, maskuv);\n" +
                    "    }\n" +
                    "\n" +
                    "    vec2 texCoord = texCoordVarying;\n" +
                    "    if(isRightDirection == 0){\n" +
                    "         texCoord = vec2(texCoordVarying.x, 1.0 - texCoordVarying.y);\n" +
                    "    }\n" +
                    "\n" +
                    "    vec4 bgcolor = texture2D(inputImageTexture, texCoord);\n" +
                    "    gl_FragColor = vec4(bgcolor.rgb * (vec3(1.0) - maskColor.rgb) + inputColor.rgb, 1.0);\n" +
                    "}";

    /**
     * Consulted by each PatchProxy.isSupport check below; when it reports support for a method id,
     * accessDispatch runs instead and the method body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Template texture id; -1 means none, and draw then returns without drawing.
     */
    public int templateTexture;
    /**
     * Uniform locations such as this one are filled in onInit; glGetUniformLocation yields -1 for
     * a name the linked program does not expose.
     */
    public int alphaLeftLocation;
    /**
     * Sent as 1 or 0 to isAlphaLeft; true takes colour from the right half of the template and the
     * mask from the left half.
     */
    public boolean alphaLeft;
    public int rightDirectionLocation;
    /**
     * Sent as 1 or 0; false makes the shader sample the background with y flipped.
     */
    public boolean rightDirection;
    public int texSizeLocation;
    /**
     * Template size in pixels, used with fboSize in the fit-width mapping; null until setTexSize
     * runs.
     */
    public float[] texSize;
    public int fboSizeLocation;
    /**
     * Output size in pixels; it sets the pixel space the rotation works in, and it is null until
     * setFboSize runs.
     */
    public float[] fboSize;
    public int scaleTypeLocation;
    /**
     * Only the value 7 changes the shader's output, by selecting the fit-width mapping.
     */
    public int scaleType;
    public int directionLocation;
    /**
     * Rotation in degrees; for 90 or 270 the shader divides the rotated offset by
     * fboSize.y/fboSize.x unless aspectType is 1.
     */
    public int direction;
    public int aspectTypeLocation;
    /**
     * Only the value 1 matters in the shader: it keeps the rotation scale at 1 even for 90 and 270
     * degrees.
     */
    public int aspectType;

    public DynamicTemplateFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        // The shaders go to the base class first; templateTexture then starts at -1, so nothing
        // draws before setTemplateTexture is called.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16290971)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16290971);
            return;
        }
        templateTexture = -1;

    }

    @Override
    public void draw(int baseTextureId, FloatBuffer backgroundTextureBuffer, FloatBuffer textureBuffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(baseTextureId), backgroundTextureBuffer, textureBuffer}, this, changeQuickRedirect, 11141566)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(baseTextureId), backgroundTextureBuffer, textureBuffer}, this, changeQuickRedirect, 11141566);
            return;
        }
        // With no template, both the binding and the base draw are skipped, so this filter renders
        // nothing for the frame.
        if (templateTexture == -1) {
            return;
        }

        // The template is handed over before super.draw so it is in place when the base draw runs.
        bindTemplateTexture(templateTexture);
        super.draw(baseTextureId, backgroundTextureBuffer, textureBuffer);
    }

    @Override
    public void onInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2106147)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2106147);
            return;
        }
        super.onInit();
        // Looked up after super.onInit(), so the base class has already set up the program that
        // getProgram() returns.
        alphaLeftLocation = GLES20.glGetUniformLocation(getProgram(), "isAlphaLeft");
        rightDirectionLocation = GLES20.glGetUniformLocation(getProgram(), "isRightDirection");
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
        fboSizeLocation = GLES20.glGetUniformLocation(getProgram(), "fboSize");
        scaleTypeLocation = GLES20.glGetUniformLocation(getProgram(), "scaleType");
        directionLocation = GLES20.glGetUniformLocation(getProgram(), "direction");
        aspectTypeLocation = GLES20.glGetUniformLocation(getProgram(), "aspectType");
    }

    @Override
    public void onPrepareDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15515278)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15515278);
            return;
        }
        super.onPrepareDraw();
        // Booleans are sent as 1 or 0 because the shader declares these uniforms as int.
        setUniformInt(alphaLeftLocation, alphaLeft ? 1 : 0);
        setUniformInt(rightDirectionLocation, rightDirection ? 1 : 0);
        // All values are re-sent on every draw, so a setter change takes effect on the next frame.
        setUniformFloats(texSizeLocation, texSize);
        setUniformFloats(fboSizeLocation, fboSize);
        setUniformInt(scaleTypeLocation, scaleType);
        setUniformInt(directionLocation, direction);
        setUniformInt(aspectTypeLocation, aspectType);
    }

    /**
     * Passing -1 turns drawing off again.
     */
    public void setTemplateTexture(int templateTexture) {
        this.templateTexture = templateTexture;
    }

    public void setAlphaLeft(boolean alphaLeft) {
        this.alphaLeft = alphaLeft;
    }

    public void setRightDirection(boolean rightDirection) {
        this.rightDirection = rightDirection;
    }

    /**
     * A fresh two-element array is built on each call rather than updating the previous one.
     */
    public void setTexSize(float width, float height) {
        if (PatchProxy.isSupport(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, 15273406)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, 15273406);
            return;
        }
        this.texSize = new float[]{width, height};
    }

    public void setFboSize(float width, float height) {
        if (PatchProxy.isSupport(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, 2892056)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, 2892056);
            return;
        }
        this.fboSize = new float[]{width, height};
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Any value above 0 triggers rotation in the shader; 0 or a negative value leaves coordinates
     * unrotated.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setAspectType(int aspectType) {
        this.aspectType = aspectType;
    }
}
