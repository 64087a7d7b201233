/*
 * Runs a 6800 ms theme with two images drawn through a fragment shader. The shader blurs each
 * pixel along a line at a given angle, or, when blurType is 2, blurs it radially towards the
 * centre. Requesting the fragment source registers this object as the uniform binder.
 * bindUniformLocations then caches the range and angle locations, and applyUniforms pushes the
 * current action's values into them. setupBitmaps schedules the two images, and buildActions and
 * setupWidget set how each one moves and where it sits.
 */
package app.theme.transition3

import android.graphics.Bitmap
import android.opengl.GLES20
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory2
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import app.util.ListUtils
import app.theme.render.BaseTheme
import app.theme.render.UniformBinder

open class BlurShaderTheme : BaseTheme(), UniformBinder {

    val cycleCount: Int = 12

    override fun getFrameCount(): Int = cycleCount

    override fun supportsBlend(): Boolean = true

    val isMirrored: Boolean = false

    /**
     * In the radial branch, 21 samples are weighted by percent - percent², so t = 0 and t = 20
     * weigh 0 and t = 10 weighs 0.25. In the directional branch, range 3 runs j = 1, 2, 3, and
     * each step adds the texels at ±j·0.01 along the angle. That gives six samples, divided by 3·2
     * = 6. A range of 0 returns the texel unblurred.
     */
    private val shaderSource: String = """  #define PITwo 6.28318530718//2pi
    #define PI 3.141592653589793
    precision mediump float;
    varying vec2 textureCoordinate;
    varying float vAlpha;
    uniform sampler2D vTexture;
    uniform float range;   //0-10 半径
    uniform float angle;//0-180 角度
	uniform int blurType;
	uniform float radioStrength;
    void main(){ 
    float rad=PI/180.0*angle;
	if(blurType==2){
	  vec2 center = vec2(.5, .5);
	  vec3 color = vec3(0.0);
	  float total = 0.0;
	  vec2 toCenter = center - textureCoordinate;
	  for (float t = 0.0; t <= 20.0; t++) {
	   float percent = (t) / 20.0;
	   float weight = 1.0 * (percent - percent * percent);
	   color += texture2D(vTexture, textureCoordinate + toCenter * percent * radioStrength).rgb * weight;
	   total += weight;
	  }
	  gl_FragColor = vec4(color / total, 1.0);
	  return;
	 };
    if(range==0.0){
    gl_FragColor=texture2D(vTexture, textureCoordinate);
    return;   
	}
    vec4 clraverge=vec4(0.0);
    float samplerPre=1.0;
    for(float j = 1.0; j <= range; j+=samplerPre){
        float dx=0.01*cos(rad);
        float dy=0.01*sin(rad);
        vec2 samplerTexCoord = vec2(textureCoordinate.x+j*dx, textureCoordinate.y+j*dy);
        vec2 samplerTexCoord1= vec2(textureCoordinate.x-j*dx, textureCoordinate.y-j*dy);
        vec4 tc= texture2D(vTexture, samplerTexCoord);
        vec4 tc1= texture2D(vTexture, samplerTexCoord1);
        clraverge+=tc;
        clraverge+=tc1;
    }
    clraverge/=(range*2.0/samplerPre);
    gl_FragColor=clraverge;
	}"""

    override fun getFragmentSource(): String
        {
            setUniformBinder(this)
            return shaderSource
        }

    override fun getFirstStageTime(): Int = 2400

    override fun getTotalDuration(): Int = 6800

    override fun buildActions(index: Int, total: Long): ArrayList<Action> {
        val actions = ArrayList<Action>()
        duration = 1200
        // Even indices get 0.9 and odd ones -0.9, so consecutive images move in opposite
        // directions over the 1200 ms written to the inherited duration field.
        if(index %2==0){
            actions.addAll(ActionFactory2.directionalMove(0.9f,duration,total,width,height))
        }else{
            actions.addAll(ActionFactory2.directionalMove(-0.9f,duration,total,width,height))
        }
        return actions
    }

    override fun createEntities(): MutableList<BitmapEntity>? {
        return ListUtils.singleList(BitmapEntity(0, getFirstStageTime()))
    }

    override fun createTimeRange(reSourceIndex: Int): BitmapEntity? = null

    /**
     * Needs at least two bitmaps: a null list throws at the !! and a one-element list throws at
     * index 1. The second entity's fourth argument, 3200, equals the first entity's fifth. The
     * first image enters from the bottom and the second from the top, and both exit with alpha
     * going from 1 to 0.
     */
    override fun setupBitmaps(bitmaps: List<Bitmap>?):Boolean {
        val item1 = BitmapEntity(1200, 1000, 1000, 0, 3200)
        item1.setBitmap(bitmaps!![0])
        val action1 = createTarget(item1)
        action1.enterAction = ActionFactory.createEdgeMove(1200, AnimateInfo.ORIENTATION.BOTTOM)
        action1.exitAction = MoveActionBuilder().alpha(1f, 0f).build()

        val item2 = BitmapEntity(1200, 1000, 800, 3200, 6200)
        item2.setBitmap(bitmaps[1])
        val action2 = createTarget(item2)
        action2.enterAction = ActionFactory.createEdgeMove(1200, AnimateInfo.ORIENTATION.TOP)
        action2.exitAction = MoveActionBuilder().alpha(1f, 0f).build()
        return true
    }

    override fun applyUniforms(baseEvaluate: Action) {
        // Truncating range to a whole number (2.7 becomes 2.0) makes the shader loop take exactly
        // range steps, so its divisor range·2 matches the sample count.
        GLES20.glUniform1f(rangeLocation, baseEvaluate.range.toInt().toFloat())
        GLES20.glUniform1f(angleLocation, baseEvaluate.angle)
    }

    override fun bindUniformLocations(programId: Int) {
        // This must run for the linked program before applyUniforms, since both locations stay 0
        // until it does.
        rangeLocation = GLES20.glGetUniformLocation(programId, "range")
        angleLocation = GLES20.glGetUniformLocation(programId, "angle")
    }

    private var rangeLocation = 0
    private var angleLocation = 0

    override fun setupWidget(resourcesIndex: Int, widgetTimeExample: ActionTarget2?) {
        widgetTimeExample?.apply {
            // Indices 0 and 1 get mirrored positions, and the third value is 3.5 on a
            // wider-than-tall surface and 2.2 otherwise.
            when (resourcesIndex) {
                0 -> {
                    setPosition(-0.4f, 0.8f, if (width > height) 3.5f else 2.2f)
                }
                1 -> {
                    setPosition(0.4f, -0.8f, if (width > height) 3.5f else 2.2f)
                }
            }
        }
    }
}
