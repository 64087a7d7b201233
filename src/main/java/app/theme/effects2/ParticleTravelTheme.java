/*
 * Draws textured, spinning point particles over time. onCreate compiles the shader pair, creates a
 * ParticleFallEffect, loads two bitmaps as GL textures and looks up their sampler locations and
 * the a_Paticle attribute. Each onDrawFrame turns the wall-clock time since onCreate into seconds,
 * advances the particles, binds both textures, passes the matrix and time, draws, then unbinds.
 * onCreate must run before onDrawFrame or setMatrix, because both use particleProgram and the
 * texture handles it fills.
 */
package app.theme.effects2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.Arrays;

public class ParticleTravelTheme extends ParticleEffect {


  /**
   * Each particle moves in a straight line from a_Position along a_DirectionVector, scaled by the
   * seconds since its own start time. For example, a start time of 1.0, a direction of (0,-0.5,0)
   * and u_Time 3.0 give an offset of (0,-1,0).
   */
  private final String vertexShaderSource = "" +
      "uniform mat4 u_Matrix;\n" +
      "uniform float u_Time;\n" +
      "\n" +
      "attribute vec3 a_Position;  \n" +
      "attribute float a_Paticle;\n" +
      "attribute vec3 a_DirectionVector;\n" +
      "attribute float a_ParticleStartTime;\n" +
      "attribute float a_PointSize;\n" +
      "varying float v_ElapsedTime;\n" +
      "varying float v_Paticle;\n" +
      "\n" +
      "void main()                    \n" +
      "{                                \t  \t  \n" +
      "    v_Paticle=a_Paticle;\n" +
      "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
      "    float gravityFactor = v_ElapsedTime;\n" +
      "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
      "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
      "    gl_PointSize = a_PointSize;\n" +
      "}\n";
  /**
   * Shifts gl_PointCoord so the sprite centre is (0,0), rotates it by the elapsed time in radians,
   * then shifts it back by 0.5 to sample. Only a_Paticle values 0.0 and 1.0 pick a texture: 0.0
   * samples u_Texture2 and 1.0 samples u_Texture3.
   */
  private final String fragmentShaderSource = "" +
      "precision mediump float; \n" +
      "uniform sampler2D u_Texture2;\n" +
      "uniform sampler2D u_Texture3;\n" +
      "varying float v_Paticle;\n" +
      "varying float v_ElapsedTime;     \n" +
      "void main()                    \n" +
      "{\n" +
      "    float x=gl_PointCoord.x-0.5;\n" +
      "    float y=gl_PointCoord.y-0.5;\n" +
      "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
      "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
      "   if(v_Paticle==0.0){\n" +
      "       gl_FragColor=texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
      "    }else if(v_Paticle==1.0){\n" +
      "        gl_FragColor=texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
      "    }\n" +
      "}\n";


  private long startTime;
  private ParticleFallEffect particleSystem;
  private ParticleProgram particleProgram;
  private int particleAttribLocation;
  /**
   * Index i pairs uniform u_Texture(i+2) with texture unit GL_TEXTURE3+i; a handle of -1 means not
   * loaded.
   */
  private int[] textureLocations = new int[]{-1, -1};
  private int[] textureHandles = new int[]{-1, -1};
  /**
   * Holds the MatrixUtils.getOriginalMatrix() value until setMatrix replaces it, and is passed to
   * the program on every frame.
   */
  private float[] matrix = MatrixUtils.getOriginalMatrix();


  @Override
  public void onCreate() {
    particleProgram = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
    particleSystem = new ParticleFallEffect(4);
    // The zero point of the u_Time clock, so particle start times are measured from here.
    startTime = System.currentTimeMillis();
    Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/travel_six_particle1" + AppConfig.resourceSuffix);
    Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/travel_six_particle2" + AppConfig.resourceSuffix);
    textureList = Arrays.asList(bitmap1, bitmap2);
    textureHandles[0] = GlUtils.loadTexture(textureList.get(0));
    textureHandles[1] = GlUtils.loadTexture(textureList.get(1));

    for (int i = 0; i < textureLocations.length; i++) {
      // i=0 looks up u_Texture2 and i=1 looks up u_Texture3, matching the sampler names in the
      // fragment shader.
      textureLocations[i] = GLES20.glGetUniformLocation(particleProgram.getProgramId(), "u_Texture" + (i + 2));
    }
    particleAttribLocation = GLES20.glGetAttribLocation(particleProgram.getProgramId(), "a_Paticle");
  }

  @Override
  public void onLayout(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
  }

  @Override
  public void onTimeChanged(int time) {
  }

  @Override
  public void onDestroy() {
    if (particleProgram != null) {
      GLES20.glDeleteProgram(particleProgram.getProgramId());
    }
    // After deleting, the handles are reset to -1, so a later bindTextures or unbindTextures stops
    // at the first entry.
    GLES20.glDeleteTextures(textureHandles.length, textureHandles, 0);
    for (int i = 0; i < textureHandles.length; i++) {
      textureHandles[i] = -1;
    }
    super.onDestroy();
  }

  protected void bindTextures() {
    for (int i = 0; i < textureHandles.length; ++i) {
      // Stops at the first unloaded handle, so no texture after it is bound either.
      if (textureHandles[i] == -1) {
        break;
      }
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[i]);
      // The sampler gets unit number 3+i, matching the GL_TEXTURE3+i unit made active just above.
      GLES20.glUniform1i(textureLocations[i], 3 + i);
    }
  }

  protected void unbindTextures() {
    for (int i = 0; i < textureHandles.length; ++i) {
      if (textureHandles[i] == -1) {
        break;
      }
      GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      // Makes unit 0 active again after each unbind.
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
  }

  @Override
  public void onDrawFrame() {
    // For example, 2500 ms after onCreate gives 2.5. The same value both updates the particles and
    // becomes u_Time, so the shader's elapsed times match the particle start times.
    float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
    particleSystem.updateParticles(currentTime);
    // The program must be in use before bindTextures and setMatrixAndTime set its uniforms.
    particleProgram.useProgram();
    bindTextures();
    particleProgram.setMatrixAndTime(matrix, currentTime);
    particleSystem.setEmitterParams(particleProgram, particleAttribLocation);
    particleSystem.draw();
    unbindTextures();
  }

  @Override
  public void setMatrix(float[] matrix) {
    // Stored so the next onDrawFrame passes it again, and also pushed to the program at once.
    this.matrix = matrix;
    particleProgram.setMatrix(matrix);
  }

}
