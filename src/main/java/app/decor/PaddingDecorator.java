/*
 * Paints coloured bars over a view's top and bottom padding areas onto a supplied canvas, using
 * colours taken from the theme style. The caller passes in the canvas and paint, so it decides
 * when drawing happens. The bottom bar is shifted by the view's bottom margin, which the private
 * helper reads from three known layout-param types. The two static fields are shared by every
 * caller and keep the padding height from the last bar each edge actually drew.
 */
package app.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import theme.ThemeStyle;

public abstract class PaddingDecorator
{
    /**
     * Changed only when a top bar is drawn, so a skipped draw leaves the earlier value in place.
     */
    public static int topPadding = 0;
    public static int bottomPadding = 0;

    public static void drawPaddingBars(ThemeStyle style, PaddingFlags paddingFlags, View hostView, Canvas canvas, Paint paint) {
        int topColor = style.getTopPaddingColor();
        // A colour of 0 skips the bar, as do a cleared flag and zero padding.
        if (paddingFlags.drawsTop() && hostView.getPaddingTop() > 0 && topColor != 0) {
            paint.setColor(topColor);
            canvas.drawRect(0.0f, 0.0f, hostView.getWidth(), hostView.getPaddingTop(), paint);
            topPadding = hostView.getPaddingTop();
        }
        int bottomColor = style.getBottomPaddingColor();
        if (paddingFlags.drawsBottom() && hostView.getPaddingBottom() > 0 && bottomColor != 0) {
            paint.setColor(bottomColor);
            int bottomMargin = getBottomMargin(hostView);
            // The bar starts above the bottom edge by the padding less the margin. Height 1000,
            // padding 100 and margin 20 give a bar from y=920 to 1000.
            canvas.drawRect(0.0f, (hostView.getHeight() - hostView.getPaddingBottom()) + bottomMargin, hostView.getWidth(), hostView.getHeight(), paint);
            bottomPadding = hostView.getPaddingBottom();
        }
    }

    private static int getBottomMargin(View hostView) {
        ViewGroup.LayoutParams layoutParams = hostView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            return ((FrameLayout.LayoutParams) layoutParams).bottomMargin;
        }
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            return ((LinearLayout.LayoutParams) layoutParams).bottomMargin;
        }
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            return ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin;
        }
        // Any other layout-param type, or none at all, adds no margin.
        return 0;
    }
}
