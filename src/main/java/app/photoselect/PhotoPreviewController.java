/*
 * Drives the full-screen photo preview inside PhotoSelectActivity. setPhotos fills a ViewPager2
 * with one ImagePreviewFragment per photo and shows the top bar, and the page callback keeps the
 * "n/total" title in step. The back button hides the bar, and the done button hands the current
 * page's photo to activity.selectPhoto. The title callback, getCurrentPhoto and the adapter all
 * share the photos list, so setPhotos must run before any of them is used.
 */
package app.photoselect;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

import app.res.DrawableIds;
import app.res.ResourceIds;

public class PhotoPreviewController implements View.OnClickListener {
    private PhotoSelectActivity activity;

    private View topBar;
    private TextView titleText;

    private ImageView backButton;
    private ImageView doneButton;

    private ViewPager2 pager;

    /**
     * Set only by setPhotos and read by the page callback, getCurrentPhoto and the adapter.
     */
    private List photos;

    public PhotoPreviewController(PhotoSelectActivity activity) {
        this.activity = activity;
        this.topBar = activity.findViewById(ResourceIds.previewLayout);
        // Returning true consumes every touch on this layout, so touches never reach views behind
        // the preview.
        this.topBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.titleText = activity.findViewById(ResourceIds.previewTitle);
        backButton = activity.findViewById(ResourceIds.previewBack);
        doneButton = activity.findViewById(ResourceIds.previewDone);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        pager = activity.findViewById(ResourceIds.previewPager);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page 0 of a five-photo list shows as 1/5.
                titleText.setText((position + 1) + "/" + photos.size());
            }
        });
    }

    public Photo getCurrentPhoto() {
        // The pager's current index selects from the list last passed to setPhotos.
        return (Photo) photos.get(pager.getCurrentItem());
    }

    public void hideTopBar() {
        this.topBar.setVisibility(View.GONE);
    }

    /**
     * isShown is true only when this view and all its ancestors are visible, not only this view.
     */
    public boolean isTopBarShown() {
        return this.topBar.isShown();
    }

    /**
     * Type 1 shows the selected icon; any other value shows the normal one.
     */
    public void updateDoneIcon(int type) {
        if (type == 1) {
            doneButton.setImageResource(DrawableIds.doneIconSelected);
        } else {
            doneButton.setImageResource(DrawableIds.doneIconNormal);
        }
    }

    public void setPhotos(final List photos, int position) {
        this.photos = photos;
        // A new adapter is built on every call and captures the list passed in.
        pager.setAdapter(new FragmentStateAdapter(this.activity) {

            @Override
            public Fragment createFragment(int i) {
                // Each page is built from the photo's data value when ViewPager2 first needs that
                // position.
                return ImagePreviewFragment.newInstance(((Photo) photos.get(i)).getData());
            }

            @Override
            public int getItemCount() {
                return photos == null ? 0 :  photos.size();
            }
        });

        // setCurrentItem reports no page change when the pager is already at position, so in that
        // case the title is written here directly.
        if (pager.getCurrentItem() == position) {
            titleText.setText((position + 1) + "/" + photos.size());
        }
        // Passing false jumps to the page without the smooth-scroll animation.
        pager.setCurrentItem(position, false);
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener, so the view id picks the action.
        int id = view.getId();
        if (id == ResourceIds.previewBack) {
            hideTopBar();
        } else if (id == ResourceIds.previewDone) {
            activity.selectPhoto(getCurrentPhoto());
        }
    }
}
