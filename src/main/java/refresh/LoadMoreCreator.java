/*
 * Marks footer creators used for load-more; adds nothing beyond FooterCreator's create.
 */
package refresh;

public interface LoadMoreCreator extends FooterCreator {
    // 与Footer保持一致
}
