/*
 * Draws four rotating point-sprite particles, each with one of two textures, timed from the wall
 * clock. The constructor compiles the shader pair into a ParticleProgram, creates a four-particle
 * ParticleSystem and records the start time. loadTextures must then upload two bitmaps and look up
 * their sampler uniforms on the GL thread before the textures appear. Each onDraw advances the
 * particles to the seconds elapsed since construction, binds textures to units 3 and 4, passes the
 * matrix and time, draws, and unbinds. onDestroy deletes the program and textures and resets the
 * ids to -1.
 */
package app.theme3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import java.util.List;

public class ParticleTheme implements ParticleElement {

    /**
     * Moves each point in a straight line from its start position. With direction (0.5, -1, 0) and
     * 2 seconds since its start time, the point sits 1 right and 2 down of a_Position.
     */
    private final String vertexShader =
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
     * Rotates the sprite's texture coordinates about the point centre by the elapsed seconds taken
     * as radians, so a sprite makes a quarter turn in about 1.57 seconds. A v_Paticle of 0 samples
     * u_Texture1 and a value of 1 samples u_Texture2.
     */
    private final String fragmentShader =  "precision mediump float; \n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor= texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";
    private ParticleProgram program;

    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private long startTime;
    /**
     * -1 marks an unloaded texture; bind and unbind stop at the first -1.
     */
    private int textureIds[]=new int[]{-1,-1};
    private int textureLocations[]=new int[]{-1,-1};
    private ParticleSystem particleSystem;

    public ParticleTheme() {
        program = new ParticleProgram(vertexShader,fragmentShader);
        particleSystem=new ParticleSystem(4);
        startTime=System.currentTimeMillis();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix=matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void setTexture(int texture) {
        PlayerBinder.attach(this,texture);
    }

    @Override
    public void setEffect(int effect) {

    }

    @Override
    public void onCreate() {

    }
    /**
     * Requires at least two bitmaps and a current GL context; only the first two bitmaps are used.
     */
    public void loadTextures(List<Bitmap> bitmaps){
        textureIds[0]= GlUtils.loadTexture(bitmaps.get(0),-1);
        textureIds[1]= GlUtils.loadTexture(bitmaps.get(1),-1);
        for(int i=0;i<textureLocations.length;i++){
            textureLocations[i]= GLES20.glGetUniformLocation( program.getProgramId(), "u_Texture"+(i+1) );
        }
    }

    @Override
    public void onDraw() {
        long currentTime=System.currentTimeMillis();
        // Particle start times and u_Time share this seconds scale, e.g. 2500 ms since
        // construction gives 2.5.
        float elapsedSeconds=(currentTime-startTime)/1000f;
        particleSystem.update(elapsedSeconds);
        // The program must be current before bindTextures, because glUniform1i writes to the
        // program in use.
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix,elapsedSeconds);
        particleSystem.bindAttributes(program);
        particleSystem.draw();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int imageWidth, int imageHeight) {

    }

    /**
     * Clears units 3 and 4 and leaves unit 0 active for later drawing.
     */
    protected void unbindTextures(){
        for(int i=0;i<textureIds.length;i++){
            if(textureIds[i]==-1){
                break;
            }
            GLES20.glActiveTexture( GLES20.GL_TEXTURE3+i );
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
            GLES20.glActiveTexture( GLES20.GL_TEXTURE0  );
        }
    }
    /**
     * Texture i goes to unit GL_TEXTURE3+i and its sampler is set to i+3, e.g. the second texture
     * uses unit 4.
     */
    protected void bindTextures(){
        for(int i=0;i<textureIds.length;i++){
            if(textureIds[i]==-1){
                break;
            }
            GLES20.glActiveTexture( GLES20.GL_TEXTURE3+i );
            GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, textureIds[i] );
            GLES20.glUniform1i( textureLocations[i], i+3 );
        }
    }

    @Override
    public void onDestroy() {
        if(program!=null){
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // The ids are reset after deletion so that a later draw binds nothing.
        GLES20.glDeleteTextures(textureIds.length,textureIds,0);
        for(int i=0;i<textureIds.length;i++){
            textureIds[i]=-1;
        }
    }
}
