/*
 * Tests the reminder screens under Robolectric: adding reminders through the add screen and its
 * dialogs, and editing them from the list rows. The checks look at the static
 * ReminderActivity.reminders list, the database read through ExerciseDataSource, and the alarms
 * that AlarmManager holds. A fake media provider registered before each test supplies two
 * notification sounds. Alarms are matched to reminders by the request code of their pending
 * intent. Expected alarm times come from AppUtils.nextReminderTime at the moment of the check, and
 * the last test checks that calculation on its own.
 */
package com.ralberex.homeworkout.app.fitness;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralberex.homeworkout.app.fitness.common.AppUtils;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.Reminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /** The device's notification sounds, as its media provider lists them. */
    public static class Sounds extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow whatever projection the caller asks for: any column named _id gets
            // the row number and every other column gets the title, so Bell is id 1 and Chime is
            // id 2.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the internal audio URI has sounds; any other query returns an empty cursor with
            // the requested columns.
            String[] titles = uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI) ? new String[]{"Bell", "Chime"} : new String[0];
            for (int id = 1; id <= titles.length; id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = projection[i].equals("_id") ? id : titles[id - 1];
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Registering under the media authority sends queries for MediaStore's audio URIs to
        // Sounds.
        Robolectric.setupContentProvider(Sounds.class, "media");
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static ReminderActivity openReminders() {
        MainActivity main = (MainActivity) Launcher.start();
        // The reminders screen is started from the main menu, and its intent is replayed to build
        // it.
        shadowOf(main).clickMenuItem(R.id.action_reminders);
        return Robolectric.buildActivity(ReminderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Ticks those positions of the repeat dialog, 0 for Sunday, and presses OK. */
    private static void pickDays(int... days) {
        // Each click toggles the tick at that position; with no days given, only OK is pressed.
        for (int day : days) shadowOf(latestDialog().getListView()).performItemClick(day);
        latestDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs what the OK press posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An hour below 0 leaves the time picker as it starts. */
    private static void add(ReminderActivity screen, int hour, int minute, int sound, int... days) {
        screen.findViewById(R.id.add).performClick();
        // The add screen is built from the intent that the list screen's add button started.
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        TimePicker picker = add.findViewById(R.id.time_picker);
        if (hour >= 0) {
            picker.setHour(hour);
            picker.setMinute(minute);
        }
        add.findViewById(R.id.repeat).performClick();
        pickDays(days);
        add.findViewById(R.id.sound).performClick();
        // Item 0 picks Bell and item 1 picks Chime, in the order Sounds returns them.
        shadowOf(latestDialog()).clickOnItem(sound);
        // This menu item saves the reminder; the finishing check shows the save went through and
        // closed the screen.
        shadowOf(add).clickMenuItem(R.id.action_edit);
        assertTrue(add.isFinishing());
    }

    /** Null when the reminder has no alarm. */
    private Long alarmOf(Reminder reminder) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The pending intent's request code is the reminder's id, which ties each scheduled
            // alarm to its reminder.
            if (shadowOf(alarm.operation).getRequestCode() == reminder.getId()) return alarm.triggerAtTime;
        }
        return null;
    }

    private void assertAlarm(Reminder reminder) {
        // Unboxing throws when the reminder has no alarm, which fails the check. The scheduled
        // time is compared with nextReminderTime worked out from the current clock.
        assertEquals(AppUtils.nextReminderTime(reminder, System.currentTimeMillis()), (long) alarmOf(reminder));
    }

    private static View row(ReminderActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        // Lays out the list's rows so that getChildAt returns a view.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    @Test
    public void addsTwoReminders() {
        ReminderActivity screen = openReminders();
        add(screen, 7, 5, 0, 1, 6);
        add(screen, 18, 30, 1, 2);
        ArrayList<Reminder> reminders = ReminderActivity.reminders;
        // 18:30 comes before 07:05 in the static list, in the database and in the rows of a
        // freshly opened screen.
        assertEquals("18:30", reminders.get(0).getTime());
        assertEquals("Tuesday", reminders.get(0).getRepeatText());
        assertEquals("Chime", reminders.get(0).getSoundName());
        assertEquals("content://media/internal/audio/media/2", reminders.get(0).getSoundPath());
        assertEquals("07:05", reminders.get(1).getTime());
        assertEquals("Monday, Saturday", reminders.get(1).getRepeatText());
        assertAlarm(reminders.get(0));
        assertAlarm(reminders.get(1));

        // The stored days are dialog positions plus one: Monday at position 1 becomes 2 and
        // Saturday at 6 becomes 7. This is the numbering of Calendar's day-of-week constants.
        assertEquals("2,7", new ExerciseDataSource(app).getReminders().get(1).getRepeatDays());
        assertEquals("18:30", ((TextView) row(openReminders(), 0).findViewById(R.id.time)).getText().toString());
        assertEquals("07:05", ((TextView) row(openReminders(), 1).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void changesInTheList() {
        ReminderActivity screen = openReminders();
        add(screen, 7, 0, 0, 1);
        screen = openReminders();
        View row = row(screen, 0);

        // Tapping the time in a row opens a time dialog, and the row's reminder is stored as
        // changed once each dialog closes.
        row.findViewById(R.id.time).performClick();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(21, 45);
        timeDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.repeat_title).performClick();
        // Ticking all seven positions is shown as Every day rather than as a list of day names.
        pickDays(0, 1, 2, 3, 4, 5, 6);
        row.findViewById(R.id.sound_title).performClick();
        shadowOf(latestDialog()).clickOnItem(1);

        Reminder stored = new ExerciseDataSource(app).getReminders().get(0);
        assertEquals("21:45", stored.getTime());
        assertEquals("Every day", stored.getRepeatText());
        assertEquals("Chime", stored.getSoundName());
        assertAlarm(stored);

        // Turning the switch off stores enabled as 0 and cancels the alarm; turning it back on
        // schedules the alarm again.
        row.findViewById(R.id.swich).performClick();
        assertEquals(0, new ExerciseDataSource(app).getReminders().get(0).getEnabled());
        assertNull(alarmOf(stored));
        row.findViewById(R.id.swich).performClick();
        assertAlarm(stored);

        row.findViewById(R.id.remove).performClick();
        // The removal is checked only after the main looper has run 300 ms of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(0, ReminderActivity.reminders.size());
        assertEquals(0, new ExerciseDataSource(app).getReminders().size());
        assertNull(alarmOf(stored));
    }

    /** A row reused for another reminder leaves the reminder it showed before as it was. */
    @Test
    public void reusedRowKeepsTheOtherReminder() {
        ReminderActivity screen = openReminders();
        add(screen, 7, 0, 0, 1);
        add(screen, 8, 0, 0, 1);
        screen = openReminders();
        // Disables the second reminder first, so the two stored flags differ before the row is
        // reused.
        row(screen, 1).findViewById(R.id.swich).performClick();
        ListView list = screen.findViewById(R.id.list);
        // Binds position 1 into row 0's view, as the list does when it recycles a row.
        list.getAdapter().getView(1, row(screen, 0), list);
        ArrayList<Reminder> stored = new ExerciseDataSource(app).getReminders();
        // The first reminder must still be enabled after its old row was rebound to the second
        // one.
        assertEquals(1, stored.get(0).getEnabled());
        assertEquals(0, stored.get(1).getEnabled());
    }

    @Test
    public void alarmPostsTheNotificationAndSchedulesTheNext() {
        ReminderActivity screen = openReminders();
        // An hour of -1 keeps the picker's starting time, and no days are ticked; sound item 1 is
        // Chime.
        add(screen, -1, 0, 1);
        Reminder reminder = ReminderActivity.reminders.get(0);
        assertEquals("07:00", reminder.getTime()); // the picker's start, untouched
        // Firing runs the alarm's pending intent. Idling lets the resulting work post the
        // notification and schedule the following alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the reminder's id, and the chosen sound is carried by the
        // notification's channel.
        Notification notification = shadowOf(notifications).getNotification(reminder.getId());
        assertEquals("content://media/internal/audio/media/2", notifications.getNotificationChannel(notification.getChannelId()).getSound().toString());
        assertAlarm(reminder);

        // Disabling cancels the alarm, so the alarm is scheduled again by hand. When it fires, the
        // disabled flag alone must stop the notification.
        row(screen, 0).findViewById(R.id.swich).performClick();
        AppUtils.scheduleReminderAlarm(app, reminder);
        notifications.cancelAll();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // No notification is posted for a disabled reminder.
        assertEquals(0, shadowOf(notifications).size());
    }

    /** From Saturday 22:00 a Monday reminder at 07:00 comes two days later, past the week's end. */
    @Test
    public void nextMomentAcrossTheEndOfTheWeek() {
        Reminder reminder = new Reminder();
        reminder.setTime("07:00");
        reminder.setRepeatDays("2");
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.DECEMBER, 19, 22, 0, 0);
        // Zeroing the milliseconds makes both instants exact, and the later set() leaves them at
        // zero.
        calendar.set(Calendar.MILLISECOND, 0);
        long next = AppUtils.nextReminderTime(reminder, calendar.getTimeInMillis());
        // The expected moment is the same calendar moved two days on and set to 07:00:00 in the
        // default time zone.
        calendar.set(2026, Calendar.DECEMBER, 21, 7, 0, 0);
        assertEquals(calendar.getTimeInMillis(), next);
    }
}
