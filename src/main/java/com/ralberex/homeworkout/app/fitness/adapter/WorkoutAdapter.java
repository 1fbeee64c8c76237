/*
 * Backs a pinned-section list of workouts. Each item is either a header (type 1), which
 * PinnedSectionListView keeps pinned at the top, or an ordinary row with a name, a description and
 * a round asset image. getItemViewType reports the item's type so the list recycles the two kinds
 * separately. getView builds headers fresh, while ordinary rows reuse their ViewHolder. An entry
 * animation plays for an ordinary row when both the adapter's animateItems flag and the item's own
 * animate flag are set.
 */
package com.ralberex.homeworkout.app.fitness.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.model.WorkoutItem;
import com.ralberex.homeworkout.app.fitness.widget.PinnedSectionListView;

import java.util.ArrayList;

public class WorkoutAdapter extends ArrayAdapter<WorkoutItem> implements PinnedSectionListView.PinnedSectionListAdapter {
	private Activity activity;
	private ArrayList<WorkoutItem> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Public so the owner can switch the entry animation on; it is read on every bind.
	 */
	public boolean animateItems = false;

	public WorkoutAdapter(Context context, ArrayList<WorkoutItem> items) {
		super(context, R.layout.listview_item, items);
		this.items = items;
		this.activity = (Activity) context;
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		this.buildDisplayOptions();
	}

	public void buildDisplayOptions() {
		Drawable d = this.activity.getResources().getDrawable(R.drawable.ic_default);
		// RGB_565 drops alpha and uses two bytes per pixel. A corner radius of 1000 px with no
		// margin rounds typical icons into circles. EXIF orientation is applied when decoding.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(d).showImageOnFail(d).showImageForEmptyUri(d).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(1000, 0)).considerExifParams(true).build();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public int getViewTypeCount() {
		// Item types must be 0 or 1 to stay within this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem (position).type;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (position < this.items.size()) {
			LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			WorkoutItem item = this.items.get(position);
			// Type 1 is a section header
			if (item.type == 1) {
				// Headers ignore convertView and are inflated on each call.
				view = mInflater.inflate(R.layout.header_item_layout, parent, false);
				((TextView) view.findViewById(R.id.text)).setText(item.getName());
			} else {
				ViewHolder viewHolder;
				if (view == null) {
					viewHolder = new ViewHolder();
					view = mInflater.inflate(R.layout.listview_item_workout_no_allcaps, parent, false);
					viewHolder.titleView = (TextView) view.findViewById(R.id.txtText);
					viewHolder.descriptionView = (TextView) view.findViewById(R.id.txtDes);
					viewHolder.imageView = (ImageView) view.findViewById(R.id.imgBook);
					view.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag();
				}
				viewHolder.titleView.setText(item.getName());
				viewHolder.descriptionView.setText(item.getDescription());
				try {
					Uri uri = Uri.parse("assets://" + item.getImagePath());
					imageLoader.displayImage(uri.toString(), viewHolder.imageView, options);
				} catch (Exception e) {
				}
				// item.animate is cleared after every bind, so an item animates at most once. An
				// item bound while animateItems was false will not animate later unless its flag
				// is set again.
				if (animateItems && item.animate) {
					view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_in));
				}
				item.animate = false;
			}
		}
		return view;
	}

	private class ViewHolder {
		private TextView titleView;
		private TextView descriptionView;
		private ImageView imageView;
	}
}
