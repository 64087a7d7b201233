package refresh;

import android.view.ViewGroup;

/**
 * Setters return a RefreshLayout so calls can be chained. Header and footer heights are given in
 * dp.
 */
public interface RefreshLayout {


    ViewGroup getLayout();

    /**
     * 是否正在刷新
     * Whether it is in the process of refreshing
     */
    boolean isRefreshing();

    /**
     * 是否支持下拉刷新
     */
    RefreshLayout setEnableRefresh(boolean enabled);

    /**
     * 是否支持加载更多
     */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * 设置Header高度
     */
    RefreshLayout setHeaderHeight(int dp);

    /**
     * 设置Footer高度
     */
    RefreshLayout setFooterHeight(int dp);
}
