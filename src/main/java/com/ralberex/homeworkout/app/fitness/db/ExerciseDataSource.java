/*
 * SQLite store behind both the exercise list and the reminders. On first open, onCreate runs every
 * statement from exercises.sql. Reads then turn exercise rows into WorkoutItem rows for the list
 * or into an Exercise for one screen, and the reminder methods map Reminder objects to and from
 * the reminder table through toValues and queryReminders. Each call fetches the database from the
 * helper on demand and closes its cursor before returning.
 */
package com.ralberex.homeworkout.app.fitness.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralberex.homeworkout.app.fitness.model.Exercise;
import com.ralberex.homeworkout.app.fitness.model.Reminder;
import com.ralberex.homeworkout.app.fitness.model.WorkoutItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The exercises and the reminders. The schema and the exercises come from assets/exercises.sql.
 */
public class ExerciseDataSource extends SQLiteOpenHelper {
    private final Context context;

    public ExerciseDataSource(Context context) {
        // Version 1; onUpgrade does nothing, so a higher number here would leave an existing
        // database's schema as it is.
        super(context, "exercises.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("exercises.sql")) {
            // Splits on a semicolon followed by optional whitespace and a newline, so a statement
            // ends only where ";" closes a line; a semicolon in mid-line stays inside the
            // statement.
            Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n");
            while (statements.hasNext()) {
                db.execSQL(statements.next());
            }
        } catch (IOException e) {
            // Turns a missing or unreadable asset into an unchecked failure, since onCreate cannot
            // throw IOException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The exercises in stored order, each section preceded by a header item.
     */
    public ArrayList<WorkoutItem> getWorkoutItems() {
        ArrayList<WorkoutItem> items = new ArrayList<WorkoutItem>();
        Cursor c = getReadableDatabase().rawQuery("SELECT id, section, name, description, images FROM exercise ORDER BY id", null);
        String section = null;
        while (c.moveToNext()) {
            // Rows come in id order, so a header is added each time the section text changes.
            // Example: sections A, A, B give header A, two exercises, header B, one exercise; a
            // section whose ids are split by another section's would get two headers.
            if (!c.getString(1).equals(section)) {
                section = c.getString(1);
                // Header rows have type 1, id 0 and only a name.
                items.add(new WorkoutItem(1, 0, section, null, null));
            }
            // Only the first entry of the comma-separated images is kept for the row.
            items.add(new WorkoutItem(0, c.getInt(0), c.getString(2), c.getString(3), c.getString(4).split(",")[0]));
        }
        c.close();
        return items;
    }

    public Exercise getExercise(int id) {
        Cursor c = getReadableDatabase().rawQuery("SELECT code, name, description, images FROM exercise WHERE id = ?",
                new String[]{String.valueOf(id)});
        Exercise exercise = null;
        if (c.moveToFirst()) {
            // Here all images are kept, in their stored order.
            exercise = new Exercise(c.getString(0), c.getString(1), c.getString(2),
                    new ArrayList<String>(Arrays.asList(c.getString(3).split(","))));
        }
        c.close();
        return exercise;
    }

    public int insertReminder(Reminder reminder) {
        // insert returns the new row id, or -1 on failure, narrowed here to int.
        return (int) getWritableDatabase().insert("reminder", null, toValues(reminder));
    }

    public void updateReminder(Reminder reminder) {
        // Every column but id is overwritten from the object.
        getWritableDatabase().update("reminder", toValues(reminder), "id = ?", new String[]{String.valueOf(reminder.getId())});
    }

    public void deleteReminder(int id) {
        getWritableDatabase().delete("reminder", "id = ?", new String[]{String.valueOf(id)});
    }

    /** Newest first. */
    public ArrayList<Reminder> getReminders() {
        return queryReminders(null, null);
    }

    /** Null when no reminder has that id. */
    public Reminder getReminder(int id) {
        ArrayList<Reminder> reminders = queryReminders("id = ?", new String[]{String.valueOf(id)});
        // The first match is returned.
        return reminders.isEmpty() ? null : reminders.get(0);
    }

    private ArrayList<Reminder> queryReminders(String selection, String[] args) {
        ArrayList<Reminder> reminders = new ArrayList<Reminder>();
        // This column order fixes the indices read below: 0 is id through 6, which is sound_name.
        Cursor c = getReadableDatabase().query("reminder", new String[]{"id", "time", "enabled", "repeat_text",
                "repeat_days", "sound_path", "sound_name"}, selection, args, null, null, "id DESC");
        while (c.moveToNext()) {
            Reminder reminder = new Reminder();
            reminder.setId(c.getInt(0));
            reminder.setTime(c.getString(1));
            reminder.setEnabled(c.getInt(2));
            reminder.setRepeatText(c.getString(3));
            reminder.setRepeatDays(c.getString(4));
            reminder.setSoundPath(c.getString(5));
            reminder.setSoundName(c.getString(6));
            reminders.add(reminder);
        }
        c.close();
        return reminders;
    }

    /**
     * id is left out, so insert takes the new id from the database and update never changes it.
     */
    private static ContentValues toValues(Reminder reminder) {
        ContentValues values = new ContentValues();
        values.put("time", reminder.getTime());
        values.put("enabled", reminder.getEnabled());
        values.put("repeat_text", reminder.getRepeatText());
        values.put("repeat_days", reminder.getRepeatDays());
        values.put("sound_path", reminder.getSoundPath());
        values.put("sound_name", reminder.getSoundName());
        return values;
    }
}
