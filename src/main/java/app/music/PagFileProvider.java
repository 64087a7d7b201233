/*
 * Loads the PAG animation matching the app-wide AppConfig.ratioType, rereading that setting on
 * each loadItems call, and returns what ListUtils.fromPagFile builds from it. fillItems replaces a
 * caller's list with that result, and transitionAt cycles the subclass's transition types by frame
 * index.
 */
package app.music;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFactory;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import java.util.List;

import org.libpag.PAGFile;

import app.util.ListUtils;

import app.imagecache.AppConfig;

public abstract class PagFileProvider extends PagTemplate {
    public abstract TransitionGroup transitionSet();

    @Override
    public List loadItems() {
        String basePath = AppConfig.resourceDir;
        RatioType companion = AppConfig.ratioType;
        String fileName;
        // A null ratio type would make the switch throw, so it maps to the square file like 1:1.
        if (companion == null) {
            fileName = "/11.pag";
        } else {
            switch (companion) {
                case _16_9:
                    fileName = "/169.pag";
                    break;
                case _4_3:
                    fileName = "/43.pag";
                    break;
                case _3_4:
                    fileName = "/34.pag";
                    break;
                case _9_16:
                    fileName = "/916.pag";
                    break;
                default:
                    fileName = "/11.pag";
            }
        }
        return ListUtils.fromPagFile(PAGFile.Load(basePath + fileName));
    }

    @Override
    public void fillItems(List list) {
        if (list != null) list.clear();
        // Clears and then refills, so items never pile up across calls.
        if (list != null) list.addAll(loadItems());
    }

    @Override
    public TransitionFilter transitionAt(int frameIndex) {
        TransitionType[] allTypes = transitionSet().getTypes();
        // Frame 5 with 2 types picks types[1]; an empty group makes the modulo throw.
        return TransitionFactory.create(allTypes[frameIndex % allTypes.length]);
    }
}
