/*
 * Supplies a New Year photo effect that pairs four per-item bitmaps with one animation class.
 * initFilters wraps the first four dynamic bitmaps of the media item in separate GlFilters.
 * onSizeChanged then pins each filter to a different screen corner using the new size.
 * getActionClasses names NewYear2Action as the only action.
 */
package effect.newyear;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.themecontent.newyear.newyear2.NewYear2Action;

import java.util.ArrayList;
import java.util.List;

import app.util.ListUtils;

import app.theme.render.ActionFactory;

public final class NewYearPhotoEffect extends ActionFactory.ActionListProvider
{

    @Override
    protected void initFilters(MediaItem edit, int positionCurrent)
    {
        // A null item leaves filterList unchanged. Otherwise the item must carry at least four
        // dynamic bitmaps, or get throws IndexOutOfBoundsException.
        if (edit != null)
        {
            this.filterList = new ArrayList<>();
            GlFilter filter = new GlFilter();
            filter.setBitmaps(edit.getDynamicMitmaps().get(0));
            this.filterList.add(filter);
            filter = new GlFilter();
            filter.setBitmaps(edit.getDynamicMitmaps().get(1));
            this.filterList.add(filter);
            filter = new GlFilter();
            filter.setBitmaps(edit.getDynamicMitmaps().get(2));
            this.filterList.add(filter);
            filter = new GlFilter();
            filter.setBitmaps(edit.getDynamicMitmaps().get(3));
            this.filterList.add(filter);
        }
    }

    @Override
    protected void onSizeChanged(int positionCurrent, int var2, int var3)
    {
        super.onSizeChanged(positionCurrent, var2, var3);
        if (this.filterList != null)
        {
            // The order from initFilters decides the corners: index 0 goes left-bottom, 1
            // left-top, 2 right-bottom and 3 right-top, all with the same 0 and 2 arguments. A
            // list shorter than four throws on get.
            GlFilter filterFirst = this.filterList.get(0);
            if (filterFirst != null)
            {
                filterFirst.setCornerLayout(var2, var3, AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0f, 2f);
            }
        }

        if (this.filterList != null)
        {
            GlFilter filter = this.filterList.get(1);
            if (filter != null)
            {
                filter.setCornerLayout(var2, var3, AnimateInfo.ORIENTATION.LEFT_TOP, 0f, 2f);
            }
        }

        if (this.filterList != null)
        {
            GlFilter filter = this.filterList.get(2);
            if (filter != null)
            {
                filter.setCornerLayout(var2, var3, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0f, 2f);
            }
        }

        if (this.filterList != null)
        {
            GlFilter filter = this.filterList.get(3);
            if (filter != null)
            {
                filter.setCornerLayout(var2, var3, AnimateInfo.ORIENTATION.RIGHT_TOP, 0f, 2f);
            }
        }
    }

    @Override
    public List getActionClasses()
    {
        return ListUtils.listOf(new Class[]{NewYear2Action.class});
    }
}
