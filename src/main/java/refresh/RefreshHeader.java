/*
 * A refresh component that can also be told whether more data remains.
 */
package refresh;

public interface RefreshHeader extends RefreshComponent {

    /**
     * 在尾部显示加载完毕的状态
     *
     * @return 是否支持状态变化在尾部显示加载完毕的状态
     */
    boolean setNoMoreData(boolean noMoreData);
}
