/*
 * Base for small list menus shown in a PopupWindow. Subclasses supply a list of string resource
 * ids, and each row shows its text, with a marker icon only on the row at the selected index. Each
 * show call rebuilds the content as a ListView inside a CardView and measures every row to size
 * the window. The window is then placed either at a computed spot or under an anchor,
 * right-aligned, or left-aligned in right-to-left layouts. A row tap in this base class only
 * closes the window; subclasses override onItemClick to act on it.
 */
package com.prisario.videoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.List;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;
import common.ScreenUtils;

public abstract class ListPopup implements AdapterView.OnItemClickListener {

    protected PopupWindow popupWindow;
    protected AppCompatActivity activity;
    ItemAdapter adapter;
    private int selectedIndex;
    private int dropDownOffsetX;

    /**
     * The width passed here is replaced by the measured content width each time createContentView
     * runs.
     */
    public ListPopup(AppCompatActivity activity, int background, int selectedIndex, int width) {
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.fade_popwindow);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }


    /**
     * Create the complete ListView with proper measurement
     */
    protected View createContentView() {
        CardView cardView = new CardView(activity);
        cardView.setRadius(DensityUtils.dp2px(activity, 12f));
        ListView listView = new ListView(activity);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(this);

        // Create and measure adapter
        adapter = new ItemAdapter(activity, getItems());
        // Measure and set width
        int contentWidth = measureContentWidth(adapter);
        // The width must be set before showing, because both show paths read popupWindow.getWidth
        // to position the window.
        popupWindow.setWidth(contentWidth);
        listView.setAdapter(adapter);

        cardView.addView(listView);
        return cardView;
    }

    /**
     * Lines up the popup's right edge with the anchor's right edge and puts its top at the
     * anchor's bottom, clamped at 0. For example, an anchor at x=500 that is 100 wide, with a
     * popup 300 wide, gives x=300; the same anchor at x=100 gives -100, which becomes 0.
     */
    protected int[] calculateAnchorPosition(View anchor, int popupWidth) {
        int[] position = new int[2];
        anchor.getLocationOnScreen(position);

        // Calculate proper position
        position[0] += anchor.getWidth() - popupWidth; // Align to right edge
        position[1] += anchor.getHeight(); // Show below anchor

        // Adjust for screen boundaries
        position[0] = Math.max(position[0], 0);
        position[1] = Math.max(position[1], 0);

        return position;
    }


    /**
     * Measures each row with unspecified specs and returns the widest row plus 100 pixels. A row
     * view is reused between positions of the same view type, and a throwaway FrameLayout serves
     * as its parent. For example, rows 180 and 240 wide give 340, and an empty list gives 100.
     */
    protected int measureContentWidth(BaseAdapter adapter) {
        int maxWidth = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int count = adapter.getCount();
        View view = null;
        int type = 0;
        FrameLayout parentView = null;
        for (int i = 0; i < count; i++) {
            int positionType = adapter.getItemViewType(i);
            if (positionType != type) {
                view = null;
                type = positionType;
            }
            if (parentView == null) {
                parentView = new FrameLayout(activity);
            }
            view = adapter.getView(i, view, parentView);
            view.measure(desiredWidth, desiredHeight);
            int itemWidth = view.getMeasuredWidth();
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        maxWidth = maxWidth + 100;

        return maxWidth;
    }


    public void showAtLocation(View parent, int gravity) {
        View contentView = createContentView();
        popupWindow.setContentView(contentView);
        int[] loc = calculateAnchorPosition(parent, popupWindow.getWidth());
        // Only the y value from calculateAnchorPosition is used; x is a third of the parent's
        // width, applied relative to the given gravity.
        popupWindow.showAtLocation(parent, gravity, parent.getWidth() / 3, loc[1]);
    }


    protected abstract List getItems();


    public void showAsDropDown(View anchor, int offsetX) {
        // Create and set content view
        View contentView = createContentView();
        popupWindow.setContentView(contentView);
        // The stored offset is added to the computed x in showAtAnchor.
        dropDownOffsetX = offsetX;
        // Show the popup window
        showAtAnchor(anchor);
    }


    /**
     * Check if the current layout direction is RTL
     */
    private boolean isRtl(View anchor) {
        // Check if the anchor view is RTL
        if (anchor != null && anchor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }

        // The anchor's own direction is checked first; a null anchor falls back to the activity's
        // configuration.
        return activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Calculate x position for popup based on anchor view and RTL layout
     */
    private int calculateX(View anchor, int[] anchorPosition, int popupWidth) {
        ScreenUtils.getDisplayMetrics(activity);

        // In right-to-left layouts the popup's left edge lines up with the anchor's left edge;
        // otherwise the right edges line up.
        if (isRtl(anchor)) {
            return anchorPosition[0];
        } else {
            return anchorPosition[0] + anchor.getWidth() - popupWidth;
        }
    }

    private void showAtAnchor(View anchor) {
        int popupWidth = popupWindow.getWidth();
        int[] anchorPosition = new int[2];
        anchor.getLocationOnScreen(anchorPosition);
        // Get the root view and its location
        View rootView = activity.getWindow().getDecorView();
        int[] rootViewLocation = new int[2];
        rootView.getLocationOnScreen(rootViewLocation);

        // Calculate x and y positions
        int x = calculateX(anchor, anchorPosition, popupWidth) + dropDownOffsetX;
        int y = anchorPosition[1] + anchor.getHeight();

        // Adjust position relative to root view
        x = x - rootViewLocation[0];
        y = y - rootViewLocation[1];

        // Ensure popup doesn't go off screen
        int maxX = rootView.getWidth() - popupWidth;
        // Keeps the popup inside the decor view horizontally. For example, with a root 1080 wide,
        // a popup 400 wide and x=900, x becomes 680; if the popup is wider than the root, x
        // becomes 0.
        x = Math.max(0, Math.min(x, maxX));

        // Show popup
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The base behavior only closes the popup, so an override that still wants the popup
        // closed must call this method or dismiss it itself.
        popupWindow.dismiss();
    }


    /**
     * Every item must be an Integer holding a string resource id, because getItem casts to Integer
     * and getView looks the text up by that id.
     */
    private class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List items;

        public ItemAdapter(Context context, List items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Integer getItem(int position) {
            return (Integer) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.popupwindow_list_item, parent, false);
            }

            TextView text = (TextView) convertView.findViewById(androidx.media.R.id.text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_menu_icon);

            // Both views are null-checked, so a row layout that lacks either id still renders.
            if (text != null) {
                text.setText(activity.getResources().getString(getItem(position)));
            }
            if (imageView != null) {
                // INVISIBLE keeps the icon's space on rows that are not selected, so all rows keep
                // the same layout.
                if (position==selectedIndex){
                    imageView.setVisibility(View.VISIBLE);
                }else{
                    imageView.setVisibility(View.INVISIBLE);
                }

            }
            return convertView;
        }
    }

}
