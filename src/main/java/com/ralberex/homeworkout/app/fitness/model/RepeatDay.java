package com.ralberex.homeworkout.app.fitness.model;

/**
 * A day on which a reminder repeats: day is a Calendar.DAY_OF_WEEK value, name its display name.
 */
public class RepeatDay {
    public final int day;
    public final String name;

    public RepeatDay(int day, String name) {
        this.day = day;
        this.name = name;
    }
}
