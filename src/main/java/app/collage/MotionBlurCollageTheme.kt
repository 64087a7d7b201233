/*
 * Lays out a collage of six bitmap-entity groups, each 2400 long, with a move or fade on each
 * entity, and draws it through a blur fragment shader. onLoadBitmaps builds the entity chains and
 * registers a target for each one. applyAction places a target by its index, and createActions
 * alternates the preset sign between even and odd indices. getFragmentSource registers the theme
 * as its own uniform binder. onProgramCreated then looks up the range and angle uniforms, and
 * applyUniforms feeds them from the current action on each draw, so those locations hold real
 * values only once the program exists.
 */
package app.collage

import android.opengl.GLES20
import app.theme.render.BaseTheme
import app.theme.render.UniformBinder
import app.theme.render.ValueSelector
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionPresets
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import android.graphics.Bitmap

class MotionBlurCollageTheme : BaseTheme(), UniformBinder {
    /**
     * Uniform handles for range and angle. Both stay 0 until onProgramCreated fills them from the
     * linked program.
     */
    private var rangeLocation: Int = 0
    private var angleLocation: Int = 0
    /**
     * Fragment shader with two modes. When blurType is 2, it takes 21 samples on the line from the
     * pixel toward the texture centre, scaled by radioStrength. Each sample is weighted by percent
     * minus percent squared, so the end samples weigh 0 and t = 10 weighs 0.25. The weights sum to
     * 3.325, which is the divisor, and alpha is forced to 1. Otherwise, a range of 0 passes the
     * texel through, and a range of 3 averages six samples at ±0.01, ±0.02 and ±0.03 texture units
     * along the angle, which is given in degrees. This class binds only range and angle.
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

    /**
     * Twelve actions are requested, and createActions picks each one's preset by the parity of its
     * index.
     */
    override fun getActionCount(): Int {
        return 12
    }

    override fun needsPrepare(): Boolean {
        return false
    }

    /**
     * Even indices get the preset built with 0.9 and odd indices the one built with -0.9, so the
     * sign alternates: index 4 uses 0.9 and index 7 uses -0.9. A fresh list is returned on every
     * call, never null.
     */
    override fun createActions(index: Int, time: Long): ArrayList<Action>? {
        val list = ArrayList<Action>()
        if (index % 2 == 0) {
            list.addAll(ActionPresets.create(0.9f, time, width, height))
        } else {
            list.addAll(ActionPresets.create(-0.9f, time, width, height))
        }
        return list
    }

    /**
     * Entities come from the chains built in onLoadBitmaps rather than from here, so every index
     * yields null.
     */
    override fun createEntity(index: Int): BitmapEntity? {
        return null
    }

    /**
     * Builds six chains, one per 2400-long window from 0 to 14400. Each chain starts with a new
     * BitmapEntity, and next() yields the entity that the following also/apply pair configures
     * with a bitmap and a target. bitmaps must be non-null, or the !! throws, and must hold at
     * least 11 entries, since indices 0 to 10 are read. The size-1 to size-6 reads count back from
     * the end, so with exactly 11 bitmaps, size-6 is index 5.
     */
    override fun onLoadBitmaps(bitmaps: MutableList<out Bitmap>?): Boolean {
        val entity1 = BitmapEntity(1200, 1200, 0,  0L, 2400L)
        entity1.bitmap = bitmaps!![0]
        createTarget(entity1).addAction(ActionFactory.createFade(true, 1200))
        // The first window continues with edge moves LEFT then RIGHT, a move between two values, a
        // fade, and finally an oriented move BOTTOM.
        entity1.next().also {
            it.bitmap = bitmaps[2]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.LEFT))
        }.next().also {
            it.bitmap = bitmaps[1]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.RIGHT))
        }.next().also {
            it.bitmap = bitmaps[3]
        }.apply {
            createTarget(this).addAction(ActionFactory.createMoveBetween(0.1f, 1f, 0f, 0f, 1200))
        }.next().also {
            it.bitmap = bitmaps[4]
        }.apply {
            createTarget(this).addAction(ActionFactory.createFade(true, 1200))
        }.next().also {
            it.bitmap = (bitmaps[bitmaps.size - 6])
        }.apply {
            createTarget(this).addAction(ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM))
        }
        // The second window reuses bitmaps[4], which also appears in the first window.
        BitmapEntity(1200, 1200, 0,2400L, 4800L).also {
            it.bitmap = bitmaps[5]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.LEFT))
        }.next().also {
            it.bitmap = (bitmaps[4])
        }.apply {
            createTarget(this).addAction(ActionFactory.createFade(true, 1200))
        }.next().also {
            it.bitmap = (bitmaps[bitmaps.size - 5])
        }.apply {
            createTarget(this).addAction(ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM))
        }
        // The third window repeats bitmaps 2 and 1 with the same LEFT and RIGHT edge moves as the
        // first window.
        BitmapEntity(1200, 1200, 0, 4800L, 7200L).also {
            it.bitmap = bitmaps[2]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.LEFT))
        }.next().also {
            it.bitmap = bitmaps[1]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.RIGHT))
        }.next().also {
            it.bitmap = bitmaps[bitmaps.size - 4]
        }.apply {
            createTarget(this).addAction(ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM))
        }
        // In the fourth window, bitmaps 6 to 9 alternate fades and edge moves before the bottom
        // move.
        BitmapEntity(1200, 1200, 0, 7200L, 9600L).also {
            it.bitmap = bitmaps[6]
        }.apply {
            createTarget(this).addAction(ActionFactory.createFade(true, 1200))
        }.next().also {
            it.bitmap = bitmaps[7]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.RIGHT))
        }.next().also {
            it.bitmap = bitmaps[8]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.LEFT))
        }.next().also {
            it.bitmap = bitmaps[9]
        }.apply {
            createTarget(this).addAction(ActionFactory.createFade(true, 1200))
        }.next().also {
            it.bitmap = bitmaps[bitmaps.size - 3]
        }.apply {
            createTarget(this).addAction(ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM))
        }
        // The fifth window is the shortest chain here, with two entities.
        BitmapEntity(1200, 1200, 0, 9600L, 12000L).also {
            it.bitmap = bitmaps[10]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.LEFT))
        }.next().also {
            it.bitmap = (bitmaps[bitmaps.size - 2])
        }.apply {
            createTarget(this).addAction(ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM))
        }
        // The last window replays the first window's opening bitmaps and ends on size-6, the same
        // bitmap that closes the first window.
        BitmapEntity(1200, 1200, 0, 12000L, 14400L).also {
            it.bitmap = (bitmaps[0])
        }.apply {
            createTarget(this).addAction(ActionFactory.createFade(true, 1200))
        }.next().also {
            it.bitmap = (bitmaps[2])
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.LEFT))
        }.next().also {
            it.bitmap = bitmaps[1]
        }.apply {
            createTarget(this).addAction(ActionFactory.createEdgeMove(1200, ORIENTATION.RIGHT))
        }.next().also {
            it.bitmap = bitmaps[4]
        }.apply {
            createTarget(this).addAction(ActionFactory.createFade(true, 1200))
        }.next().also {
            it.bitmap = bitmaps[bitmaps.size - 1]
        }.apply {
            // This target is registered without any action, unlike every other entity in this
            // method.
            createTarget(this)
        }.next().also {
            it.bitmap = (bitmaps[bitmaps.size - 6])
        }.apply {
            createTarget(this).addAction(ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM))
        }
        return true
    }

    override fun getFrameDuration(): Int {
        return 2400
    }

    override fun getFragmentSource(): String {
        // The binder is set as the source is handed out, so it is in place before the program
        // built from this source reaches onProgramCreated.
        setUniformBinder(this)
        return shaderSource
    }

    /**
     * Six windows of 2400 make 14400, the end of the last chain built in onLoadBitmaps.
     */
    override fun getTotalDuration(): Int {
        return 2400 * 6
    }

    /**
     * Places the target for an index through setTransform's three values. Some values depend on
     * isLandscape, which compares the theme's own width and height. Others depend on whether the
     * target itself is wider than tall, and selectByRatio picks among three candidates. The
     * arguments are evaluated only when target is non-null, so a null target is skipped. An index
     * with no case leaves the target untouched.
     */
    override fun applyAction(index: Int, target: ActionTarget?) {
        when (index) {
            // Index 0 mixes both tests: the second value follows the theme's orientation, and the
            // third follows the target's shape.
            0 -> target?.setTransform(
                -0.6f,
                ValueSelector.select(isLandscape(), -0.5f, -0.7f),
                ValueSelector.select(target.width > target.height, 4.5f, 3.8f),
            )
            1 -> {
                target?.setTransform(
                    -0.6f,
                    0.8f,
                    ValueSelector.select(target.width > target.height, 3.5f, 3.2f)
                )
            }
            2 -> {
                target?.setTransform(
                    0.6f,
                    -0.2f,
                    ValueSelector.select(target.width > target.height, 3.5f, 3.2f)
                )
            }
            3 -> {
                target?.setTransform(
                    0f,
                    0.1f,
                    ValueSelector.select(target.width > target.height, 2.5f, 2.2f)
                )
            }
            4 -> {
                target?.setTransform(
                    0.6f,
                    -0.7f,
                    ValueSelector.select(target.width > target.height, 4.5f, 4.2f)
                )
            }
            5 -> {
                target?.setTransform(
                    0f,
                    0.8f,
                    ValueSelector.select(target.width > target.height, 4.5f, 3.2f)
                )
            }
            6 -> {
                target?.setTransform(
                    -0.6f,
                    selectByRatio(-0.8f, -0.6f, -0.6f),
                    selectByRatio(3.2f, 4.5f, 5.5f)
                )
            }
            7 -> {
                target?.setTransform(
                    0.6f,
                    -0.6f,
                    ValueSelector.select(target.width > target.height, 4.5f, 3.2f)
                )
            }
            8 -> {
                target?.setTransform(
                    0.6f,
                    ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    selectByRatio(2.2f, 2.5f, 3.5f)
                )
            }
            9 -> {
                target?.setTransform(
                    -0.6f,
                    selectByRatio(-0.7f, -0.5f, -0.5f),
                    ValueSelector.select(target.width > target.height, 3.5f, 3.2f)
                )
            }
            10 -> {
                target?.setTransform(
                    0.6f,
                    ValueSelector.select(isLandscape(), 0.5f, 0.3f),
                    ValueSelector.select(target.width > target.height, 3.5f, 3.2f)
                )
            }
            11 -> {
                target?.setTransform(
                    0f,
                    ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    ValueSelector.select(target.width > target.height, 2.5f, 2.2f)
                )
            }
            // Cases 12 to 14 take their third value only from selectByRatio.
            12 -> {
                target?.setTransform(
                    -0.6f,
                    selectByRatio(-0.7f, -0.6f, -0.5f),
                    selectByRatio(4.2f, 5.5f, 5.5f)
                )
            }
            13 -> {
                target?.setTransform(
                    0.6f,
                    selectByRatio(0.5f, 0.8f, 0.6f),
                    selectByRatio(4.2f, 4.5f, 5.5f)
                )
            }
            14 -> {
                target?.setTransform(
                    -0.6f,
                    ValueSelector.select(isLandscape(), 0.2f, 0.4f),
                    selectByRatio(4.2f, 4.5f, 5.5f)
                )
            }
            15 -> {
                target?.setTransform(
                    0.6f,
                    0.2f,
                    ValueSelector.select(target.width > target.height, 3.0f, 3.2f)
                )
            }
            16 -> {
                target?.setTransform(
                    0f,
                    ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    selectByRatio(3.0f, 2.2f, 3.0f)
                )
            }
            17 -> {
                target?.setTransform(
                    0.6f,
                    ValueSelector.select(isLandscape(), -0.2f, -0.6f),
                    ValueSelector.select(target.width > target.height, 3.5f, 3.2f)
                )
            }
            18 -> {
                target?.setTransform(
                    0f,
                    ValueSelector.select(isLandscape(), 0.7f, 0.8f),
                    ValueSelector.select(target.width > target.height, 3.5f, 2.2f)
                )
            }
            19 -> {
                target?.setTransform(
                    -0.6f,
                    -0.7f,
                    ValueSelector.select(target.width > target.height, 4.5f, 4.2f)
                )
            }
            // Cases 20 to 22 choose the first value by isLandscape as well.
            20 -> {
                target?.setTransform(
                    ValueSelector.select(isLandscape(), -0.8f, -0.6f),
                    0.4f,
                    ValueSelector.select(target.width > target.height, 4.5f, 4.2f)
                )
            }
            21 -> {
                target?.setTransform(
                    ValueSelector.select(isLandscape(), 0.4f, 0.6f),
                    -0.2f,
                    ValueSelector.select(target.width > target.height, 4.5f, 4.2f)
                )
            }
            22 -> {
                target?.setTransform(
                    ValueSelector.select(isLandscape(), 0.5f, 0.6f),
                    -0.7f,
                    ValueSelector.select(target.width > target.height, 4.5f, 4.2f)
                )
            }
            24 -> {
                target?.setTransform(
                    0f,
                    0.5f,
                    ValueSelector.select(target.width > target.height, 3.2f, 2.8f)
                )
            }
        }
    }

    /**
     * Replaces blurItems with one GlFilter fed the item's first dynamic frame list. A null item
     * leaves blurItems as it was, and index is not read. The cast checks only that the element is
     * a List, not the type of its elements.
     */
    override fun loadItem(item: MediaItem?, index: Int) {
        item?.let {
            blurItems = ArrayList<GlFilter>().apply {
                this.add(GlFilter().apply {
                    setFrames(item.dynamicMitmaps[0] as List<Bitmap>)
                })
            }
        }
    }

    /**
     * super runs first, then the first blur filter gets the new size with TOP orientation. While
     * blurItems is null, nothing more is done.
     */
    override fun onSizeChanged(index: Int, width: Int, height: Int) {
        super.onSizeChanged(index, width, height)
        blurItems?.let {
            (it[0])?.apply {
                setOrientation(width, height, ORIENTATION.TOP)
            }
        }
    }

    /**
     * The shader loop steps j by 1 up to range but divides by range*2. With 3.7 it would take 6
     * samples yet divide by 7.4, darkening the pixel, while 3.0 gives 6 samples and a divisor of
     * 6.
     */
    override fun applyUniforms(baseEvaluate: Action) {
        // the range uniform receives the value truncated to a whole number
        GLES20.glUniform1f(rangeLocation, baseEvaluate.blurRange().toInt().toFloat())
        // The angle is passed in degrees, and the shader converts it to radians.
        GLES20.glUniform1f(angleLocation, baseEvaluate.blurAngle())
    }

    /**
     * Tests the theme's own size, not a target's, and a square counts as not landscape.
     */
    fun isLandscape(): Boolean {
        return this.width > this.height
    }

    /**
     * glGetUniformLocation returns -1 for a name the linked program lacks, and glUniform1f on -1
     * is ignored, so a missing uniform raises no GL error.
     */
    override fun onProgramCreated(program: Int) {
        rangeLocation = GLES20.glGetUniformLocation(program, "range")
        angleLocation = GLES20.glGetUniformLocation(program, "angle")
    }

    override fun supportsUniforms(): Boolean {
        return true
    }
}
