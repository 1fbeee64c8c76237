/*
 * Shows workout items as rows, each with a name and an image loaded from the app's assets. The
 * constructor sets up the shared Universal Image Loader and one set of display options. getView
 * then fills each row from the item at its position, and reuses recycled rows through a ViewHolder
 * kept in the row's tag.
 */
package com.ralberex.homeworkout.app.fitness.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.model.WorkoutItem;

import java.util.ArrayList;

public class ExerciseSelectAdapter extends ArrayAdapter<WorkoutItem> {
	private Activity activity;
	private ArrayList<WorkoutItem> items;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The context must be an Activity, because it is cast to one and used for resources and the
	 * layout inflater.
	 */
	public ExerciseSelectAdapter(Context context, ArrayList<WorkoutItem> items) {
		super(context, R.layout.listview_item, items);
		this.items = items;
		this.activity = (Activity) context;
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		Drawable d = this.activity.getResources().getDrawable(R.drawable.ic_default);
		// The default icon is shown while an image loads, when the path is empty, and when loading
		// fails. Decoded images are kept in both the memory and disk caches.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(d).showImageForEmptyUri(d).showImageOnFail(d).cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A position past the end of the list returns convertView unchanged, which may be null.
		if (position < this.items.size()) {
			WorkoutItem item = this.items.get(position);
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.list_select_exercise_item, parent, false);
				viewHolder.titleView = (TextView) view.findViewById(R.id.txtText);
				viewHolder.imageView = (ImageView) view.findViewById(R.id.imgBook);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.titleView.setText(item.getName());
			try {
				Uri uri = Uri.parse("assets://" + item.getImagePath());
				imageLoader.displayImage(uri.toString(), viewHolder.imageView, options);
			} catch (Exception ignored) {
			}
		}
		return view;
	}

	private class ViewHolder {
		private TextView titleView;
		private ImageView imageView;
	}
}
