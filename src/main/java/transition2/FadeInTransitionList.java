/*
 * Frame source that repeats a nine-slot cycle. Every slot uses a newly created fade-in transition,
 * and its duration depends only on its place in the cycle. createItems loads the listed resource
 * folders with BitmapLoader, keeping the array order, and returns the results in a raw List.
 */
package transition2;

import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.ArrayList;
import java.util.List;

import app.imagecache.AppConfig;
import app.music.BaseFrameSource;
import app.util2.BitmapLoader;

public final class FadeInTransitionList extends BaseFrameSource {
    private final int count = 9;

    @Override
    public int count() {
        return count;
    }

    @Override
    public long durationAt(int position) {
        // Example: position 2 gives 1600 and position 13 gives 13 % 9 = 4, so 800. A negative
        // position yields a negative remainder and so 1600.
        return (position % count) < 4 ? 1600 : 800;
    }

    @Override
    public TransitionFilter transitionAt(int position) {
        // Ignores position and returns a new FADE_IN filter on each call.
        return TransitionFactory.create(TransitionType.FADE_IN);
    }

    @Override
    public List createItems() {
        String[] folders = {
                "1_1", "1_2", "1_3",
                "2_1", "2_2",
                "3_1", "3_2",
                "4_1", "4_2", "4_3",
                "5_1", "5_2", "5_3",
                "6_1", "6_2",
                "7_1", "7_2",
                "8_1", "8_2",
                "9_1", "9_2", "9_3", "9_4"
        };
        List list = new ArrayList<>();
        for (String folder : folders) {
            // Each folder path is resourceRoot joined to the folder name with "/", and items are
            // added in array order.
            list.add(BitmapLoader.load(AppConfig.resourceRoot + "/" + folder));
        }
        return list;
    }
}
