package nav;

/** Told which item of a NavigationLayout was tapped (index among its NavigationItem children). */
public interface OnNavigationClickListener {

    void onNavigationClick(int index);
}
