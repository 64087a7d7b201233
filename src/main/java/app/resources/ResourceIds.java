/*
 * Collects drawable ids as named int constants so texture code can refer to each image by one
 * field. Each field copies its id from the generated R class, and nothing here loads, caches or
 * frees a bitmap. The fields share no state and need no call order, so any field may be read at
 * any time.
 */
package app.resources;

import photo.music.video.maker.slideshow.R;

/**
 * Particle and burst texture bitmaps (decoded with BitmapFactory.decodeResource). The images in
 * res/drawable-nodpi are plain soft white dots standing in for the original particle art.
 */
public abstract class ResourceIds {

    /**
     * BURST_FRAME_0 to BURST_FRAME_7 are upper-case names for files burst_frame_0 to
     * burst_frame_7, and they are eight separate fields, not an array. Code that plays them in
     * sequence picks each by name or builds its own array of these eight ids; an index above 7 has
     * no field.
     */
    public static final int BURST_FRAME_0 = R.drawable.burst_frame_0;
    public static final int BURST_FRAME_1 = R.drawable.burst_frame_1;
    public static final int BURST_FRAME_2 = R.drawable.burst_frame_2;
    public static final int BURST_FRAME_3 = R.drawable.burst_frame_3;
    public static final int BURST_FRAME_4 = R.drawable.burst_frame_4;
    public static final int BURST_FRAME_5 = R.drawable.burst_frame_5;
    public static final int BURST_FRAME_6 = R.drawable.burst_frame_6;
    public static final int BURST_FRAME_7 = R.drawable.burst_frame_7;
    /**
     * From here on, apart from the particle textures, field names match the drawable file names
     * exactly, underscores included, so searching for a file name finds its field.
     */
    public static final int celebration_two_layer0_0 = R.drawable.celebration_two_layer0_0;
    public static final int heart = R.drawable.heart;
    /**
     * These eight fields are camelCase while their files are particle_texture1 to
     * particle_texture8, so here the field name and the file name differ. Renaming a file means
     * changing the right-hand side, not the field.
     */
    public static final int particleTexture1 = R.drawable.particle_texture1;
    public static final int particleTexture2 = R.drawable.particle_texture2;
    public static final int particleTexture3 = R.drawable.particle_texture3;
    public static final int particleTexture4 = R.drawable.particle_texture4;
    public static final int particleTexture5 = R.drawable.particle_texture5;
    public static final int particleTexture6 = R.drawable.particle_texture6;
    public static final int particleTexture7 = R.drawable.particle_texture7;
    public static final int particleTexture8 = R.drawable.particle_texture8;
    /**
     * The system entries sort as strings, which puts system10 to system19 ahead of system1,
     * system3 and the rest. For static constants the order has no effect, so a new entry may go
     * anywhere.
     */
    public static final int system10_layer1_0 = R.drawable.system10_layer1_0;
    public static final int system10_layer1_1 = R.drawable.system10_layer1_1;
    public static final int system11_layer0_0 = R.drawable.system11_layer0_0;
    public static final int system11_layer1_0 = R.drawable.system11_layer1_0;
    public static final int system11_layer2_0 = R.drawable.system11_layer2_0;
    /**
     * Within one prefix the last number counts up from 0; for example, system12_layer0_0 to
     * system12_layer0_3 are four fields for that prefix.
     */
    public static final int system12_layer0_0 = R.drawable.system12_layer0_0;
    public static final int system12_layer0_1 = R.drawable.system12_layer0_1;
    public static final int system12_layer0_2 = R.drawable.system12_layer0_2;
    public static final int system12_layer0_3 = R.drawable.system12_layer0_3;
    public static final int system13_layer0_0 = R.drawable.system13_layer0_0;
    public static final int system13_layer0_1 = R.drawable.system13_layer0_1;
    public static final int system13_layer0_2 = R.drawable.system13_layer0_2;
    public static final int system13_layer1_0 = R.drawable.system13_layer1_0;
    public static final int system13_layer2_0 = R.drawable.system13_layer2_0;
    public static final int system14_layer0_0 = R.drawable.system14_layer0_0;
    public static final int system14_layer0_1 = R.drawable.system14_layer0_1;
    public static final int system14_layer0_2 = R.drawable.system14_layer0_2;
    public static final int system14_layer0_3 = R.drawable.system14_layer0_3;
    public static final int system15_layer0_0 = R.drawable.system15_layer0_0;
    public static final int system15_layer0_1 = R.drawable.system15_layer0_1;
    public static final int system17_layer0_0 = R.drawable.system17_layer0_0;
    public static final int system17_layer0_1 = R.drawable.system17_layer0_1;
    public static final int system17_layer0_2 = R.drawable.system17_layer0_2;
    public static final int system18_layer0_0 = R.drawable.system18_layer0_0;
    public static final int system19_layer0_0 = R.drawable.system19_layer0_0;
    public static final int system19_layer0_1 = R.drawable.system19_layer0_1;
    public static final int system19_layer0_2 = R.drawable.system19_layer0_2;
    /**
     * The system1 entries sit after system19 only because of the string order; system1_layer1_0 is
     * the one entry of that prefix with layer1.
     */
    public static final int system1_layer0_0 = R.drawable.system1_layer0_0;
    public static final int system1_layer0_1 = R.drawable.system1_layer0_1;
    public static final int system1_layer0_2 = R.drawable.system1_layer0_2;
    public static final int system1_layer1_0 = R.drawable.system1_layer1_0;
    public static final int system3_layer0_0 = R.drawable.system3_layer0_0;
    public static final int system3_layer0_1 = R.drawable.system3_layer0_1;
    public static final int system3_layer0_2 = R.drawable.system3_layer0_2;
    public static final int system3_layer0_3 = R.drawable.system3_layer0_3;
    public static final int system3_layer0_4 = R.drawable.system3_layer0_4;
    public static final int system3_layer0_5 = R.drawable.system3_layer0_5;
    public static final int system4_layer0_0 = R.drawable.system4_layer0_0;
    public static final int system4_layer0_1 = R.drawable.system4_layer0_1;
    public static final int system4_layer1_0 = R.drawable.system4_layer1_0;
    public static final int system4_layer2_0 = R.drawable.system4_layer2_0;
    public static final int system4_layer2_1 = R.drawable.system4_layer2_1;
    public static final int system4_layer2_2 = R.drawable.system4_layer2_2;
    public static final int system5_layer0_0 = R.drawable.system5_layer0_0;
    public static final int system5_layer0_1 = R.drawable.system5_layer0_1;
    public static final int system6_layer0_0 = R.drawable.system6_layer0_0;
    public static final int system6_layer1_0 = R.drawable.system6_layer1_0;
    public static final int system6_layer2_0 = R.drawable.system6_layer2_0;
    public static final int system7_layer0_0 = R.drawable.system7_layer0_0;
    public static final int system7_layer0_1 = R.drawable.system7_layer0_1;
    public static final int system7_layer0_2 = R.drawable.system7_layer0_2;
    public static final int system7_layer0_3 = R.drawable.system7_layer0_3;
    public static final int system7_layer0_4 = R.drawable.system7_layer0_4;
    public static final int system7_layer0_5 = R.drawable.system7_layer0_5;
    public static final int system9_layer0_0 = R.drawable.system9_layer0_0;
    public static final int system9_layer1_0 = R.drawable.system9_layer1_0;
    public static final int system9_layer1_1 = R.drawable.system9_layer1_1;
    public static final int system9_layer1_2 = R.drawable.system9_layer1_2;
    /**
     * texture1 to texture8 are different files from particleTexture1 to particleTexture8 despite
     * the similar numbering, so check the prefix when choosing an id.
     */
    public static final int texture1 = R.drawable.texture1;
    public static final int texture2 = R.drawable.texture2;
    public static final int texture3 = R.drawable.texture3;
    public static final int texture4 = R.drawable.texture4;
    public static final int texture5 = R.drawable.texture5;
    public static final int texture6 = R.drawable.texture6;
    public static final int texture7 = R.drawable.texture7;
    /**
     * A drawable removed from res makes its line here fail to compile, so a missing image shows at
     * build time rather than as an unknown id at runtime.
     */
    public static final int texture8 = R.drawable.texture8;
}
