/*
 * Draws six point sprites that drift in straight lines and spin, each showing one of three
 * textures chosen per particle. The constructor builds the shaders, the program and the
 * SplashParticles pool. loadTextures must then be called with at least three bitmaps to upload the
 * textures, look up the sampler and a_Paticle locations, and set the time origin. Each draw ages
 * the pool, binds the textures to units 0 to 2, uploads matrix and time, points the attributes at
 * the pool's buffer, draws, and unbinds. A texture slot of -1 means not loaded, and binding stops
 * at it.
 */
package app.particle;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import java.util.List;

import app.filter.mapping.GlUtils;

public class MultiTextureParticles implements ParticleElement {
    private final String vertexShader;
    private final String fragmentShader;
    private int[] textureLocations;
    private ParticleProgram program;
    private SplashParticles particles;
    private float[] matrix;
    private long startTime;
    /**
     * GL texture names for slots 0 to 2, -1 until loaded; the slot index is also the texture unit
     * and the a_Paticle value that selects that texture in the shader.
     */
    private int[] textures;
    private int particleTypeLocation;

    @Override
    public void setInputTexture(int textureId) {
        // Hands this element and the given id to PlayerBinder.attach; the id is not stored here.
        PlayerBinder.attach(this, textureId);
    }

    public MultiTextureParticles() {
        vertexShader = "uniform mat4 u_Matrix;\n" +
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
        fragmentShader = "precision mediump float; \n" +
                "uniform sampler2D u_Texture2;\n" +
                "uniform sampler2D u_Texture3;\n" +
                "uniform sampler2D u_Texture4;\n" +
                "varying float v_Paticle;\n" +
                "varying float v_ElapsedTime;     \n" +
                "void main()                    \n" +
                "{\n" +
                "    float x=gl_PointCoord.x-0.5;\n" +
                "    float y=gl_PointCoord.y-0.5;\n" +
                "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                "   if(v_Paticle==0.0){\n" +
                "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
                "    }else if(v_Paticle==1.0){\n" +
                "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
                "    }else if(v_Paticle==2.0){\n" +
                "        gl_FragColor=texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n" +
                "    }\n" +
                "}\n";
        matrix = MatrixUtils.getOriginalMatrix();
        textures = new int[]{-1, -1, -1};
        textureLocations = new int[]{-1, -1, -1};
        program = new ParticleProgram(vertexShader, fragmentShader);
        particles = new SplashParticles(6);
    }

    @Override
    public void init() {

    }

    public void loadTextures(List bitmaps) {
        // Resets the time origin, so particle ages and the sprite rotation restart from zero
        // whenever textures are loaded.
        startTime = System.currentTimeMillis();
        textures[0] = GlUtils.loadTexture((Bitmap) bitmaps.get(0), -1);
        textures[1] = GlUtils.loadTexture((Bitmap) bitmaps.get(1), -1);
        textures[2] = GlUtils.loadTexture((Bitmap) bitmaps.get(2), -1);
        for (int i = 0; i < textureLocations.length; i++) {
            // Slot i is paired with sampler u_Texture(i + 2); for example, slot 0 is paired with
            // u_Texture2.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
        particleTypeLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void draw() {
        // Seconds since loadTextures, passed to the pool as the birth time and to the shader as
        // u_Time.
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000f;
        particles.update(elapsedTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, elapsedTime);
        particles.setAttributes(program, particleTypeLocation);
        particles.drawParticles();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int textureId, int textureType, int surfaceWidth, int surfaceHeight, int sourceWidth, int sourceHeight) {

    }

    protected void unbindTextures() {
        // Clears the bindings on units 0 up to the first unloaded slot and leaves unit 0 active,
        // so later GL code starts from the default unit.
        for (int i = 0; i < this.textures.length; i++) {
            if (this.textures[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }

    @Override
    public void setTransition(int transition) {

    }

    protected void bindTextures() {
        for (int i = 0; i < this.textures.length; i++) {
            // Each loaded slot goes on texture unit i and its sampler is pointed at that unit; the
            // loop stops at the first -1, so no slot after a missing one is bound.
            if (this.textures[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[i]);
                GLES20.glUniform1i(this.textureLocations[i], i);
            } else {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(textures.length, textures, 0);
        // Resetting every slot to -1 makes bindTextures and unbindTextures skip all slots after
        // destruction.
        for (int i = 0; i < textures.length; i++) {
            textures[i] = -1;
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
