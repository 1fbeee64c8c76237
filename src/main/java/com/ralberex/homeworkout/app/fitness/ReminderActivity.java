/*
 * Lists the stored reminders through ReminderAdapter over the static reminders list, and when the
 * adapter reports a removal, deletes that row from both the list and the database. The add button
 * opens AddReminderActivity. On return, onResume makes the adapter redraw, which shows changes
 * made to the shared list while this screen was hidden.
 */
package com.ralberex.homeworkout.app.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ralberex.homeworkout.app.fitness.adapter.ReminderAdapter;
import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.Reminder;

import java.util.ArrayList;

/**
 * The stored reminders, newest first, and a button to add one.
 */
public class ReminderActivity extends AppCompatActivity {
    /** The shown list; AddReminderActivity puts a new reminder at its head. */
    public static ArrayList<Reminder> reminders;
    private ReminderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.reminders);
        final ExerciseDataSource dataSource = new ExerciseDataSource(this);
        // Reloaded from the database on each create; the static field is the very list the adapter
        // holds, so edits made to it elsewhere show on the next redraw.
        reminders = dataSource.getReminders();
        adapter = new ReminderAdapter(this, reminders);
        adapter.setRemoveListener(new ReminderAdapter.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                // remove(position) returns the removed reminder, whose id then deletes its row;
                // list and table change together so they stay in step.
                dataSource.deleteReminder(reminders.remove(position).getId());
                adapter.notifyDataSetChanged();
            }
        });
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is reloaded from the database here; only the in-memory list is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes a View as click handlers do; the view itself is unused.
     */
    public void onClick(View view) {
        startActivity(new Intent(this, AddReminderActivity.class));
    }

}
