/*
 * Backs a list view of gift entries, inflating one row layout per view and keeping its child views
 * in an ItemHolder stored as the view's tag. Binding sets the title, a badge image chosen by type,
 * badge visibility from GiftBadges and the icon from the entry's URL. A row click hides the badge,
 * bumps and reports the click, saves the entity on a pool thread and tries to open the gift's
 * package.
 */
package prinolia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ResIds;
import app.ids.ViewIds;

import appwall.migration.UpdateCallback;

import giftutil.GiftBadges;

import executor.ThreadPool;

public class DownloadGiftAdapter extends BaseAdapter {
	private List gifts;
	private Activity activity;

	public DownloadGiftAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public GiftEntity getItem(int position) {
		return (GiftEntity) gifts.get(position);
	}

	/**
	 * Keeps the caller's list itself; a null list counts as empty.
	 */
	public void setGifts(List gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts == null ? 0 : gifts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemHolder holder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(LayoutIds.giftItem, null);
			holder = new ItemHolder(view);
			view.setTag(holder);
		} else {
			// Recycled rows reuse their holder, so bind must reset every view it touches.
			holder = (ItemHolder) view.getTag();
		}
		holder.bind(getItem(position), position);
		return holder.itemView;
	}

	public class ItemHolder implements View.OnClickListener {
		public View itemView;
		public ImageView thumbnail;
		public ImageView badge;
		public TextView title;
		public GiftEntity entity;
		public int position;

		public ItemHolder(View view) {
			this.itemView = view;
			this.thumbnail = view.findViewById(ViewIds.giftIcon);
			this.title = view.findViewById(ViewIds.giftTitle);
			this.badge = view.findViewById(ViewIds.giftBadge);
			view.setOnClickListener(this);
		}

		public void bind(GiftEntity entity, int position) {
			this.entity = entity;
			this.position = position;
			this.title.setText(entity.getTitle());
			// Type 2 or lower gets the primary badge; type 3 and up gets the secondary one.
			this.badge.setImageResource(entity.getType() <= 2 ? DrawableIds.badgePrimary : DrawableIds.badgeSecondary);
			this.badge.setVisibility(GiftBadges.isBadgeVisible(entity) ? View.VISIBLE : View.GONE);
			giftimage.GiftImageLoader.load(thumbnail, entity.getIconUrl());
		}

		@Override
		public void onClick(View v) {
			badge.setVisibility(View.GONE);
			entity.setClickCount(entity.getClickCount() + 1);
			giftstats.GiftStats.onGiftClicked(activity, entity.getTitle(), entity.getType());
			ThreadPool.getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					// Saves the entity whose click count was just raised, off the main thread.
					giftstore.GiftStore.getInstance().update(entity, new UpdateCallback());
				}
			});
			String packageName = entity.getPackageName();
			// A false result from PackageUtils.open is reported with a short toast.
			if(!commonutil.PackageUtils.open(activity, packageName)){
				Toast.makeText(activity,ResIds.openFailed,Toast.LENGTH_SHORT).show();
			}
		}
	}
}
