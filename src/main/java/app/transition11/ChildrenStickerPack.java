/*
 * Frame source that returns one fixed sticker path for every ratio and no items.
 */
package app.transition11;

import com.prisario.mediasdk.module.entity.RatioType;

import java.util.List;

import app.music.BaseFrameSource;
import app.util.ListUtils;

public final class ChildrenStickerPack extends BaseFrameSource {
    @Override
    public String[][] pathsFor(RatioType ratio) {
        // ratio is ignored: a single group holding one path.
        return new String[][]{
                {"/children1.gif"}
        };
    }

    @Override
    public List createItems() {
        return ListUtils.emptyList();
    }
}
