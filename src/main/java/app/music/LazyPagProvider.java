/*
 * Loads one PAG animation whose file is picked from the subclass's ratio() and hands it to
 * ListUtils.fromPagFile for the item list. The file name is computed on the first fileName() call
 * and then cached, so ratio() must already return its final value by then. Transitions cycle
 * through the subclass's TransitionGroup types by frame index.
 */
package app.music;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import java.util.List;

import org.libpag.PAGFile;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.util.ListUtils;

import app.imagecache.AppConfig;

public abstract class LazyPagProvider extends PagTemplate {
    private final Lazy fileNameLazy;

    public LazyPagProvider() {
        final LazyPagProvider self = this;
        // Deferring the lookup keeps ratio() from running inside this constructor, before subclass
        // fields are set.
        this.fileNameLazy = LazyKt.lazy(() -> fileNameFor(self));
    }

    private static final String fileNameFor(LazyPagProvider self) {
        String suffix;
        switch (self.ratio()) {
            case _16_9:
                suffix = "/169.pag";
                break;
            case _4_3:
                suffix = "/43.pag";
                break;
            case _3_4:
                suffix = "/34.pag";
                break;
            case _9_16:
                suffix = "/916.pag";
                break;
            default:
                // Every other ratio, including 1:1, uses the square file.
                suffix = "/11.pag";
        }
        return suffix;
    }

    public abstract TransitionGroup transitionSet();

    public abstract RatioType ratio();

    @Override
    public List loadItems() {
        String basePath = AppConfig.resourceDir;
        return ListUtils.fromPagFile(PAGFile.Load(basePath + fileName()));
    }

    @Override
    public void fillItems(List list) {
        // The list is emptied and refilled, never appended to; a null list is ignored.
        if (list != null) list.clear();
        if (list != null) list.addAll(loadItems());
    }

    @Override
    public TransitionFilter transitionAt(int frameIndex) {
        TransitionType[] allTypes = transitionSet().getTypes();
        // With 3 types, frame 4 uses types[1]; an empty group makes the modulo throw.
        return TransitionFactory.create(allTypes[frameIndex % allTypes.length]);
    }

    public final String fileName() {
        return (String) fileNameLazy.getValue();
    }
}
