/*
 * Shows every exercise grouped under section headers, loaded once from ExerciseDataSource into
 * items, which both the list taps and the exercise picker read. A tapped exercise row or a picked
 * exercise opens DetailsActivity with that exercise's id, while header rows (type 1) do nothing.
 * The options menu starts CaculateActivity with a calculator type from 1 to 4, starts
 * ReminderActivity, or shows the picker.
 */
package com.ralberex.homeworkout.app.fitness;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.ralberex.homeworkout.app.fitness.adapter.ExerciseSelectAdapter;
import com.ralberex.homeworkout.app.fitness.adapter.WorkoutAdapter;
import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.WorkoutItem;
import com.ralberex.homeworkout.app.fitness.widget.PinnedSectionListView;

import java.util.ArrayList;

/**
 * The start: the exercises under their section headers, and a menu to the reminders, the four
 * calculators and an exercise picker.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Headers and exercises in list order; this same list backs the adapter, so a list position
     * indexes it directly.
     */
    private ArrayList<WorkoutItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the saved language is already in the
        // resources when the layout is inflated.
        AppUtils.applyLocale(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        items = new ExerciseDataSource(this).getWorkoutItems();
        WorkoutAdapter adapter = new WorkoutAdapter(this, items);
        adapter.animateItems = true;
        PinnedSectionListView listView = (PinnedSectionListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are skipped because they carry id 0 from getWorkoutItems, which is
                // no exercise.
                if (items.get(position).type != 1) openDetails(items.get(position));
            }
        });
    }

    private void openDetails(WorkoutItem item) {
        // The exercise travels as its database id under extra "detail", not as an object.
        startActivity(new Intent(this, DetailsActivity.class).putExtra("detail", item.getId()));
    }

    private void showExercisePicker() {
        // A copy without headers, so the dialog's which index maps straight to an exercise;
        // indexing items instead would be shifted by every header before it.
        final ArrayList<WorkoutItem> exercises = new ArrayList<WorkoutItem>();
        for (WorkoutItem item : items) {
            if (item.type != 1) exercises.add(item);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.exercises)
                .setAdapter(new ExerciseSelectAdapter(this, exercises), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDetails(exercises.get(which));
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Calculator types 1 to 4, in this order.
        int[] calculators = {R.id.action_bmi, R.id.action_fat, R.id.action_1mr, R.id.action_calories};
        // The calculator type is the array index plus one: action_fat sits at index 1 and starts
        // type 2.
        for (int type = 1; type <= calculators.length; type++) {
            if (id == calculators[type - 1]) startActivity(new Intent(this, CaculateActivity.class).putExtra("type", type));
        }
        if (id == R.id.action_reminders) {
            startActivity(new Intent(this, ReminderActivity.class));
        } else if (id == R.id.action_exercises) {
            showExercisePicker();
        }
        // Every selection, handled here or not, still reaches the superclass, and its answer is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
