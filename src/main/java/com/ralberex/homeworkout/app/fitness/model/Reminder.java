/*
 * Plain mutable record of one row of the reminder table. ExerciseDataSource fills it column by
 * column and writes every field but id back through toValues, while the id comes from the database
 * on insert.
 */
package com.ralberex.homeworkout.app.fitness.model;

/**
 * A stored workout reminder. time is "HH:mm"; repeatDays is AppUtils.joinRepeatDays' form and
 * repeatText its display text; soundPath is empty for the default sound.
 */
public class Reminder {
    /**
     * Row id; it is also the alarm's request code and the notification id.
     */
    private int id;
    private String time;
    /**
     * 1 when on; ReminderReceiver skips any other value.
     */
    private int enabled;
    private String repeatText;
    /**
     * Empty or null makes nextReminderTime accept every weekday.
     */
    private String repeatDays;
    private String soundPath;
    private String soundName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getRepeatText() {
        return repeatText;
    }

    public void setRepeatText(String repeatText) {
        this.repeatText = repeatText;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }
}
