/*
 * Draws a small set of textured point sprites whose sizes grow frame by frame while each sprite's
 * texture spins about its own centre. The constructor builds the particle set for a mode and
 * compiles the two shaders below into a ParticleProgram. start(Bitmap) must run before drawing,
 * since it loads the texture, records the start clock and resets the particles. Each onDrawFrame
 * turns the time since start() into seconds and hands it, with the matrix and the texture, to the
 * program; the particle set then binds its attributes and draws.
 */
package app.theme.effect7;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

public class ParticleEffect implements ParticleElement {
	private ParticleProgram program;

	private String vertexShaderSource =

			""
					+ "uniform mat4 u_Matrix;\n"
					+ "uniform float u_Time;\n"
					+ "\n"
					+ "attribute vec3 a_Position;  \n"
					+ "attribute float a_ParticleStartTime;\n"
					+ "attribute float a_PointSize;\n"
					+ "varying float v_ElapsedTime;\n"
					+ "void main()\n"
					+ "{                                \t  \t  \n"
					+ "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
					+ "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n"
					+ "    gl_PointSize = a_PointSize;\n"
					+ "}\n";

	/**
	 * The fragment shader moves each point coordinate into the range -0.5..0.5, rotates it by
	 * v_ElapsedTime radians and shifts it back, so a sprite's texture turns one radian per unit of
	 * elapsed time and is sampled unrotated at time 0.
	 */
	private String fragmentShaderSource =
			""
					+ "precision mediump float; \n"
					+ "uniform sampler2D u_TextureUnit;\n"
					+ "varying float v_ElapsedTime;\n"
					+ "void main()                    \t\t\n"
					+ "{\n"
					+ "    float x=gl_PointCoord.x-0.5;\n"
					+ "    float y=gl_PointCoord.y-0.5;\n"
					+ "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
					+ "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
					+ "    gl_FragColor=texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n"
					+ "}\n";

	private float[] matrix = MatrixUtils.getOriginalMatrix();
	private ParticleSet particles;
	private long startTime;

	private int textureId;

	public ParticleEffect(int mode) {
		this.particles = new ParticleSet(mode);
		program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
	}

	public void start(Bitmap bitmap) {
		// Releases the texture from an earlier start() so repeated calls do not pile up textures;
		// 0 means none has been loaded yet.
		if (textureId != 0)
			GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
		textureId = GlUtils.loadTexture(bitmap, -1);
		this.startTime = System.currentTimeMillis();
		particles.initParticles();
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onSizeChanged(int x, int y, int width, int height, int pixelWidth, int pixelHeight) {
	}

	@Override
	public void onTexture(int texture) {
		// The incoming texture is only passed on; drawing keeps using the texture loaded in
		// start().
		PlayerBinder.attach(this, texture);
	}

	@Override
	public void setViewModel(int viewModel) {

	}

	@Override
	public void setMatrix(float[] matrix) {
		this.matrix = matrix;
		program.setMatrix(matrix);
	}

	@Override
	public void onDrawFrame() {
		// elapsed time in seconds since start()
		float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
		program.use();
		program.setupDraw(this.matrix, currentTime, textureId);
		particles.bindData(program);
		particles.draw();
	}

	@Override
	public void onDestroy() {
		if (program != null)
			GLES20.glDeleteProgram(program.getProgramId());
		// GL ignores a texture name of 0, so this call also runs when start() was never called.
		GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
	}
}
