package refresh;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新控制器，内部控制刷新Layout的状态
 */
public interface RefreshController {
    /**
     * 设置刷新控制器状态
     * @param state  由{@link RefreshState}定义
     */
    RefreshController setState(RefreshState state);

    /**
     * 开始手动刷新
     */
    RefreshController startRefresh();

    /**
     * 完成刷新
     * @return 状态控制自身
     */
    RefreshController finishRefresh();

    /**
     * 完成刷新（延时一定的时间）
     * @param delay 延迟的时间
     */
    RefreshController finishRefreshWithDelay(int delay);

    /**
     * 完成加载更多（延时一定时长）
     * @param delay  延迟的时长
     */
    RefreshController finishLoadMoreWithDelay(int delay);

    /**
     * 完成加载更多
     * @param success  是否成功
     */
    RefreshController finishLoadMore(boolean success);

    /**
     * 设置是否开启加载更多
     * @param enable  是否开启
     */
    RefreshController setLoadMoreEnabled(boolean enable);

    /**
     * 重设刷新状态
     */
    RefreshController resetState();

    /**
     * 返回刷新控制器布局容器
     */
    RefreshLayout getRefreshLayout();
}
