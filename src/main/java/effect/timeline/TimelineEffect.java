/*
 * Builds a timeline theme that slides each item in and draws two extra filter layers in fixed time
 * windows. initFilters creates a base GlFilter and an OverlayFilter from the item's dynamic
 * bitmaps, and onSizeChanged lays both out for the new size. onDrawFrame draws the base filter
 * before 1200 ms and the overlay from 2400 ms on, matching the windows that createEntity returns.
 * Slide direction alternates with item position, and the theme does not loop.
 */
package effect.timeline;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFactory2;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtils;

import app.theme.render.BaseTheme;

public final class TimelineEffect extends BaseTheme
{

    @Override
    protected boolean supportsDirectDraw()
    {
        return true;
    }

    @Override
    protected int getMaxEnterCount()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getMaxExitCount()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getMaxCount()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    protected ArrayList createMoves(int positionCurrent, long nowPost)
    {
        ArrayList moveSet = new ArrayList<>();
        moveDuration = 1200;
        // Even positions slide with 0.9 and odd ones with -0.9, so neighbouring items move in
        // opposite directions. A negative odd position gives -1 from %, which is not 0, so it also
        // takes -0.9.
        if (positionCurrent % 2 == 0)
        {
            moveSet.addAll(ActionFactory2.createSlideMoves(0.9f, 1200, nowPost, am, as));
        } else
        {
            moveSet.addAll(ActionFactory2.createSlideMoves(-0.9f, 1200, nowPost, am, as));
        }
        return moveSet;
    }

    @Override
    protected List createBitmapEntities()
    {
      return ListUtils.singletonList(new BitmapEntity(1800L, 2400L));
    }

    @Override
    protected BitmapEntity createEntity(int index)
    {
        // Index 0 spans 0–1200 ms and index 1 spans 1200–2400 ms. Index 3 starts at 2400 ms and
        // ends at 2147483647. Every other index, including 2, yields null.
        switch (index)
        {
            case 0:
                return new BitmapEntity(0, 0, 1200, 0L, 1200L);
            case 1:
                return new BitmapEntity(0, 0, 1200, 1200L, 2400L);
            case 3:
                return new BitmapEntity(0, Integer.MAX_VALUE-2400, 0, 2400L, 2147483647L);
            default:
                return null;
        }
    }

    @Override
    protected void bindTarget(final int positionCurrent, ActionTarget2 target)
    {
        if (target != null)
        {
            target.setVertex(target.pos);
        }
    }

    @Override
    public boolean isLooping()
    {
        return false;
    }

    @Override
    protected void initFilters(MediaItem edit, int positionCurrent)
    {
        if (edit != null)
        {
            // Both filters are always added, even without bitmaps, so index 0 is the base filter
            // and index 1 the OverlayFilter. onSizeChanged and onDrawFrame rely on this order,
            // including the cast at index 1.
            filters = new ArrayList<>(2);
            GlFilter filter = new GlFilter();
            if(edit.getDynamicMitmaps().size()>0) {
                filter.setBitmaps(edit.getDynamicMitmaps().get(0));
            }
            filters.add(filter);

            OverlayFilter overlay = new OverlayFilter();
            // The overlay reads dynamic bitmaps 1 to 3, so it is filled only when more than three
            // exist. Bitmap 1 serves as both its main bitmap and its first overlay.
            if(edit.getDynamicMitmaps().size()>3){
                overlay.setBitmaps(edit.getDynamicMitmaps().get(1));
                overlay.setFirstOverlay(edit.getDynamicMitmaps().get(1));
                overlay.setSecondOverlay(edit.getDynamicMitmaps().get(2));
                overlay.setThirdOverlay(edit.getDynamicMitmaps().get(3));

            }
            filters.add(overlay);

        }
    }

    @Override
    protected void onSizeChanged(int positionCurrent, int var2, int var3)
    {
        super.onSizeChanged(positionCurrent, var2, var3);
        if (filters != null)
        {
            GlFilter filterFirst = filters.get(0);
            if (filterFirst != null)
            {
                filterFirst.setLayout(var2, var3, 0f, 0f, 3f);
            }
        }

        if (filters != null)
        {
            GlFilter filter = filters.get(1);
            if (filter != null)
            {
                filter.setLayout(var2, var3, 0f, 0f, 1f);
            }
        }
    }

    @Override
    public void onDrawFrame(int position)
    {
        if (filters == null)
        {
            super.onDrawFrame(position);
            return;
        }
        // Both filters are removed before super.onDrawFrame, so the list is empty during that
        // call. They are re-added afterwards in the same order, restoring indices 0 and 1. At
        // position 1500 neither filter draws, and from 2400 on only the overlay does.
        GlFilter buffer = filters.remove(0);
        GlFilter overlayFilter = filters.remove(0);
        super.onDrawFrame(position);
        if (position < 1200)
        {
            buffer.draw();
        }
        if (position >= 2400)
        {
            OverlayFilter overlay = (OverlayFilter) overlayFilter;
            if (overlay != null)
            {
               overlay.drawAt(position);
            }
        }
        filters.add(buffer);
        filters.add(overlayFilter);
    }
}
