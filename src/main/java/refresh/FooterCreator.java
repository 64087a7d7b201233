package refresh;

import android.content.Context;

/**
 * Builds a new footer for the given refresh layout, using the given context.
 */
public interface FooterCreator {

    /**
     * 创建底部容器
     *
     * @param context   上下文对象
     * @param container 实现了刷新控制器的视图
     */
    RefreshFooter create(Context context, RefreshLayout container);

}
