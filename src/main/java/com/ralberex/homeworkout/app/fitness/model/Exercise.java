/*
 * Holds one exercise row as read by ExerciseDataSource.getExercise, with its comma-separated
 * images already split into a list; it offers only getters.
 */
package com.ralberex.homeworkout.app.fitness.model;

import java.util.ArrayList;

/**
 * One exercise as stored: its code names its video, its images are asset paths.
 */
public class Exercise {
    private String code;
    private String name;
    private String description;
    /**
     * getImages hands back this same list, so callers share it.
     */
    private ArrayList<String> images;

    public Exercise(String code, String name, String description, ArrayList<String> images) {
        this.code = code;
        this.name = name;
        this.description = description;
        this.images = images;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
