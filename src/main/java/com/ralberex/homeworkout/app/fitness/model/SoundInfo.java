package com.ralberex.homeworkout.app.fitness.model;

/**
 * A notification sound: its title and its content URI as text.
 */
public class SoundInfo {
    public final String name;
    public final String path;

    public SoundInfo(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
