/*
 * Backs a list view of gift entries, reusing row views through an ItemHolder kept in each view's
 * tag. The badge comes from the two flags GiftBadges.getBadgeStates returns, and the icon loads
 * from the entry's URL. A row click hides the badge and hands the entity to AdManager.openGift.
 */
package prinolia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.GiftEntity;
import com.lb.library.CollectionUtils;

import java.util.List;

import giftutil.GiftBadges;

import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.ViewIds;

import admanager.AdManager;

public class GiftAdapter extends BaseAdapter {
	private List gifts;
	private Activity activity;

	public GiftAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public GiftEntity getItem(int position) {
		// The cast means the list given to setGifts must hold GiftEntity objects, or this throws
		// ClassCastException.
		return (GiftEntity) gifts.get(position);
	}

	public void setGifts(List gifts) {
		this.gifts = gifts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CollectionUtils.size(gifts);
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
			// states[0] picks the primary badge and wins when both flags are set; states[1] alone
			// picks the secondary one; if neither is set the badge is hidden, so the array needs
			// at least two entries.
			boolean states[] = GiftBadges.getBadgeStates(entity);
			if (states[0]) {
				this.badge.setImageResource(DrawableIds.badgePrimary);
				this.badge.setVisibility(View.VISIBLE);
			} else if (states[1]) {
				this.badge.setImageResource(DrawableIds.badgeSecondary);
				this.badge.setVisibility(View.VISIBLE);
			} else {
				this.badge.setVisibility(View.GONE);
			}
			giftimage.GiftImageLoader.load(thumbnail, entity.getIconUrl());
		}

		@Override
		public void onClick(View v) {
			// Hides the badge only on the bound row; the next bind recomputes it from GiftBadges.
			badge.setVisibility(View.GONE);
			AdManager.getInstance().openGift(entity);
		}

	}
}
