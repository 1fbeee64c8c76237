/*
 * Binds reminders to rows where the user can change the time, repeat days, sound and on/off state,
 * or remove the reminder. Each edit follows the same path. The Reminder in the list is changed and
 * saved through ExerciseDataSource.updateReminder, its alarm is cancelled and rescheduled through
 * AppUtils where timing matters, and notifyDataSetChanged redraws the rows. Removal is not done
 * here: after cancelling the alarm, the adapter passes the row position to the OnRemoveListener,
 * which must delete the item from the list and storage.
 */
package com.ralberex.homeworkout.app.fitness.adapter;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.Reminder;
import com.ralberex.homeworkout.app.fitness.model.RepeatDay;
import com.ralberex.homeworkout.app.fitness.model.SoundInfo;
import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.ralberex.homeworkout.app.fitness.widget.RepeatPickerDialog;
import com.ralberex.homeworkout.app.fitness.widget.SoundPickerDialog;

import java.util.ArrayList;

public class ReminderAdapter extends ArrayAdapter<Reminder> {
	private Activity activity;
	private ArrayList<Reminder> reminders;
	private ExerciseDataSource database;
	/**
	 * Optional; when it is null, the remove button only cancels the alarm.
	 */
	private OnRemoveListener removeListener;

	public ReminderAdapter(Context context, ArrayList<Reminder> reminders) {
		super(context, R.layout.listview_item, reminders);
		this.reminders = reminders;
		this.activity = (Activity) context;
		this.database = new ExerciseDataSource(context);
	}

	public void setRemoveListener(OnRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public int getCount() {
		return this.reminders.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (position < this.reminders.size()) {
			final Reminder reminder = this.reminders.get(position);
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mInflater.inflate(R.layout.reminder_list_item_layout, parent, false);
				viewHolder.timeView = (TextView) view.findViewById(R.id.time);
				viewHolder.removeView = view.findViewById(R.id.remove);
				viewHolder.switchView = (SwitchCompat) view.findViewById(R.id.swich);
				viewHolder.repeatTitleView = (TextView) view.findViewById(R.id.repeat_title);
				viewHolder.repeatView = (TextView) view.findViewById(R.id.repeat);
				viewHolder.soundTitleView = (TextView) view.findViewById(R.id.sound_title);
				viewHolder.soundView = (TextView) view.findViewById(R.id.sound);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.timeView.setText(reminder.getTime());
			// The old listener is detached first, or setChecked would write this row's state into
			// the reminder that a reused row showed before.
			viewHolder.switchView.setOnCheckedChangeListener(null);
			// An enabled value of 1 means on; any other value shows the switch off.
			viewHolder.switchView.setChecked(reminder.getEnabled() == 1);
			viewHolder.repeatView.setText(reminder.getRepeatText());
			viewHolder.soundView.setText(reminder.getSoundName());
			viewHolder.timeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Fallbacks for a stored time that can't be parsed as "HH:mm". "abc" gives
					// 07:00. "21:xx" keeps hour 21 and falls back to minute 0, because hour is
					// assigned before minute is parsed.
					int hour = 7;
					int minute;
					try {
						hour = Integer.valueOf(reminder.getTime().split(":")[0]);
						minute = Integer.valueOf(reminder.getTime().split(":")[1]);
					} catch (Exception e) {
						minute = 0;
					}
					new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
						                      int minute) {
							// Unregister old alarm
							AppUtils.cancelReminderAlarm(activity, reminder.getId());

							// Write to database
							reminder.setTime(String.format("%02d:%02d", hourOfDay, minute));
							// Times are stored zero-padded in 24-hour form, so 7:05 becomes
							// "07:05", matching the 24-hour picker this dialog opens with.
							database.updateReminder(reminder);

							// Register new alarm
							AppUtils.scheduleReminderAlarm(activity, reminder);

							// Notify
							notifyDataSetChanged();
						}
					}, hour, minute, true).show();
				}
			});

			viewHolder.repeatTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new RepeatPickerDialog(activity, new RepeatPickerDialog.RepeatSelectedListener() {
						@Override
						public void onRepeatSelected(ArrayList<RepeatDay> days) {
							// Unregister old alarm
							AppUtils.cancelReminderAlarm(activity, reminder.getId());

							// Write to database
							reminder.setRepeatText(AppUtils.describeRepeatDays(days, activity));
							// The readable summary shown in the row and the joined form of the
							// days are both taken from the same selection, so they stay in step in
							// the stored record.
							reminder.setRepeatDays(AppUtils.joinRepeatDays(days, activity));
							database.updateReminder(reminder);

							// Register new alarm
							AppUtils.scheduleReminderAlarm(activity, reminder);

							//notify
							notifyDataSetChanged();
						}
					}).show();
				}
			});
			viewHolder.removeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The work runs 300 ms later on a Handler bound to the UI thread that runs
					// getView. position is the value captured when this row was last bound.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Unregister alarm
							AppUtils.cancelReminderAlarm(activity, reminder.getId());

							// Only the listener removes anything; the adapter itself keeps the
							// reminder in its list and database.
							if (removeListener != null) removeListener.onRemove(position);
						}
					}, 300);
				}
			});
			viewHolder.soundTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SoundPickerDialog(activity, new SoundPickerDialog.SoundSelectedListener() {
						@Override
						public void onSoundSelected(SoundInfo sound) {
							// Write to database
							reminder.setSoundName(sound.name);
							reminder.setSoundPath(sound.path);
							// The new sound is saved without touching the alarm schedule.
							database.updateReminder(reminder);
							notifyDataSetChanged();
						}
					}).show();
				}
			});
			// This listener is attached only after the row is filled, so the setChecked call above
			// does not trigger a save.
			viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Write to database
					reminder.setEnabled(isChecked ? 1 : 0);
					database.updateReminder(reminder);

					// Update status
					AppUtils.cancelReminderAlarm(activity, reminder.getId());
					// Cancelling before scheduling keeps one alarm per reminder when it is turned
					// on, and removes the alarm when it is turned off.
					if (isChecked) AppUtils.scheduleReminderAlarm(activity, reminder);
				}
			});
		}
		return view;
	}

	/**
	 * Caches the row's subviews, so a recycled row is rebound without findViewById.
	 */
	private class ViewHolder {
		private TextView timeView;
		private TextView repeatTitleView;
		private TextView repeatView;
		private TextView soundTitleView;
		private TextView soundView;
		private View removeView;
		private SwitchCompat switchView;
	}

	/**
	 * Receives the adapter position of the row whose remove button was tapped, 300 ms after the
	 * tap.
	 */
	public interface OnRemoveListener {
		void onRemove(int position);
	}
}
