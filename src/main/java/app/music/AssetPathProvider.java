/*
 * Turns a subclass's table of relative asset paths into loaded items for one frame and aspect
 * ratio. itemsFor records the ratio, wraps the frame index by the table's row count, picks a row
 * through the overridable per-ratio hooks, and toPaths loads each entry. The fixed-ratio methods
 * such as itemsFor9x16 only forward to itemsFor with their ratio.
 */
package app.music;

import com.prisario.mediasdk.module.entity.RatioType;

import app.util2.BitmapLoader;
import app.imagecache.AppConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class AssetPathProvider extends PagTemplate {
    protected abstract String[][] pathTable();

    protected String[] paths1x1(int frameIndex) {
        return pathsAt(frameIndex);
    }

    protected String[] paths3x4(int frameIndex) {
        return pathsAt(frameIndex);
    }

    protected String[] paths4x3(int frameIndex) {
        // 4:3 reuses whatever row paths16x9 returns, so overriding the 16:9 hook also changes 4:3
        // unless this hook is overridden too.
        return paths16x9(frameIndex);
    }

    protected String[] paths16x9(int frameIndex) {
            return pathsAt(frameIndex);
    }

    @Override
    public int count() {
        return pathTable().length;
    }

    @Override
    public int startIndex() {
        return 0;
    }

    @Override
    public List itemsFor(RatioType proportionType, int frameIndex) {
        companion = proportionType;
        // With 5 rows, frame 7 becomes row 2; an empty table makes count() zero and this modulo
        // throws, and a negative frame stays negative.
        frameIndex = frameIndex % count();
        String[] pathList;
        switch (proportionType) {
            case NONE:
                pathList = new String[0];
                break;
            case _1_1:
                pathList = paths1x1(frameIndex);
                break;
            case _3_4:
                pathList = paths3x4(frameIndex);
                break;
            case _4_3:
                pathList = paths4x3(frameIndex);
                break;
            case _16_9:
                pathList = paths16x9(frameIndex);
                break;
            default:
                // Any other ratio, such as 9:16, gets the plain row.
                pathList = pathsAt(frameIndex);
                break;
        }
        return toPaths(pathList);
    }

    @Override
    public List itemsFor1x1(int frameIndex) {
        return itemsFor(RatioType._1_1, frameIndex);
    }

    @Override
    public List itemsFor16x9(int frameIndex) {
        return itemsFor(RatioType._16_9, frameIndex);
    }

    @Override
    public List itemsFor3x4(int frameIndex) {
        return itemsFor(RatioType._3_4, frameIndex);
    }

    @Override
    public List itemsFor4x3(int frameIndex) {
        return itemsFor(RatioType._4_3, frameIndex);
    }

    @Override
    public List itemsFor9x16(int frameIndex) {
        return itemsFor(RatioType._9_16, frameIndex);
    }

    public List toPaths(String[] pathArray) {
        List paths = new ArrayList();
        for (String path : pathArray) {
            // Each path is joined as resourceDir + entry + getFileSuffix(), and the results keep
            // the table's order.
            paths.add(BitmapLoader.load(AppConfig.resourceDir + path + getFileSuffix()));
        }
        return paths;
    }

    protected String[] pathsAt(int frameIndex) {
        return pathTable()[frameIndex];
    }
}
