/*
 * Draws a small point-sprite particle field in which each particle samples one of two textures,
 * picked by a per-particle flag, and spins its sprite over time. create must run first: it
 * compiles the shader pair built in the constructor, makes a six-particle ParticleEmitter, records
 * the start time, uploads both bitmaps and looks up the sampler and flag locations. Each draw
 * turns elapsed wall-clock seconds into the u_Time value, lets the emitter spawn or advance
 * particles, binds the textures to units 3 and 4, uploads matrix and time, draws, then unbinds.
 * onDestroy deletes the program and textures.
 */
package app.theme.effect3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class DualTextureParticleEffect extends ParticleEffect {

    private final String vertexShaderSource;
    private final String fragmentShaderSource;
    private ParticleProgram program;
    /**
     * Starts as the library's original matrix; setMatrix replaces it, and draw sends it again with
     * the time on every frame.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private ParticleEmitter emitter;
    /**
     * Wall-clock reference for draw; the per-particle start times the shader reads are seconds
     * measured from this moment.
     */
    private long startTimeMs;


    // texture ids, -1 marks an unused slot
    private int[] textureIds = new int[]{-1,-1};

    /**
     * Uniform locations parallel to textureIds; slot i feeds texture unit 3 + i.
     */
    private int[] textureLocations = new int[]{-1,-1};

    /**
     * Location of the a_Paticle attribute, which the emitter binds to float 11 of each particle
     * record.
     */
    private int particleAttribLocation;

    public DualTextureParticleEffect() {
        // The vertex stage moves each particle in a straight line, start + direction * (u_Time -
        // start time); a particle spawned at 2.0 s with direction (0.05, 0, 0) sits 0.05 right of
        // its start at 3.0 s. Elapsed time and the texture flag go on to the fragment stage.
        this.vertexShaderSource = "uniform mat4 u_Matrix;\n" +
                "uniform float u_Time;\n"
                + "\n"
                + "attribute vec3 a_Position;  \n"
                + "attribute float a_Paticle;\n"
                + "attribute vec3 a_DirectionVector;\n"
                + "attribute float a_ParticleStartTime;\n"
                + "attribute float a_PointSize;\n"
                + "varying float v_ElapsedTime;\n"
                + "varying float v_Paticle;\n"
                + "\n"
                + "void main()                    \n"
                + "{                                \t  \t  \n"
                + "    v_Paticle=a_Paticle;\n"
                + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
                + "    float gravityFactor = v_ElapsedTime;\n"
                + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
                + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
                + "    gl_PointSize = a_PointSize;\n"
                + "}\n";
        // The fragment stage rotates the point coordinate about the sprite centre by the elapsed
        // time in radians, so a sprite turns one radian per second; flag 0.0 samples u_Texture2,
        // flag 1.0 samples u_Texture3, and any other value leaves gl_FragColor unset.
        this.fragmentShaderSource = "precision mediump float; \n" +
                "uniform sampler2D u_Texture2;\n"
                + "uniform sampler2D u_Texture3;\n"
                + "varying float v_Paticle;\n"
                + "varying float v_ElapsedTime;     \n"
                + "void main()                    \n"
                + "{\n"
                + "    float x=gl_PointCoord.x-0.5;\n"
                + "    float y=gl_PointCoord.y-0.5;\n"
                + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
                + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
                + "   if(v_Paticle==0.0){\n"
                + "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
                + "    }else if(v_Paticle==1.0){\n"
                + "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
                + "    }\n"
                + "}\n";

    }

    protected void unbindTextures() {
        // Unbind every texture unit in use, then reset the active unit.
        for (int i = 0; i < textureIds.length; ++i) {
            // Stops at the first unused slot, the same way bindTextures does, so only the leading
            // run of loaded ids is touched.
            if(textureIds[i]==-1) break;

            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void create() {
        program=new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        emitter=new ParticleEmitter(6);
        startTimeMs=System.currentTimeMillis();


        Bitmap sand_grains1= BitmapLoader.loadBitmap(AppConfig.resourceDir+ "/baby_two_particle1"+ AppConfig.imageSuffix);
        Bitmap sand_grains2= BitmapLoader.loadBitmap(AppConfig.resourceDir+ "/baby_two_particle1"+ AppConfig.imageSuffix);

        // bitmaps comes from the base class; its order decides which image becomes slot 0, drawn
        // for flag 0.0, and which becomes slot 1.
        bitmaps= Arrays.asList(sand_grains1, sand_grains2);

        textureIds[0] = GlUtils.loadTexture(bitmaps.get(0));

        textureIds[1] = GlUtils.loadTexture(bitmaps.get(1));

        for (int i = 0; i < textureLocations.length; ++i) {
            // The uniform names start at 2, so slot 0 maps to u_Texture2 and slot 1 to u_Texture3.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(),"u_Texture" + (i+2));
        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void draw() {
        // Milliseconds since create become seconds, so 2500 ms gives 2.5; the same value stamps
        // new particles and drives the shader, keeping both on one clock.
        float currentTime = (System.currentTimeMillis() - startTimeMs) / 1000f;
        // Emission only rewrites the particle data and needs no GL binding, so it runs before the
        // program is bound.
        emitter.emit(currentTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix,currentTime);
        emitter.bindAttributes(program, particleAttribLocation);
        emitter.draw();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int videoWidth, int videoHeight, int viewWidth, int viewHeight, int width, int height) {

    }

    @Override
    public void setHeight(int height) {

    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; ++i) {
            if(textureIds[i]==-1) break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler receives the unit index 3 + i, the same unit made active above, not the
            // texture id.
            GLES20.glUniform1i(textureLocations[i], 3 + i);
        }
    }


    @Override
    public void onDestroy() {
        if(program!=null)
            GLES20.glDeleteProgram(program.getProgramId());

        GLES20.glDeleteTextures(textureIds.length,textureIds,0);
        for (int i = 0; i < textureIds.length; i++) {
            // After deletion every slot goes back to -1, so a later bind or unbind loop stops at
            // once.
            textureIds[i]=-1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix=matrix;
        // Also pushes the matrix to the program immediately; program only exists after create.
        program.setMatrix(matrix);
    }

}
