/*
 * Shared helpers for applying the saved language, turning repeat days into their stored and
 * display forms, computing and arming a reminder's next exact alarm, locating downloaded videos
 * and checking the network. Reminder alarms are keyed by reminder id: scheduleReminderAlarm and
 * cancelReminderAlarm both build their PendingIntent through reminderIntent from the same id, so a
 * cancel matches the alarm an earlier schedule set. One background thread is held for callers that
 * need work off the main thread.
 */
package com.ralberex.homeworkout.app.fitness.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.model.Reminder;
import com.ralberex.homeworkout.app.fitness.model.RepeatDay;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {
    /**
     * A single worker thread, so tasks handed to it run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Applies the language saved under "language" in the app's preferences; with none saved the
     * device's language stays.
     */
    public static void applyLocale(Context context) {
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("language", "");
        if (language.length() == 0) return;
        Locale locale = new Locale(language);
        // Also changes the process-wide default Locale, which String.format and other
        // locale-dependent calls use, not only the resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String formatNumber(double value) {
        // Two decimals, rounded half-up, in the default locale: 22.857 gives "22.86", and a
        // language with a decimal comma gives "22,86".
        return String.format("%.2f", value);
    }

    /** The stored form: the days' Calendar.DAY_OF_WEEK values joined by commas. */
    public static String joinRepeatDays(ArrayList<RepeatDay> days, Context context) {
        ArrayList<Integer> values = new ArrayList<Integer>();
        // Example: Monday and Wednesday (2 and 4) give "2,4"; an empty list gives "".
        for (RepeatDay day : days) values.add(day.day);
        return TextUtils.join(",", values);
    }

    /** The display text: the days' names, or every_day for none or all seven. */
    public static String describeRepeatDays(ArrayList<RepeatDay> days, Context context) {
        // Names are joined in list order, so the text follows the order the days were given.
        if (days.isEmpty() || days.size() == 7) return context.getString(R.string.every_day);
        ArrayList<String> names = new ArrayList<String>();
        for (RepeatDay day : days) names.add(day.name);
        return TextUtils.join(", ", names);
    }

    /**
     * The first moment after now at the reminder's time on one of its repeat days (any day when
     * it has none).
     */
    public static long nextReminderTime(Reminder reminder, long now) {
        String[] time = reminder.getTime().split(":");
        // Wrapping in commas makes contains match whole entries only: for ",2,4," the test for day
        // 2 looks for ",2,".
        String days = "," + reminder.getRepeatDays() + ",";
        // Null or empty repeatDays lets every weekday qualify.
        boolean anyDay = TextUtils.isEmpty(reminder.getRepeatDays());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps one day at a time until the moment is strictly after now and, unless anyDay, its
        // weekday is listed. Example: now Monday 09:00, time "08:30", days "4": Monday 08:30 is
        // already past, Tuesday 08:30 is day 3, so Wednesday 08:30 is returned.
        while (calendar.getTimeInMillis() <= now
                || !anyDay && !days.contains("," + calendar.get(Calendar.DAY_OF_WEEK) + ",")) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * An exact wall-clock alarm that also fires while the device idles; its trigger is computed
     * from the clock at the moment of the call.
     */
    public static void scheduleReminderAlarm(Context context, Reminder reminder) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                nextReminderTime(reminder, System.currentTimeMillis()), reminderIntent(context, reminder.getId()));
    }

    /**
     * Finds the alarm set by scheduleReminderAlarm because reminderIntent builds an equal
     * PendingIntent from the same id.
     */
    public static void cancelReminderAlarm(Context context, int id) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(reminderIntent(context, id));
    }

    private static PendingIntent reminderIntent(Context context, int id) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtra("id", id);
        // The id is the request code, so each reminder gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing one, and FLAG_IMMUTABLE forbids
        // changes by whoever sends it.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Where the video of that name is kept: the app's folder in the shared Movies folder. */
    public static String getVideoPath(String fileName) {
        // Example: "x.mp4" resolves to workout_videos/x.mp4 inside the shared Movies folder, the
        // same path VideoDownloadTask writes to.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "workout_videos/" + fileName).getPath();
    }

    public static boolean isVideoDownloaded(String fileName) {
        // Only existence is checked; VideoDownloadTask writes into a hidden part file and renames
        // it on success, so its partial downloads do not count here.
        return new File(getVideoPath(fileName)).exists();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network.
        return info != null && info.isConnected();
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
