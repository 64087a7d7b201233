/*
 * Bulges the image outward inside a circle: for pixels within the radius of the center, the
 * fragment shader pulls the sample point toward the center. The pull is stronger closer to the
 * center and for a larger scale. Progress controls only the scale, and 0 means no change. Radius,
 * scale and center are stored on construction and sent in onInitialized, after initProgram has
 * found their uniform locations. The aspect ratio is sent from setImageSize so that the distance
 * test measures a true circle on non-square images.
 */
package app.filter.adjust;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

public class BulgeDistortionFilter extends ParameterizedFilter {
    private final String filterName = "BulgeDistortion";

    private float aspectRatio;
    private int aspectRatioLocation;
    private int centerLocation;
    private PointF center;
    private int radiusLocation;
    private float radius;
    private int scaleLocation;
    private float scale;

    public BulgeDistortionFilter() {
        // The defaults are radius 0.75, scale 0 (no bulge) and the center of the image.
        this(0.75f, 0.0f, new PointF(0.5f, 0.5f));
    }

    private void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        setFloat(this.aspectRatioLocation, aspectRatio);
    }

    @Override
    public int getNeutralProgress() {
        return 0;
    }

    @Override
    public int getProgress() {
        return Math.round(scale * 100.0f);
    }

    @Override
    public void setProgress(int progress) {
        // Progress 100 gives scale 1.0. In the shader, a pixel at the center then gets percent (1
        // - 1)^2 = 0 and samples the center itself, while a pixel at half the radius gets (1 -
        // 0.5)^2 = 0.25.
        setScale(progress / 100.0f);
    }


    public void setCenter(PointF center) {
        this.center = center;
        setPoint(this.centerLocation, center);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setFloat(this.radiusLocation, radius);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setFloat(this.scaleLocation, scale);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        BulgeDistortionFilter that = (BulgeDistortionFilter) o;
        return filterName.equals("BulgeDistortion");
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), "BulgeDistortion");
    }

    public BulgeDistortionFilter(float radius, float scale, PointF center) {
        super(MagicFilterType.AdjustBulge, "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 vMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = vMatrix*position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\n\nuniform sampler2D inputImageTexture;\n\nuniform highp float aspectRatio;\nuniform highp vec2 center;\nuniform highp float radius;\nuniform highp float scale;\n\nvoid main()\n{\nhighp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, (textureCoordinate.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\nhighp float dist = distance(center, textureCoordinateToUse);\ntextureCoordinateToUse = textureCoordinate;\n\nif (dist < radius)\n{\ntextureCoordinateToUse -= center;\nhighp float percent = 1.0 - ((radius - dist) / radius) * scale;\npercent = percent * percent;\n\ntextureCoordinateToUse = textureCoordinateToUse * percent;\ntextureCoordinateToUse += center;\n}\n\ngl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse );    \n}\n");
        this.radius = radius;
        this.scale = scale;
        this.center = center;
    }

    @Override
    public void setImageSize(int imageWidth, int imageHeight) {
        // The aspect ratio is height over width, for example 1920 / 1080 ≈ 1.78 for a portrait
        // frame. The float cast avoids integer division, which would give 1. The shader stretches
        // y by this ratio around 0.5 only for the distance check and then samples with the
        // unstretched coordinate.
        setAspectRatio(this.aspectRatio = (float) imageHeight / imageWidth);
        super.setImageSize(imageWidth, imageHeight);
    }

    @Override
    public void initProgram() {
        super.initProgram();
        this.scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        this.radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        this.centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        this.aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRadius(this.radius);
        setScale(this.scale);
        setCenter(this.center);
    }
}
