package com.prisario.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameBean.Frame;
import com.prisario.photoeditor.ui.frame.FramePageFactory;
import com.prisario.photoeditor.ui.frame.FramePagerAdapter;

/**
 * An editor's frame panel: one page per frame type of the catalogue; a downloaded frame that is
 * used goes to the hosting screen (a FrameHost).
 */
public class FrameFragment extends BaseFragment {

    /** The screen that shows the frame the user applies. */
    public interface FrameHost {
        void onFrameApplied(Frame frame);
    }

    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        viewPager = new ViewPager(inflater.getContext());
        return viewPager;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
        runAsync();
    }

    @Override
    protected Object doInBackground(Object param) {
        return FramePageFactory.loadFrameBean(activity);
    }

    @Override
    protected void onPostResult(Object param, Object result) {
        if (result != null) {
            viewPager.setAdapter(new FramePagerAdapter((BaseActivity) activity, this, (FrameBean) result));
        }
    }

    /** A downloaded frame was picked. */
    public void applyFrame(Frame frame) {
        if (activity instanceof FrameHost) {
            ((FrameHost) activity).onFrameApplied(frame);
        }
    }
}
