package refresh;

import android.content.Context;

/**
 * Builds a new header for the given refresh layout, using the given context.
 */
public interface HeaderCreator {

    /**
     * 创建头部容器
     *
     * @param context   上下文对象
     * @param container 实现了刷新控制器的视图
     */
    RefreshHeader create(Context context, RefreshLayout container);

}
