package com.ralberex.homeworkout.app.fitness.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralberex.homeworkout.app.fitness.R;
import com.ralberex.homeworkout.app.fitness.db.ExerciseDataSource;
import com.ralberex.homeworkout.app.fitness.model.Reminder;

/**
 * Receives the alarm of the reminder whose id is in extra "id": when it is on, posts a notification
 * with its sound and schedules its next repeat.
 */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Reminder reminder = new ExerciseDataSource(context).getReminder(intent.getIntExtra("id", -1));
        if (reminder == null || reminder.getEnabled() != 1) return;
        // A channel's sound is fixed once it is made, so each sound has its own channel.
        String sound = TextUtils.isEmpty(reminder.getSoundPath()) ? "" : reminder.getSoundPath();
        NotificationChannel channel = new NotificationChannel("reminder" + sound,
                context.getString(R.string.reminders), NotificationManager.IMPORTANCE_DEFAULT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId())
                .setSmallIcon(R.drawable.ic_default)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(reminder.getTime());
        if (sound.length() > 0) channel.setSound(Uri.parse(sound), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        manager.notify(reminder.getId(), builder.build());
        AppUtils.scheduleReminderAlarm(context, reminder);
    }
}
