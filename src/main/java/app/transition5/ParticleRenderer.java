/*
 * Draws a small particle overlay with its own shader program and three sprite textures.
 * onSurfaceCreated builds the program, a six-particle emitter and the textures, and looks up the
 * sampler and particle-type locations. onDrawFrame then advances the emitter with the seconds
 * since creation, binds the program and textures, sets the matrix and time uniforms, and draws.
 * The vertex shader moves each point along its direction by the time since its own start, and the
 * fragment shader picks one of three textures by particle type. onDestroy frees the program and
 * textures and marks the ids -1 so the binding loops skip them.
 */
package app.transition5;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleRenderer extends ParticleEffect {
   private ParticleEmitter emitter;
   private long startTime;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
   /**
    * One texture per particle type, with unit i holding textureIds[i]; -1 marks a freed slot.
    */
   private int[] textureIds=new int[3];
   private int[] textureUniformLocations=new int[3];
   private ParticleProgram program;
    /**
     * Position is a_Position plus a_DirectionVector times the seconds since the particle's own
     * start; with start 2.0, u_Time 3.5 and direction (0.1, 0, 0), the point has moved 0.15 in x.
     */
    private final String vertexShaderSource ="uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n"+
            "varying float v_Paticle;\n" +
             "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n"+
            "    v_Paticle=a_Paticle;\n"+
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Rotating (x, y) about the sprite centre by 180 degrees gives (-x, -y), since cos is -1 and
     * sin is near 0, so each sprite is drawn flipped on both axes; types 0, 1 and 2 select
     * u_Texture1, u_Texture2 and u_Texture3.
     */
    private final String fragmentShaderSource ="precision mediump float; \n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +

            "    float x=gl_PointCoord.x-0.5;\n"+
            "    float y=gl_PointCoord.y-0.5;\n"+
            "    float nx=(cos(radians(180.0))*x - sin(radians(180.0))* y);\n"+
            "    float ny = (sin(radians(180.0))*x + cos( radians(180.0))*y);\n"+

            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n"+
            "}\n"; // 通过片段着色器中的gl_PointCoord获取纹理坐标
    private int particleAttribLocation;
    @Override
    public void onSurfaceCreated() {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // The emitter spawns one particle per frame, so all six are out after six frames.
        emitter = new ParticleEmitter(6);
        // Time base for u_Time and for every particle's start time, both counted in seconds from
        // here.
        startTime = System.currentTimeMillis();
         Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_seven_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_seven_particle2" + AppConfig.imageSuffix);
        Bitmap bitmap3 = BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_seven_particle3" + AppConfig.imageSuffix);
        bitmapList = Arrays.asList(bitmap1, bitmap2, bitmap3);
        textureIds[0]= GlUtils.loadTexture(bitmapList.get(0));
        textureIds[1]= GlUtils.loadTexture(bitmapList.get(1));
        textureIds[2]= GlUtils.loadTexture(bitmapList.get(2));
        for (int i = 0; i <textureUniformLocations.length; i++) {
            // Uniform names run u_Texture1 to u_Texture3, so index i maps to u_Texture(i+1) and to
            // texture unit i in bindTextures.
            textureUniformLocations[i] = GLES20.glGetUniformLocation(program.getProgram(), "u_Texture"+(i+1));
        }
        // Kept here and passed to bindAttributes as a parameter rather than read from the program
        // object.
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgram(), "a_Paticle");
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // Stops at the first freed id; glUniform1i acts on the program in use, so useProgram
            // must come first, as it does in onDrawFrame.
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0+i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureUniformLocations[i], i);
            } else {
                break;
            }

        }
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0+i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                // Leaves unit 0 active after each unbind so later texture calls start from the
                // default unit.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            }else{
                break;
            }
        }
    }

    @Override
    public void onDrawFrame() {
        // Seconds since onSurfaceCreated; 2500 ms gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000.0f;
        // Updating before the draw puts this frame's respawned start times and sizes into the
        // buffer that is drawn.
        emitter.updateParticles(currentTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.bindAttributes(program,particleAttribLocation);
        emitter.draw();
         unbindTextures();
    }

    @Override
    public void onSurfaceChanged(int viewWidth, int viewHeight, int outputWidth, int outputHeight, int screenWidth, int screenHeight) {

    }

    @Override
    public void onFrameChanged(int frameIndex) {

    }


    @Override
    public void onDestroy() {
        // 清理其他资源
        if(program!=null){
            GLES20.glDeleteProgram(program.getProgram());
        }
        // The ids then become -1, so bindTextures and unbindTextures stop at the first slot
        // instead of binding deleted names.
        GLES20.glDeleteTextures(textureIds.length,textureIds,0);
        for(int i=0;i<textureIds.length;i++){
            textureIds[i]=-1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
