/*
 * Blends each pixel toward a vignette color according to its distance from a center point, using a
 * GLSL fragment shader built in the constructor. The center, color, start and end values are kept
 * in fields, and each setter both stores its value and sends it to a shader uniform. initProgram
 * looks up the four uniform locations and then re-sends the stored values, so values set earlier
 * take effect once the locations are known. The progress API moves only the start distance, on a
 * linear scale.
 */
package app.filter.adjust;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import java.util.Objects;

/**
 * Vignetting
 */

public class VignetteFilter extends ParameterizedFilter {
	/**
	 * Compared in equals and mixed into hashCode; since it is the same constant on every instance,
	 * equality otherwise rests on the superclass.
	 */
	private final String filterName = "Vignette";

	/**
	 * Uniform locations start at 0 and are only filled in by initProgram.
	 */
	private int centerLocation;
	private int colorLocation;
	private int startLocation;
	private int endLocation;

	/**
	 * Center is in texture coordinates and defaults to (0.5, 0.5) in the constructor.
	 */
	private PointF center;
	private float[] color;
	private float start;
	private float end;

	public VignetteFilter() {
		// Defaults to a black vignette with start and end both 0.75.
		this(new float[] { 0f, 0f, 0f }, 0.75f, 0.75f);
	}

	@Override
	public int getNeutralProgress() {
		return 0;
	}

	@Override
	public int getProgress() {
		// Inverse of setProgress, rounded to the nearest step. The default start 0.75 gives 0, which
		// matches getNeutralProgress. Start 0.40 gives (0.75 - 0.40) / 0.0035 = 100.
		return Math.round((0.75f - start) / 0.003500f);
	}

	@Override
	public void setProgress(int progress) {
		// Linear map from progress to start: 0 gives 0.75, 50 gives 0.575 and 100 gives 0.40, so
		// higher progress makes the blend begin closer to the center.
		this.setStart(0.75f + (-0.003500f) * progress);
	}

	public void setCenter(PointF center) {
		this.center = center;
		setPoint(centerLocation, center);
	}

	public void setColor(float[] color) {
		this.color = color;
		setFloatVec3(colorLocation, color);
	}

	public void setEnd(float end) {
		this.end = end;
		setFloat(endLocation, end);
	}

	public void setStart(float start) {
		this.start = start;
		setFloat(startLocation, start);
	}

	@Override
	public boolean equals(Object obj) {
	        if(this == obj) return true;
	        if((obj == null) || (obj.getClass() != this.getClass())) return false;
	        // Requires the exact same runtime class, so a subclass instance never equals a
	        // VignetteFilter.
	        return super.equals(obj) && filterName.equals(((VignetteFilter)obj).filterName);
	}
	@Override
	public int hashCode() {
	    return Objects.hash(super.hashCode(), filterName);
	}

	@Override
	public void initProgram() {
		super.initProgram();
		centerLocation = GLES20.glGetUniformLocation(this.getProgram(),
				"vignetteCenter");
		colorLocation = GLES20.glGetUniformLocation(this.getProgram(),
				"vignetteColor");
		startLocation = GLES20.glGetUniformLocation(this.getProgram(),
				"vignetteStart");
		endLocation = GLES20.glGetUniformLocation(this.getProgram(),
				"vignetteEnd");

		// Sends the values stored by the constructor or earlier setters to the locations just
		// queried.
		setCenter(center);
		setColor(color);
		setStart(start);
		setEnd(end);
	}

	/**
	 * In the fragment shader, percent = smoothstep(start, end, d), where d is the pixel's distance
	 * from the center. For start 0.5 and end 0.75, a pixel at d 0.5 or less is unchanged and one
	 * at d 0.75 or more takes the vignette color. Alpha is always written as 1.0.
	 */
	public VignetteFilter(float[] color, float start, float end) {
		super(MagicFilterType.AdjustVignette,
				"" + "attribute vec4 position;\n"
						+ "attribute vec4 inputTextureCoordinate;\n"
						+ "uniform mat4 vMatrix;\n"
						+ "varying vec2 textureCoordinate;\n" + " \n"
						+ "void main()\n" + "{\n"
						+ "    gl_Position = vMatrix*position;\n"
						+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
						+ "}",
				"" + " uniform sampler2D inputImageTexture;\n"
						+ " varying highp vec2 textureCoordinate;\n" + " \n"
						+ " uniform lowp vec2 vignetteCenter;\n"
						+ " uniform lowp vec3 vignetteColor;\n"
						+ " uniform highp float vignetteStart;\n"
						+ " uniform highp float vignetteEnd;\n" + " \n"
						+ " void main()\n" + " {\n"
						+ "     lowp vec3 rgb = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
						+ "     lowp float d = distance(textureCoordinate, vec2(vignetteCenter.x, vignetteCenter.y));\n"
						+ "     lowp float percent = smoothstep(vignetteStart, vignetteEnd, d);\n"
						+ "     gl_FragColor = vec4(mix(rgb.x, vignetteColor.x, percent), mix(rgb.y, vignetteColor.y, percent), mix(rgb.z, vignetteColor.z, percent), 1.0);\n"
						+ " }");
		// The color array is stored by reference, so later changes the caller makes to it are
		// shared with this filter.
		center = new PointF();
		center.x = 0.5f;
		center.y = 0.5f;
		this.color = color;
		this.start = start;
		this.end = end;
	}
}
