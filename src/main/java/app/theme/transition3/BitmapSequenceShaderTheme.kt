/*
 * Plays 23 still bitmaps across nine time ranges totalling 10400, each drawn through a fragment
 * shader that starts from a brightened copy of the image and blends back to the original as a
 * frame's stay phase advances. onBitmapsLoaded builds an entity and a target for each bitmap with
 * its range and, for some, an enter action. applyTarget then places a target by its index.
 * createActions gives each frame a stay followed by a move, each half of the given duration.
 * onProgramCreated must run before onEvaluate so that the intensity uniform location is known when
 * stay progress is written into it.
 */
package app.theme.transition3

import android.graphics.Bitmap
import android.opengl.GLES20
import app.theme.render.BaseTheme
import app.theme.render.UniformBinder
import app.theme.render.select
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION
import app.ixtefen.StayAction

/**
 * Besides being a theme, the class is its own UniformBinder: it registers itself through
 * attachTo(this) when the shader source is requested, looks up the intensity uniform in
 * onProgramCreated, and writes that uniform in onEvaluate.
 */
class BitmapSequenceShaderTheme :  BaseTheme(), UniformBinder {


    /** 滤镜增加亮度 */
    override fun getFragmentShaderSource(): String {
        // 把自身绑定到数据源
        attachTo(this)
        // attachTo runs on every request for the source, before the shader text is returned; the
        // returned text is the same on each call.
        return fragmentShaderSource
    }

    override fun getFrameCount(): Int {
        // Nine matches the nine time ranges used in onBitmapsLoaded: four ranges of 1600 followed
        // by five of 800.
        return 9
    }


    override fun getTotalDuration(): Int {
        // The sum of the ranges is 4 × 1600 + 5 × 800 = 6400 + 4000 = 10400, which is also where
        // the last range in onBitmapsLoaded ends.
        return 10400
    }


    /**
     * A null target or an index outside 0 to 22 changes nothing. In every case but 22, the first
     * two arguments are offsets no larger than 0.8 in size. The third argument comes from select,
     * which is given whether the target is wider than tall and one value for each outcome.
     */
    protected override fun applyTarget(index: Int, target: ActionTarget2?) {
        if (target != null) {
            when (index) {
                0 -> target.setPosition(
                    0.4f, 0.8f, select(
                        target.width > target.height, 3.5f, 2.2f
                    )
                )

                1 -> target.setPosition(
                    0.4f, -0.8f, select(
                        target.width > target.height, 3.5f, 2.2f
                    )
                )

                2 -> target.setPosition(
                    -0.6f, 0.0f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                3 -> target.setPosition(
                    -0.4f, 0.8f, select(
                        target.width > target.height, 4f, 3.2f
                    )
                )

                4 -> target.setPosition(
                    0.4f, -0.8f, select(
                        target.width > target.height, 4f, 3.2f
                    )
                )

                5 -> target.setPosition(
                    -0.4f, 0.8f, select(
                        target.width > target.height, 4f, 3.2f
                    )
                )

                6 -> target.setPosition(
                    0.4f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                7 -> target.setPosition(
                    0.7f, -0.70f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                8 -> target.setPosition(
                    -0.4f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                // Both values are 2.2, so index 9 gets the same third argument whatever the
                // target's shape.
                9 -> target.setPosition(
                    0f, 0.8f, select(
                        target.width > target.height, 2.2f, 2.2f
                    )
                )

                // This is the only case whose second value is 4.2, rather than 3.2 or 2.2.
                10 -> target.setPosition(
                    0.6f, -0.8f, select(
                        target.width > target.height, 4.5f, 4.2f
                    )
                )

                11 -> target.setPosition(
                    -0.6f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                12 -> target.setPosition(
                    0.5f, 0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                13 -> target.setPosition(
                    0.4f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                14 -> target.setPosition(
                    -0.4f, 0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                15 -> target.setPosition(
                    0.4f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                16 -> target.setPosition(
                    -0.4f, 0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                17 -> target.setPosition(
                    0.4f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                18 -> target.setPosition(
                    -0.4f, 0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                19 -> target.setPosition(
                    -0.7f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                20 -> target.setPosition(
                    0.7f, -0.8f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                21 -> target.setPosition(
                    0.7f, -0.2f, select(
                        target.width > target.height, 4.5f, 3.2f
                    )
                )

                // The last index is aligned to the bottom edge with no offset instead of being
                // given a position; its values 2.5 and 1.2 are smaller than those of the
                // neighbouring cases.
                22 -> target.alignTo(
                    ORIENTATION.BOTTOM, 0.0f, select(
                        target.width > target.height, 2.5f, 1.2f
                    )
                )
            }
        }
    }

    /**
     * Sets the inherited frameDuration from the index. It then splits the passed duration, not
     * frameDuration, into a stay half and a move half. The 1600-then-800 split matches the four
     * long and five short ranges in onBitmapsLoaded.
     */
    override fun createActions(index: Int, duration: Long): java.util.ArrayList<Action> {
        // Indexes up to 3 use 1600 ms frames, and later indexes use 800 ms.
        frameDuration = 1600
        if (index > 3) {
            frameDuration = 800;

        }
        val result: java.util.ArrayList<Action> = java.util.ArrayList()

        // Each half is truncated to Int on its own. A duration of 1600 gives 800 and 800, while
        // 801 gives 400.5, truncated to 400 for both, so one unit is dropped.
        val stayTime = (duration * 0.50f).toInt();
        val moveTime = (duration * 0.50f).toInt();
        // The stay is added before the move. onEvaluate only writes the uniform while evaluating a
        // StayAction, so during the move the shader keeps the intensity last written.
        result.add(StayAction(stayTime, false, 1.0f, 0.1f, 1.1f))
        // spanX and spanY are inherited and are read when each frame's actions are built.
        result.add(MoveActionBuilder(moveTime, spanX, spanY, true).build())
        return result
    }



    /**
     * Writes stay progress as the intensity: current time over duration. For example, 200 of 800
     * gives 0.25, which the shader's mix turns into 75% brightened and 25% original colour.
     * Multiplying by 1f first makes the division floating point, so the result is not truncated to
     * 0 until the end. A zero duration would give a non-finite value.
     */
    override fun onEvaluate(baseEvaluate: Action) {
        if (baseEvaluate is StayAction) {
            GLES20.glUniform1f(
                intensityLocation,
                1f * (baseEvaluate.getCurrentTime()) / baseEvaluate.duration
            )
        }

    }

    override fun onProgramCreated(program: Int) {
        // Looks up the uniform once per linked program. intensityLocation stays 0 until this has
        // run, and onEvaluate uses whatever value it holds.
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity")
    }

    private var intensityLocation = 0;

    override fun createEntity(index: Int): BitmapEntity? {
        // Returns null for every index; all entities are built at once in onBitmapsLoaded.
        return  null

    }

    /** 加载素材图 */
    override fun onBitmapsLoaded(bitmaps: List<Bitmap>?): Boolean {


        // bitmaps must be non-null, since the !! throws otherwise, and must hold at least 23
        // entries, because indexes 0 to 22 are read below. The last two constructor values step
        // through 0–1600, 1600–3200, 3200–4800 and 4800–6400, then through 800-wide ranges up to
        // 10400. Entities 0 to 2 share the first of these ranges.
        val entity0 = BitmapEntity(1200, 0, 0, 0, 1600)
        entity0.setBitmap(bitmaps!![0])
        val target0 = createTarget(entity0)
        // The enter actions set in the first four ranges all last 1200, which fits inside each
        // 1600 range. The only enter action in the later ranges, on entity12, lasts 800, matching
        // those ranges.
        val action0: Action = ActionFactory.createOrientedMove(1200, ORIENTATION.BOTTOM)
        target0.enterAction = action0




        val entity1 = BitmapEntity(1200, 0, 0, 0, 1600)
        entity1.setBitmap(bitmaps[1])
        val target1 = createTarget(entity1)
        val action1
                : Action =

            ActionFactory.createEdgeMove(1200, ORIENTATION.TOP)


        target1.enterAction = action1

        val entity2 = BitmapEntity(1200, 0, 0, 0, 1600)
        entity2.setBitmap(bitmaps[2])
        val target2 = createTarget(entity2)
        val action2: Action =
            ActionFactory.createFade(true, 1200)


        target2.enterAction = action2


        // Entities 3 and 4 share the 1600–3200 range: one fades in and the other edge-moves from
        // the top.
        val entity3 = BitmapEntity(1200, 0, 0, 1600, 3200)
        entity3.setBitmap(bitmaps[3])
        val target3 = createTarget(entity3)
        val action3
                : Action =

            ActionFactory.createFade(true, 1200)


        target3.enterAction = action3



        val entity4 = BitmapEntity(1200, 0, 0, 1600, 3200)
        entity4.setBitmap(bitmaps[4])
        val target4 = createTarget(entity4)
        val action4: Action =
            ActionFactory.createEdgeMove(1200, ORIENTATION.TOP)


        target4.enterAction = action4


        val entity5 = BitmapEntity(1200, 0, 0, 3200, 4800)
        entity5.setBitmap(bitmaps[5])
        val target5 = createTarget(entity5)
        val action5
                : Action =

            ActionFactory.createEdgeMove(1200, ORIENTATION.BOTTOM)


        target5.enterAction = action5


        val entity6 = BitmapEntity(1200, 0, 0, 3200, 4800)
        entity6.setBitmap(bitmaps[6])
        val target6 = createTarget(entity6)
        val action6
                : Action =

            ActionFactory.createEdgeMove(1200, ORIENTATION.TOP)


        target6.enterAction = action6


        // The 4800–6400 range holds three bitmaps, entities 7 to 9, each with its own 1200 enter
        // action.
        val entity7 = BitmapEntity(1200, 0, 0, 4800, 6400)
        entity7.setBitmap(bitmaps[7])

        val target7 = createTarget(entity7)

        val action7: Action =
            ActionFactory.createEdgeMove(1200, ORIENTATION.TOP)

        target7.enterAction = action7


        val entity8 = BitmapEntity(1200, 0, 0, 4800, 6400)
        entity8.setBitmap(bitmaps[8])
        val target8 = createTarget(entity8)
        val action8: Action =
            ActionFactory.createOrientedMove(1200, ORIENTATION.TOP)

        target8.enterAction = action8

        val entity9 = BitmapEntity(1200, 0, 0, 4800, 6400)
        entity9.setBitmap(bitmaps[9])
        val target9 = createTarget(entity9)
        val action9: Action =
            ActionFactory.createEdgeMove(1200, ORIENTATION.BOTTOM)

        target9.enterAction = action9

        // From here the first constructor value drops to 800. Of entities 10 to 22, only entity12
        // is given an enter action.
        val entity10 = BitmapEntity(800, 0, 0, 6400, 7200)
        entity10.setBitmap(bitmaps[10])
        val target10 = createTarget(entity10)

        val entity11 = BitmapEntity(800, 0, 0, 6400, 7200)
        entity11.setBitmap(bitmaps[11])
        val target11 = createTarget(entity11)
        val entity12 = BitmapEntity(800, 0, 0, 6400, 7200)
        entity12.setBitmap(bitmaps[12])
        val target12 = createTarget(entity12)

        val action12: Action =
            ActionFactory.createOrientedMove(800, ORIENTATION.BOTTOM)
        target12.enterAction = action12


        val entity13 = BitmapEntity(800, 0, 0, 7200, 8000)
        entity13.setBitmap(bitmaps[13])
        val target13 = createTarget(entity13)
        val entity14 = BitmapEntity(800, 0, 0, 7200, 8000)
        entity14.setBitmap(bitmaps[14])
        val target14 = createTarget(entity14)

        val entity15 = BitmapEntity(800, 0, 0, 8000, 8800)
        entity15.setBitmap(bitmaps[15])
        val target15 = createTarget(entity15)
        val entity16 = BitmapEntity(800, 0, 0, 8000, 8800)
        entity16.setBitmap(bitmaps[16])
        val target16 = createTarget(entity16)
        val entity17 = BitmapEntity(800, 0, 0, 8800, 9600)
        entity17.setBitmap(bitmaps[17])
        val target17 = createTarget(entity17)
        // entity18 is derived from entity17 with next() instead of being constructed; only its
        // bitmap is set afterwards.
        val entity18 = entity17.next()
        entity18.setBitmap(bitmaps[18])
        val target18 = createTarget(entity18)



        val entity19 = BitmapEntity(800, 0, 0, 9600, 10400)
        entity19.setBitmap(bitmaps[19])
        val target19 = createTarget(entity19)
        // Entities 20 to 22 are chained from entity19 one after another through next(), each
        // taking the bitmap at its own index.
        val entity20 = entity19.next()
        entity20.setBitmap(bitmaps[20])
        val target20 = createTarget(entity20)
        val entity21 = entity20.next()
        entity21.setBitmap(bitmaps[21])
        val target21 = createTarget(entity21)
        val entity22 = entity21.next()
        entity22.setBitmap(bitmaps[22])
        val target22 = createTarget(entity22)
        // Always returns true once all 23 bitmaps have been assigned; a short or null list throws
        // before this point.
        return true

    }


    /**
     * Adds 0.1 to the red and green of the sampled texel and clamps every channel to 0..1 in
     * modifyColor. It then mixes from that brightened colour at intensity 0 to the unmodified
     * sample at intensity 1, always writing alpha 1.0. For example, a red of 0.95 becomes 1.0
     * after clamping, so at intensity 0.5 the output red is 0.975.
     */
    private val fragmentShaderSource = "  #define PITwo 6.28318530718//2pi\n" +
            "    #define PI 3.141592653589793\n" +
            "    precision mediump float;\n" +
            "    varying vec2 textureCoordinate;\n" +
            "    varying float vAlpha;\n" +
            "    uniform sampler2D vTexture;\n" +
            "    uniform float intensity;\n" +
            "    //补充滤镜效果\n" +
            "    void modifyColor(inout vec4 color){\n" +
            "        color.r=max(min(color.r,1.0),0.0);\n" +
            "        color.g=max(min(color.g,1.0),0.0);\n" +
            "        color.b=max(min(color.b,1.0),0.0);\n" +
            "        color.a=max(min(color.a,1.0),0.0);\n" +
            "    }\n" +
            "\n" +
            "    void main(){\n" +
            "    vec4 src = texture2D(vTexture, textureCoordinate);\n" +
            "    vec3 u_ChangeColor=vec3(0.1,0.1,0.0);\n" +
            "    vec4 deltaColor=src+vec4(u_ChangeColor,0.0);\n" +
            "    modifyColor(deltaColor);\n" +
            "    gl_FragColor =vec4(mix(deltaColor.rgb, src.rgb, intensity),1.0);\n" +
            "\t}"
}
