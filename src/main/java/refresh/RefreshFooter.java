package refresh;

/**
 * The footer a FooterCreator (and so a LoadMoreCreator) builds for a refresh layout, the bottom
 * counterpart of RefreshHeader.
 */
public interface RefreshFooter extends RefreshComponent {
}
