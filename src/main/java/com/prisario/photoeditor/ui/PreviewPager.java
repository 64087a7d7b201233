/*
 * Runs a full-screen preview overlay for photos inside PhotoSelectActivity. The constructor looks
 * up the overlay's views in the activity, makes this object the click handler for the back and add
 * buttons, and attaches an inner PagerAdapter to the ViewPager. show() gives the adapter a list,
 * jumps to the chosen index and makes the overlay visible. show() and onPageSelected together keep
 * a "position/count" title up to date. The add button hands the photo under the pager's current
 * item to activity.selectPhoto, while the back button only hides the overlay.
 */
package com.prisario.photoeditor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.TouchImageView;

import lib.photoeditor.res.DrawableIds;
import lib.photoeditor.res.IdRes;

import java.util.List;

public class PreviewPager implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private PhotoSelectActivity activity;
    private View previewLayout;
    private TextView titleText;
    private ImageView backButton;
    private ImageView addButton;
    private ViewPager viewPager;
    private PreviewAdapter pagerAdapter;

    public PreviewPager(PhotoSelectActivity activity) {
        this.activity = activity;
        previewLayout = activity.findViewById(IdRes.layout_preview);
        titleText = activity.findViewById(IdRes.tv_preview_title);
        backButton = activity.findViewById(IdRes.btn_preview_back);
        addButton = activity.findViewById(IdRes.btn_add);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        viewPager = activity.findViewById(IdRes.viewpager_preview);
        pagerAdapter = new PreviewAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Indexes the adapter's list with the pager's current item, so show() must have supplied a
     * list first; the adapter's list starts out null.
     */
    public Photo getCurrentPhoto() {
        return pagerAdapter.getPhotos().get(viewPager.getCurrentItem());
    }

    public void hide() {
        previewLayout.setVisibility(View.GONE);
    }

    /**
     * isShown() is true only when this view and every ancestor are visible and attached to a
     * window, so a hidden parent also counts as not showing.
     */
    public boolean isShowing() {
        return previewLayout.isShown();
    }

    public void updateAddIcon(int selectType) {
        ImageView imageView = addButton;
        int drawableRes;
        // A selectType of 1 shows the confirm icon; every other value shows the add icon.
        if (selectType == 1) {
            drawableRes = DrawableIds.vector_ok;
        } else {
            drawableRes = DrawableIds.vector_add;
        }
        imageView.setImageResource(drawableRes);
    }

    public void show(List<Photo> photos, int index) {
        pagerAdapter.setPhotos(photos);
        // ViewPager fires onPageSelected only when the item changes, so when the pager already
        // sits on index the title is written here; e.g. current item 2 and show(list of 5, 2)
        // gives "3/5".
        if (viewPager.getCurrentItem() == index) {
            titleText.setText((index + 1) + "/" + pagerAdapter.getCount());
        }
        viewPager.setCurrentItem(index, false);
        previewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(int position) {
        // The title is 1-based, so position 0 of a 4-photo list reads "1/4".
        titleText.setText((position + 1) + "/" + pagerAdapter.getCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_preview_back) {
            hide();
        } else if (id == IdRes.btn_add) {
            activity.selectPhoto(getCurrentPhoto());
        }
    }

    class PreviewAdapter extends PagerAdapter {

        private List<Photo> photos;
        private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        public List<Photo> getPhotos() {
            return photos;
        }

        public void setPhotos(List<Photo> photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        /**
         * POSITION_NONE makes each notifyDataSetChanged from setPhotos drop and rebuild all live
         * pages, so no image from a previous list survives.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * Each page is a fresh TouchImageView sharing the one MATCH_PARENT params object; the view
         * doubles as the page key, which isViewFromObject compares by identity and destroyItem
         * removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new TouchImageView(activity);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.loadPhoto(activity, photos.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
