package refresh;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import callback.RefreshCallback;

/**
 * Callbacks for a component driven by the layout's drag. percent is offset divided by height and
 * can exceed 1, so offset 120 at height 100 gives 1.2.
 */
public interface RefreshComponent extends RefreshCallback {

    /**
     * The view that the layout adds and moves.
     */
    View getView();

    /**
     * 获取布局的样式
     *
     * @return 返回Style值
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * Passes the owning layout, the component's height and the largest height it can be dragged
     * to.
     */
    void onInitialized(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * 正在拖动
     * Callback when a touch scroll has occurred on this Refresh Notification
     *
     * @param percent   拖动下拉高度占Header高度的百分比
     * @param offset    拖动下拉的高度
     * @param height    Header的高度
     * @param maxDragHeight 可以拖动的最大高度
     */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /**
     * 正在释放
     *
     * @param percent   拖动下拉高度占Header高度的百分比
     * @param offset    拖动下拉的高度
     * @param height    Header的高度
     * @param maxDragHeight 可以拖动的最大高度
     */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /**
     * 释放后开始动画
     *
     * @param height    HeadHeight:Header默认高度
     * @param maxDragHeight 可以拖动的最大高度
     */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * 释放动画完成
     *
     * @param height        HeadHeight:Header默认高度
     * @param maxDragHeight 可以拖动的最大高度
     */
    void onReleased(RefreshController refreshLayout, int height, int maxDragHeight);

    /**
     * 刷新结束
     *
     * @param success 是否刷新成功
     * @return delayed 延时之后恢复正常状态, 如果为0 立刻恢复。
     */
    int onFinish(RefreshLayout layout, boolean success);

    /**
     * 正在移动
     *
     * @param percent   拖动下拉高度占Header高度的百分比
     * @param offset    拖动下拉的高度
     * @param height    Header的高度
     */
    void onMoving(float percent, int offset, int height);

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(int... colors);
}
