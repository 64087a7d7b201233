/*
 * Defines what a refresh layout needs from the part that hosts its content and header. init binds
 * it to a RefreshController together with both views. It measures and lays out its children and
 * takes touch events. It moves the content by an offset, either directly or animated, and can
 * reset. It reports dragging and refreshing state.
 */
package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface LayoutController {

    /**
     * 关联刷新控制时间回调接口
     */
    void init(RefreshController controller, View content, View header);

    /**
     * 返回控制器的内容视图
     */
    View getView();

    /**
     * 返回主体内容对象
     */
    View getContentView();

    /**
     * 返回容器布局参数对象
     */
    ViewGroup.LayoutParams getLayoutParams();

    /**
     * 控制刷新视图状态
     */
    void setMode(int state);

    /**
     * 测量视图
     */
    void measure(int widthMeasureSpec, int heightMeasureSpec);

    /**
     * 返回测量出来的高度
     */
    int getMeasuredHeight();

    /**
     * 返回测量折容器宽度
     */
    int getMeasuredWidth();

    void layoutChildren(int left, int top, int right, int bottom);

    void dispatchTouch(MotionEvent event);

    void setDragEnabled(boolean dragEnabled);

    boolean isDragging();

    void setOffset(int delta);

    void animateTo(int offset, int duration);

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int stateReleasing);

    void reset();

    boolean isRefreshing();

    /**
     * The checker supplies the canScrollUp and canScrollDown tests used for the content view.
     */
    void setScrollChecker(ScrollChecker checker);
}
