/*
 * Holds per-particle vertex data for one of three modes and keeps it mirrored in a VertexBuffer.
 * Mode 1 has three particles and mode 2 has two; mode 0 or any other value has none, so nothing is
 * drawn. Each particle takes six floats, which the init methods write and upload again after every
 * change. Each draw first grows the point sizes and then makes one GL_POINTS call over all
 * particles, so the sprites get bigger every frame until they reach their limits.
 */
package app.theme.effect7;

import android.opengl.GLES20;

import app.imagecache.AppConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

public class ParticleSet extends ParticleBase {
	// per particle: point size, size limit, position (x, y, z), start time
	protected static int stride = 24;
	private int mode;
	private int count;
	private float lastStart;
	private float lastEnd;

	public ParticleSet(int mode) {
		this.mode = mode;
		switch (mode) {
			case 0:
				break;
			case 1:
				count = 3;
				break;
			case 2:
				count = 2;
				break;
			default:

				break;
		}

		// Six floats per particle; with count 0 the array is empty and every loop below does
		// nothing.
		this.vertexData = new float[count * 6];

		vertexBuffer = new VertexBuffer(vertexData);
	}


	// grows each particle's first value by 4 until it reaches the limit in the second
	private void clampStartTimes() {
		// Example with a limit of 30: sizes go 0, 4, 8 … 28, then 28 + 4 = 32 is clamped to 30.
		// After that start < end fails, and the particle is neither changed nor uploaded again.
		// lastStart and lastEnd keep only the values of the last particle changed.
		for (int i = 0; i < count; ++i) {
			int offset = i * 6;
			float start = vertexData[offset];
			float end = vertexData[offset + 1];
			if (start < end) {
				lastStart = start + 4;
				lastEnd = end;
				if (lastStart > lastEnd) {
					lastStart = end;
				}
				vertexData[offset] = lastStart;
				vertexBuffer.updateData(vertexData, offset, 6);

			}
		}
	}

	@Override
	public void initParticles() {
		switch (mode) {
			case 0:
				break;
			case 1:
				initBurstParticles();
				break;
			case 2:
				initEdgeParticles();
				break;
		}

	}

	@Override
	public void bindData(ParticleProgram program) {
		// The first arguments 0, 2 and 5 line up with the slots of each six-float record. Slot 0
		// feeds a_PointSize, slots 2–4 feed a_Position and slot 5 feeds a_ParticleStartTime. Slot
		// 1, the size limit, reaches no attribute.
		vertexBuffer.enableAttribute(0, program.getPointSizeLocation(), 1, stride);
		vertexBuffer.enableAttribute(2, program.getPositionLocation(), 3, stride);
		vertexBuffer.enableAttribute(5, program.getStartTimeLocation(), 1, stride);
	}

	@Override
	public void draw() {
		clampStartTimes();
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
	}

	public void initBurstParticles() {

		Vector3 colorVec;
		for (int i = 0; i < count; ++i) {
			int offset = i * 6;
			// Size starts at 0 and grows in draw() up to the limit in slot 1. The vector below
			// fills the position slots, and a start time of 0 makes the shader's elapsed time
			// equal u_Time.
			vertexData[offset] = 0.0f;
			vertexData[offset + 1] = AppConfig.getBaseSize() / 10;

			switch (i) {
				case 0:
					colorVec = new Vector3(0.4f, 0.85f, 0.0f);
					break;
				case 1:
					colorVec = new Vector3(0.8f, 0.65f, 0.0f);
					break;
				case 2:
					colorVec = new Vector3(0.6f, 0.75f, 0.0f);
					// The third particle gets a larger size limit: a quarter of the base size
					// instead of a tenth.
					vertexData[offset + 1] = AppConfig.getBaseSize() / 4;
					break;
				default:
					colorVec = new Vector3(0.0f, 0.0f, 0.0f);
					break;
			}

			vertexData[offset + 2] = colorVec.x;
			vertexData[offset + 3] = colorVec.y;
			vertexData[offset + 4] = colorVec.z;
			vertexData[offset + 5] = 0;

			vertexBuffer.updateData(vertexData, offset, 6);
		}
	}

	public void initEdgeParticles() {
		Vector3 colorVec;
		for (int i = 0; i < count; ++i) {
			int offset = i * 6;
			vertexData[offset] = 0.0f;
			// Both edge particles share the quarter-base-size limit and sit on opposite sides of
			// the centre.
			vertexData[offset + 1] = AppConfig.getBaseSize() / 4;
			switch (i) {
				case 0:
					colorVec = new Vector3(0.85f, -0.6f, 0.0f);
					break;
				case 1:
					colorVec = new Vector3(-0.85f, 0.5f, 0.0f);
					break;
				default:
					colorVec = new Vector3(0.0f, 0.0f, 0.0f);
					break;
			}

			vertexData[offset + 2] = colorVec.x;
			vertexData[offset + 3] = colorVec.y;
			vertexData[offset + 4] = colorVec.z;
			vertexData[offset + 5] = 0;

			vertexBuffer.updateData(vertexData, offset, 6);
		}
	}
}
