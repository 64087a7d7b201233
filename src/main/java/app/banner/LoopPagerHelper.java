/*
 * Keeps paging state for a CBLoopViewPager. It finds the page nearest the centre through a
 * PagerSnapHelper and maps that adapter position back onto the real item count. It moves the pager
 * either instantly or with a smooth scroll. attachToRecyclerView must be called first; until then,
 * scrolls are ignored and the current position reads as 0.
 */
package app.banner;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.view.banner.adapter.CBPageAdapter;
import com.prisario.videoeditor.view.banner.view.CBLoopViewPager;

/**
 * 无限循环辅助函数类
 */
public class LoopPagerHelper {

	private CBLoopViewPager bannerPager;

	//初始偏移量
	private int startOffset = 0;
	//尾部偏移量
	private int endOffset = 0;

	private PagerSnapHelper snapHelper;

	public LoopPagerHelper() {
		snapHelper =new PagerSnapHelper();
	}

	/**
	 * Sets the pager that this helper scrolls and reads positions from.
	 */
	public void attachToRecyclerView(CBLoopViewPager bannerPager) {
		this.bannerPager = bannerPager;
	}

	/**
	 * Any NullPointerException, such as one thrown before a pager is attached, is printed and
	 * gives 0. A pager with no snap view also gives 0.
	 */
	public int getCurrentPosition() {
		try {
			RecyclerView.LayoutManager layoutManager=bannerPager.getLayoutManager();
			View snapView= snapHelper.findSnapView(layoutManager);
			if (snapView!=null) {
				return layoutManager.getPosition(snapView);
			}
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return 0;
	}

	public int getRealPosition() {
		int position=getCurrentPosition();

		CBPageAdapter adapter = (CBPageAdapter) bannerPager.getAdapter();
		int realCount = adapter.getRealCount();

		// The adapter repeats its real items, so, for example, adapter position 7 with 3 real
		// items gives 7 % 3 = 1. realCount must be non-zero.
		return position % realCount;
	}

	private void onScrollSettled() {
	}

	/**
	 * 定位到指定item
	 * @param position 位置
	 */
	public void jumpToPosition(int position) {
		if (bannerPager == null) {
			return;
		}
		((LinearLayoutManager)bannerPager.getLayoutManager()).scrollToPositionWithOffset(position, startOffset + endOffset);
		bannerPager.post(new Runnable() {
			@Override
			public void run() {
				onScrollSettled();
			}
		});
	}

	/**
	 * 滚动到指定位置,是否平滑滚动
	 *
	 * @param position 目标位置
	 * @param animate 是否平滑滚动
	 */
	public void scrollTo(int position, boolean animate) {
		if (bannerPager == null) {
			return;
		}
		if (animate) {
			bannerPager.smoothScrollToPosition(position);
		} else {
			jumpToPosition(position);
		}
	}
}
