/*
 * Applies tone curves on the GPU: a combined RGB curve first remaps every channel, and then
 * separate red, green and blue curves remap the result. Each curve is a 128-entry table of 0–255
 * levels, uploaded as a uniform float array. A table is built by taking every second entry of a
 * CurveAdjuster lookup table for the current CurveConfig, or it is supplied directly through
 * setLevels. Tables are uploaded in onInitialized and, after that, whenever the config or the
 * levels change. A flag can swap all four tables for a shared identity table at the next upload.
 */
package app.filter.adjust;

import android.opengl.GLES20;

import app.gl.filter.BaseGlFilter;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.ColorAdjustType;
import com.prisario.mediasdk.module.opengl.gpufilter.adjust.curve.CurveConfig;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import curve2.CurveAdjuster;

import java.lang.ref.SoftReference;

public class CurveFilter extends BaseGlFilter {
    /**
     * 每条曲线固定 128 个采样点。
     * 着色器中使用 float colorLevels[128] 去处理这些值
     */
    private float[] whiteLevels = new float[128];
    private float[] redLevels = new float[128];
    private float[] greenLevels = new float[128];
    private float[] blueLevels = new float[128];

    /**
     * shader 中对应的 uniform loc
     */
    private int whiteLevelsLocation;
    private int redLevelsLocation;
    private int greenLevelsLocation;
    private int blueLevelsLocation;

    /**
     * 为 true 时上传默认（恒等）曲线
     */
    private boolean useDefaultLevels = false;

    /**
     * 当前曲线配置（4 条通道）
     */
    private CurveConfig curveConfig = CurveConfig.createDefault();
    /**
     * 用一个 static SoftReference 来缓存默认曲线。softReference 会在内存不足时可被 GC 回收
     * （而不会像静态 final 常量一样始终驻留）
     */
    public static SoftReference defaultLevelsRef;

    public CurveFilter() {
        super(MagicFilterType.AdjustCurve,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\nprecision highp float;\nuniform sampler2D inputImageTexture;\n\nuniform highp float intensity;\n\nuniform float wColorLevels[128];\nuniform float rColorLevels[128];\nuniform float gColorLevels[128];\nuniform float bColorLevels[128];\n\nvoid main() {\n\n    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n\n    vec4 resultColor;\n\n    //计算出原像素RGB的亮度值\n    int rIndex = int(textureColor.r * 255.0 / 2.0);\n    int gIndex = int(textureColor.g * 255.0 / 2.0);\n    int bIndex = int(textureColor.b * 255.0 / 2.0);\n\n    //经过RGB曲线调节后的颜色分量\n    resultColor.r = wColorLevels[rIndex] / 255.0;\n    resultColor.g = wColorLevels[gIndex] / 255.0;\n    resultColor.b = wColorLevels[bIndex] / 255.0;\n\n    //计算出经过RGB曲线调节后的亮度值\n    rIndex = int(resultColor.r * 255.0 / 2.0);\n    gIndex = int(resultColor.g * 255.0 / 2.0);\n    bIndex = int(resultColor.b * 255.0 / 2.0);\n\n    //经过R曲线调节后的颜色分量\n    resultColor.r = rColorLevels[rIndex] / 255.0;\n    //经过G曲线调节后的颜色分量\n    resultColor.g = gColorLevels[gIndex] / 255.0;\n    //经过B曲线调节后的颜色分量\n    resultColor.b = bColorLevels[bIndex] / 255.0;\n    resultColor.a = textureColor.a;\n    gl_FragColor = resultColor;\n}");


        // Builds the tables from the default config so they are ready when onInitialized uploads
        // them.
        buildCurveLevels();
    }

    /**
     * Requires in to have at least 2 * out.length - 1 entries; for 128 outputs it reads indices 0,
     * 2, …, 254.
     */
    private static void downsampleLevels(float[] in, float[] out) {
        // 从 LUT 中每隔一个取一个值
        for (int i = 0; i < out.length; i++) {
            out[i] = in[i << 1];
        }
    }

    private static float[] copyLevels(float[] src) {
        // Any length other than 128 is rejected because the shader declares 128-element arrays.
        if (src == null || src.length != 128) {
            throw new IllegalArgumentException("Color levels length must be 128");
        }
        // Cloning keeps callers from changing the filter's tables through their own array.
        return src.clone();
    }

    public static float[] getDefaultLevels() {
        // The cache is empty before the first call and after the GC clears the soft reference; in
        // both cases the table is rebuilt below.
        float[] cached = defaultLevelsRef == null ? null : (float[]) defaultLevelsRef.get();
        if (cached != null) {
            return cached;
        }

        float[] temp = new float[128];
        for (int i = 0; i < 128; i++) {
            // Entry i holds 2 * i, which matches how the shader indexes. A channel value of 1.0
            // gives index int(255 / 2) = 127, level 254 and output 254 / 255, so colors map to
            // themselves up to quantization.
            temp[i] = (float) (i << 1);
        }
        defaultLevelsRef = new SoftReference<>(temp);
        // The cached array itself is returned, not a copy, so callers must treat it as read-only.
        return temp;
    }

    private void buildCurveLevels() {
        CurveAdjuster rgbCurve = new CurveAdjuster(ColorAdjustType.RGB);
        CurveAdjuster rCurve = new CurveAdjuster(ColorAdjustType.R);
        CurveAdjuster gCurve = new CurveAdjuster(ColorAdjustType.G);
        CurveAdjuster bCurve = new CurveAdjuster(ColorAdjustType.B);

        rgbCurve.setPoints(curveConfig.getWhitePoints());
        rCurve.setPoints(curveConfig.getRedPoints());
        gCurve.setPoints(curveConfig.getGreenPoints());
        bCurve.setPoints(curveConfig.getBluePoints());

        downsampleLevels(rgbCurve.getLut(), whiteLevels);
        downsampleLevels(rCurve.getLut(), redLevels);
        downsampleLevels(gCurve.getLut(), greenLevels);
        downsampleLevels(bCurve.getLut(), blueLevels);
    }

    /**
     * The stored config is not used to rebuild the tables here, so getCurveConfig and the uploaded
     * tables agree only if the caller passes matching arrays.
     */
    public void applyCurves(CurveConfig config, float[] whiteLevels, float[] redLevels, float[] greenLevels, float[] blueLevels) {
        this.curveConfig = CurveConfig.copyOf(config);
        setLevels(whiteLevels, redLevels, greenLevels, blueLevels);
    }

    public float[] getBlueLevels() {
        return blueLevels.clone();
    }

    public CurveConfig getCurveConfig() {
        return CurveConfig.copyOf(this.curveConfig);
    }

    public float[] getGreenLevels() {
        return greenLevels.clone();
    }

    public float[] getRedLevels() {
        return redLevels.clone();
    }

    public float[] getWhiteLevels() {
        return whiteLevels.clone();
    }

    /**
     * Checks the stored config, not the tables, so levels set through setLevels do not affect the
     * result.
     */
    public boolean isDefaultCurve() {
        return curveConfig.isDefault();
    }

    /**
     * Needs the uniform locations from initProgram, so setters call it only once isInitialized is
     * true.
     */
    public void uploadLevels() {
        if (useDefaultLevels) {
            float[] def = CurveFilter.getDefaultLevels();
            // 上传 4 条通道
            setFloatArray(whiteLevelsLocation, def);
            setFloatArray(redLevelsLocation, def);
            setFloatArray(greenLevelsLocation, def);
            setFloatArray(blueLevelsLocation, def);
        } else {
            // 上传 4 条通道
            setFloatArray(whiteLevelsLocation, whiteLevels);
            setFloatArray(redLevelsLocation, redLevels);
            setFloatArray(greenLevelsLocation, greenLevels);
            setFloatArray(blueLevelsLocation, blueLevels);
        }
    }

    public void setCurveConfig(CurveConfig cfg) {
        this.curveConfig = CurveConfig.copyOf(cfg);
        // The tables are rebuilt before the initialization check, so a change made before
        // initialization is still sent later by onInitialized.
        buildCurveLevels();
        if (isInitialized()) {
            uploadLevels();
        }
    }

    /**
     * @param bUseDefault true: 直接用默认(identity曲线)，false: 用自定义数组
     */
    public void setUseDefaultLevels(boolean bUseDefault) {
        // Only uploadLevels reads this flag, so the switch takes effect at the next upload, not
        // immediately.
        useDefaultLevels = bUseDefault;
    }

    /**
     * 供外部直接设置 4 条通道
     */
    public void setLevels(float[] whiteLevels, float[] redLevels, float[] greenLevels, float[] blueLevels) {
        // The arrays are validated one at a time, so an invalid later array throws after the
        // earlier tables have already been replaced.
        this.whiteLevels = copyLevels(whiteLevels);
        this.redLevels = copyLevels(redLevels);
        this.greenLevels = copyLevels(greenLevels);
        this.blueLevels = copyLevels(blueLevels);
        if (isInitialized()) {
            uploadLevels();
        }
    }

    @Override
    public void initProgram() {
        super.initProgram();
        // 获取 wColorLevels/rColorLevels/... 的 uniform 位置
        this.whiteLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "wColorLevels");
        this.redLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "rColorLevels");
        this.greenLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "gColorLevels");
        this.blueLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "bColorLevels");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        uploadLevels();
    }
}
