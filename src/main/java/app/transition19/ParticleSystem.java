/*
 * Simulates a fixed pool of point-sprite particles on the CPU. update spawns one particle per call
 * until the pool is full. After that, each call ages every particle, grows or shrinks its point
 * size, and respawns any particle whose life has run out. Each particle is 12 consecutive floats
 * in particleData, and each write is followed by updateData for that range so the buffer stays in
 * step with the array.
 */
package app.transition19;

import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;
import com.prisario.mediasdk.module.opengl.particle.VertexBuffer;

import app.imagecache.AppConfig;

public class ParticleSystem extends ParticleBase {

	// Each particle takes 12 floats; the layout is given by bindAttributes.
	protected static int stride = (12) * 4;

	public ParticleSystem(int maxParticleCount) {
		particleData = new float[maxParticleCount * 12];
		vertexBuffer = new VertexBuffer(particleData);
		this.particleCount = maxParticleCount;
	}

	private void spawnParticle(int id, float currentTime, boolean isFirstTime) {
		int start = id * 12;
		if (isFirstTime) {
			Vector3 directionVector = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0);
			// Slot 0 is a life value from 1 to 4 that is lowered by 0.03 on each update; slot 1
			// keeps the starting value so the particle's age can be measured.
			float x = random.nextInt(4) + 1;
			particleData[start] = x;
			particleData[start + 1] = x;

			// Slot 2 is the drawn point size; it starts at 0 and grows toward this cap, stored in
			// slot 3. A base size of 600 gives a cap of 30, 45 or 60.
			float size = (random.nextInt(3) + 2) * AppConfig.getBaseSize() / 40;
			particleData[start + 2] = 0;
			particleData[start + 3] = size;

			// Slots 4 to 6 feed the shader position: x and y fall in (-1, 1] and z is 0.
			particleData[start + 4] = directionVector.x;
			particleData[start + 5] = directionVector.y;
			particleData[start + 6] = directionVector.z;
			// Slots 7 to 9 feed the shader direction, a slow drift of under 0.1 on each axis.
			particleData[start + 7] = (random.nextFloat() - 0.5f) * 0.2f;
			particleData[start + 8] = (random.nextFloat() - 0.5f) * 0.2f;
			particleData[start + 9] = 0f;
			particleData[start + 10] = currentTime;
			// The texture index runs from 0 to 5 and is kept integral so it matches the shader's
			// exact comparisons.
			particleData[start + 11] = (random.nextInt(6) * 1.0f);
		} else {
			Vector3 directionVector = new Vector3(random.nextFloat() * -2f + 1f, random.nextFloat() * -2f + 1f, 0);
			float x = random.nextInt(4) + 1;
			particleData[start] = x;
			particleData[start + 1] = x;
			particleData[start + 2] = 0;
			float size = (random.nextInt(3) + 2) * AppConfig.getBaseSize() / 40;
			particleData[start + 3] = size;
			particleData[start + 4] = directionVector.x;
			particleData[start + 5] = directionVector.y;
			particleData[start + 6] = directionVector.z;
			particleData[start + 7] = (random.nextFloat() - 0.5f) * 0.2f;
			particleData[start + 8] = (random.nextFloat() - 0.5f) * 0.2f;
			particleData[start + 9] = 0;
			particleData[start + 10] = currentTime;
			particleData[start + 11] = random.nextInt(6) * 1.0f;
		}
		vertexBuffer.updateData(particleData, start, 12);
	}

	private int leftWall = 0;
	private float pos, posZ, posY;
	private float tmpPos;

	private void updateParticle(int index) {
		int start = index * 12;
		pos = particleData[start];
		posY = particleData[start + 1];
		pos = (pos - 0.03f);
		particleData[start] = pos;
		// In the last 0.3 of life, about ten updates, the size shrinks by leftWall on each call
		// and is clamped at 0.
		if (pos < 0.3) {
			posZ = particleData[start + 2];
			posZ = posZ - leftWall;
			if (posZ < 0)
				posZ = 0;
			particleData[start + 2] = posZ;
		}
		tmpPos = pos;
		// Age is the start value minus the current value. For the first 0.3 of age the size grows
		// by leftWall, up to the cap in slot 3; with a step of 10 and a cap of 45 it runs 10, 20,
		// 30, 40, 45.
		tmpPos = posY - tmpPos;
		if (tmpPos < 0.3) {
			posZ = particleData[start + 2];
			posZ = posZ + leftWall;
			posY = particleData[start + 3];
			if (posZ > posY)
				posZ = posY;
			particleData[start + 2] = posZ;
		}
		vertexBuffer.updateData(particleData, start, 12);
	}

	public void update(float elapsedTime) {
		// The cast is applied first and then integer division, so a base size of 600 gives a step
		// of 10.
		leftWall = (int) AppConfig.getBaseSize() / 60;
		// While the pool is filling, one particle spawns per call and none of the existing
		// particles are aged.
		if (spawnIndex < particleCount) {
			spawnParticle(spawnIndex, elapsedTime, true);
			spawnIndex++;
		} else {
			for (int i = 0; i < particleCount; i++) {
				// A particle is respawned as soon as its next ageing step would take its life
				// below zero.
				tmpPos = particleData[i * 12];
				tmpPos = tmpPos - 0.03f;
				if (tmpPos < 0) {
					spawnParticle(i, elapsedTime, false);
				} else {
					updateParticle(i);
				}
			}
		}
	}

	public void bindAttributes(ParticleProgram program, int connerAttribLocation) {
		// Offsets are float slots within each record: 2 is point size, 4 to 6 position, 7 to 9
		// direction, 10 start time and 11 texture index.
		vertexBuffer.enableAttribute(2, program.getPointSizeLocation(), 1, stride);
		vertexBuffer.enableAttribute(4, program.getPositionLocation(), 3, stride);
		vertexBuffer.enableAttribute(7, program.getDirectionLocation(), 3, stride);
		vertexBuffer.enableAttribute(10, program.getStartTimeLocation(), 1, stride);
		vertexBuffer.enableAttribute(11, connerAttribLocation, 1, stride);
	}
}
