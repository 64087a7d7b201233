/*
 * Renders one image through a fragment shader that blurs it along a direction, or radially when
 * blurType is 2, and moves it with slide actions over two 1200 ms segments. onItemLoaded builds
 * the single GlFilter from the item's first bitmap, and onSizeChanged later animates that same
 * filter. getFragmentShaderSource registers this object as the uniform binder. locateUniforms then
 * caches the uniform locations for range and angle, and bind uploads both from the current Action.
 */
package app.effect.blur

import android.opengl.GLES20
import app.theme.render.BaseTheme
import app.theme.render.UniformBinder
import app.theme.render.ValueSelector
import app.util.ListUtils
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo

open class BlurFilter : BaseTheme(), UniformBinder {
    protected override fun onItemLoaded(item: MediaItem?, index: Int) {
        // A null item returns early, so the filters from any earlier load are kept.
        if (item == null) return
        // A fresh list on every load keeps exactly one filter, at index 0, which is where
        // onSizeChanged looks for it.
        filters = ArrayList()
        val filter = GlFilter()
        // Only the first entry of dynamicMitmaps is used; an empty list would throw here.
        filter.setBitmaps(item.dynamicMitmaps[0])
        filters!!.add(filter)
    }

    protected override fun onSizeChanged(position: Int, width: Int, height: Int) {
        super.onSizeChanged(position, width, height)
        if (filters != null) {
            // Relies on onItemLoaded having already put the filter at index 0.
            val filter = filters!![0] as GlFilter?
            if (filter != null) {
                // The last argument is 1.6 only when the view is portrait and 2 otherwise,
                // including square. For example, 1080x1920 gives 1.6 and 1920x1080 gives 2.
                filter.animate(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0f, ValueSelector.select(width < height, 1.6f, 2f).toFloat())
            }
        }
    }

    protected override fun getDuration(): Int
        = 2400
    /**
     * Uniform locations stay 0 until locateUniforms fills them from the linked program.
     */
    private var rangeLocation = 0
    private var angleLocation = 0

    /**
     * 1200 * 2 = 2400 equals getDuration, which gives the two 1200 ms segments that
     * getSegmentCount reports.
     */
    protected override fun getTotalDuration(): Int
        = 1200 * 2
    protected override fun getSegmentCount(): Int
        = 2

    protected override fun createActions(position: Int, duration: Long): ArrayList<Action> {
        val actions = ArrayList<Action>()
        // Sets the shared actionDuration as a side effect before the actions are built.
        actionDuration = 1200
        // Even positions slide with 0.9f and odd positions with -0.9f, so neighbouring items
        // alternate direction; for example, position 3 gets -0.9f.
        if (position % 2 == 0) {
            actions.addAll(ActionFactory.createSlideActions(0.9f, 1200, duration, viewWidth, viewHeight))
        } else {
            actions.addAll(ActionFactory.createSlideActions(-0.9f, 1200, duration, viewWidth, viewHeight))
        }
        return actions
    }

    /**
     * Both pairs lie inside the 0–1200 and 1200–2400 spans that getEntity uses.
     */
    protected override fun getTimeRanges(): List<BitmapEntity>?
        = ListUtils.listOf(BitmapEntity(600, 1200), BitmapEntity(1800, 2400))

    /**
     * The last two arguments split the 2400 ms total into two back-to-back 1200 ms spans, and any
     * index other than 0 or 1 gets null.
     */
    protected override fun getEntity(index: Int): BitmapEntity? {
        when (index) {
            0 -> return BitmapEntity(0, 0, 1200, 0, 1200)
            1 -> return BitmapEntity(0, 0, 1200, 1200, 2400)
        }
        return null
    }

    protected override fun isEnabled(): Boolean
        = true

    /**
     * With blurType 2, the shader takes 21 samples (t = 0..20) on the line from the pixel toward
     * (0.5, 0.5), scaled by radioStrength. Each sample is weighted by percent minus percent
     * squared, which is 0 at both ends and peaks at 0.25 halfway, and alpha is forced to 1.
     * Otherwise a range of 0 returns the plain texel. Any other range averages pairs of samples at
     * ±j·0.01 along the angle, with j = 1, 2, … up to range; range 3 gives 6 samples divided by 6.
     */
    private val shaderSource = "  #define PITwo 6.28318530718//2pi\n" +
            "    #define PI 3.141592653589793\n" +
            "    precision mediump float;\n" +
            "    varying vec2 textureCoordinate;\n" +
            "    varying float vAlpha;\n" +
            "    uniform sampler2D vTexture;\n" +
            "    uniform float range;   //0-10 半径\n" +
            "    uniform float angle;//0-180 角度\n" +
            "\tuniform int blurType;\n" +
            "\tuniform float radioStrength;\n" +
            "    void main(){ \n" +
            "    float rad=PI/180.0*angle;\n" +
            "\tif(blurType==2){\n" +
            "\t  vec2 center = vec2(.5, .5);\n" +
            "\t  vec3 color = vec3(0.0);\n" +
            "\t  float total = 0.0;\n" +
            "\t  vec2 toCenter = center - textureCoordinate;\n" +
            "\t  for (float t = 0.0; t <= 20.0; t++) {\n" +
            "\t   float percent = (t) / 20.0;\n" +
            "\t   float weight = 1.0 * (percent - percent * percent);\n" +
            "\t   color += texture2D(vTexture, textureCoordinate + toCenter * percent * radioStrength).rgb * weight;\n" +
            "\t   total += weight;\n" +
            "\t  }\n" +
            "\t  gl_FragColor = vec4(color / total, 1.0);\n" +
            "\t  return;\n" +
            "\t };\n" +
            "    if(range==0.0){\n" +
            "    gl_FragColor=texture2D(vTexture, textureCoordinate);\n" +
            "    return;   \n" +
            "\t}\n" +
            "    vec4 clraverge=vec4(0.0);\n" +
            "    float samplerPre=1.0;\n" +
            "    for(float j = 1.0; j <= range; j+=samplerPre){\n" +
            "        float dx=0.01*cos(rad);\n" +
            "        float dy=0.01*sin(rad);\n" +
            "        vec2 samplerTexCoord = vec2(textureCoordinate.x+j*dx, textureCoordinate.y+j*dy);\n" +
            "        vec2 samplerTexCoord1= vec2(textureCoordinate.x-j*dx, textureCoordinate.y-j*dy);\n" +
            "        vec4 tc= texture2D(vTexture, samplerTexCoord);\n" +
            "        vec4 tc1= texture2D(vTexture, samplerTexCoord1);\n" +
            "        clraverge+=tc;\n" +
            "        clraverge+=tc1;\n" +
            "    }\n" +
            "    clraverge/=(range*2.0/samplerPre);\n" +
            "    gl_FragColor=clraverge;\n" +
            "\t}"

    override fun isReversed(): Boolean
        = false

    protected override fun getFragmentShaderSource(): String
        {
            // The binder is registered each time the source is fetched, so that locateUniforms and
            // bind act on this filter.
            setUniformBinder(this)
            return shaderSource
        }

    protected override fun onActionTarget(index: Int, target: ActionTarget?) {
        // Each target's vertex is set from its own pos, and a null target is skipped.
        target?.setVertex(target.pos)
    }

    /**
     * The shader loop runs floor(range) times but divides by range·2, so truncating here keeps the
     * divisor equal to the real sample count; for example, 2.7 becomes 2, giving 4 samples divided
     * by 4.
     */
    override fun bind(baseEvaluate: Action) {
        // The blur range is passed as a whole number of samples
        GLES20.glUniform1f(rangeLocation, baseEvaluate.getRange().toInt().toFloat())
        GLES20.glUniform1f(angleLocation, baseEvaluate.getAngle())
    }

    override fun locateUniforms(program: Int) {
        // GL returns -1 for a uniform it cannot find, and glUniform calls on location -1 are
        // ignored.
        rangeLocation = GLES20.glGetUniformLocation(program, "range")
        angleLocation = GLES20.glGetUniformLocation(program, "angle")
    }
}
