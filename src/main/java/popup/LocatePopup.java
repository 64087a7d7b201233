package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Small menu dialog shown at a point on the screen (below a tapped item): the given layout is
 * shown with its top-left at (x, y), pulled back inside the screen, and a tap on any of its views
 * that has an id dismisses it and reports that view.
 */
public class LocatePopup extends Dialog {

    public interface PopupItemClickListener {
        void onItemClick(View view);
    }

    private PopupItemClickListener itemClickListener;

    public LocatePopup(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnItemClickListener(PopupItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemClickListener(PopupItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /** Shows the layout at (x, y). */
    public void showAt(int layoutId, int x, int y) {
        View content = LayoutInflater.from(getContext()).inflate(layoutId, null);
        hookClicks(content);
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
            content.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.x = Math.max(0, Math.min(x, screenWidth - content.getMeasuredWidth()));
            lp.y = Math.max(0, Math.min(y, screenHeight - content.getMeasuredHeight()));
            window.setAttributes(lp);
        }
        show();
    }

    /** Same as showAt. */
    public void setContentView(int layoutId, int x, int y) {
        showAt(layoutId, x, y);
    }

    /** Same as showAt. */
    public void setContentLayout(int layoutId, int x, int y) {
        showAt(layoutId, x, y);
    }

    private void hookClicks(View view) {
        if (view.getId() != View.NO_ID) {
            view.setOnClickListener(v -> {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v);
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookClicks(group.getChildAt(i));
            }
        }
    }
}
