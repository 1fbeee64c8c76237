/*
 * Builds and saves a workout reminder from a time picker, a repeat-day dialog and a sound dialog.
 * The picker listener and the two dialog callbacks write the chosen values into this activity's
 * fields and summary labels. The Save menu item turns those into a Reminder, stores it through
 * ExerciseDataSource, schedules its alarm and places it first in ReminderActivity's static list
 * before closing. If the user changes nothing, the reminder is saved for 07:00 with null repeat
 * days and an empty sound path.
 */
package com.ralberex.homeworkout.app.fitness;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.RepeatDay;
import com.ralberex.homeworkout.app.fitness.model.Reminder;
import com.ralberex.homeworkout.app.fitness.model.SoundInfo;
import com.ralberex.homeworkout.app.fitness.widget.RepeatPickerDialog;
import com.ralberex.homeworkout.app.fitness.widget.SoundPickerDialog;

import java.util.ArrayList;

public class AddReminderActivity extends AppCompatActivity {

    /**
     * The time starts at 07:00 and is changed only by the picker listener; the save handler
     * formats it from these two fields.
     */
    private int hour = 7;
    private int minute = 0;
    private TextView repeatText;
    private TextView soundText;
    /**
     * Stays null until a repeat selection comes back from the dialog, and is saved exactly as
     * held.
     */
    private String repeatDays;
    private String soundPath = "";

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(R.string.td_set_reminder);
    }

    private void setupTimePicker() {
        // The summary labels are looked up here because this runs from onCreate, before any click
        // callback or the save handler reads them.
        repeatText = (TextView) findViewById(R.id.repeat_content);
        soundText = (TextView) findViewById(R.id.sound_content);
        TimePicker timePicker = (TimePicker) findViewById(R.id.time_picker);
        // The initial values are pushed before the listener is attached: setting the hour alone
        // would report the picker's current minute and overwrite the field's 0.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                AddReminderActivity.this.hour = hour;
                AddReminderActivity.this.minute = minute;
            }
        });
        // The 24-hour mode only changes the display; the listener gets hourOfDay in 0 to 23 in
        // either mode.
        timePicker.setIs24HourView(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    /**
     * Dispatches on the clicked view's id; ids other than repeat and sound are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.repeat) {
            RepeatPickerDialog dialog = new RepeatPickerDialog(this, new RepeatPickerDialog.RepeatSelectedListener() {
                @Override
                public void onRepeatSelected(ArrayList<RepeatDay> selectedDays) {
                    // Two forms of the same selection are kept: the joined string is saved as
                    // repeat days, while the readable description shown in the label is later
                    // saved as the repeat text.
                    repeatDays = AppUtils.joinRepeatDays(selectedDays, getBaseContext());
                    repeatText.setText(AppUtils.describeRepeatDays(selectedDays, getBaseContext()));
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.sound) {
            SoundPickerDialog dialog = new SoundPickerDialog(this,
                    new SoundPickerDialog.SoundSelectedListener() {
                        @Override
                        public void onSoundSelected(SoundInfo sound) {
                            // The label shows the sound's name, which is saved as the sound name,
                            // while only the path is kept in a field.
                            soundText.setText(sound.name);
                            soundPath = sound.path;
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.applyLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before the layout is inflated, so the views are built with the
        // chosen language's strings.
        AppUtils.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reminder);

        setupToolbar();
        setupTimePicker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the create_workout_main menu and retitles its edit item as Save, so action_edit
        // is what triggers saving.
        getMenuInflater().inflate(R.menu.create_workout_main, menu);
        MenuItem edit = menu.findItem(R.id.action_edit);
        edit.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_edit) {
            ExerciseDataSource dataSource = new ExerciseDataSource(this);
            Reminder reminder = new Reminder();
            // Zero-padded HH:mm, so hour 7 and minute 5 give "07:05".
            reminder.setTime(String.format("%02d:%02d", hour, minute));
            reminder.setEnabled(1);
            reminder.setRepeatText(repeatText.getText().toString());
            reminder.setSoundPath(soundPath);
            reminder.setRepeatDays(repeatDays);
            reminder.setSoundName(soundText.getText().toString());
            // The row id from the insert is set on the reminder before the alarm is scheduled and
            // before it joins the list, so both use the stored id.
            reminder.setId(dataSource.insertReminder(reminder));
            AppUtils.scheduleReminderAlarm(this, reminder);
            // Put the new reminder at the top of the shown list
            if (ReminderActivity.reminders != null) {
                // A copy is taken first because addAll on the cleared list itself would add
                // nothing; [A, B] becomes [new, A, B].
                ArrayList<Reminder> currentReminders = new ArrayList<Reminder>(ReminderActivity.reminders);
                ReminderActivity.reminders.clear();
                ReminderActivity.reminders.add(reminder);
                ReminderActivity.reminders.addAll(currentReminders);
            }
            // Closing through onBackPressed also plays the slide-down exit animation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
