package com.ralberex.homeworkout.app.fitness.model;

/**
 * A row of the exercise list: a section header (type 1) or an exercise (type 0).
 */
public class WorkoutItem {
    public int type;
    /** Set until the row has played its entry animation once. */
    public boolean animate = true;
    private int id;
    private String name;
    private String description;
    private String imagePath;

    public WorkoutItem(int type, int id, String name, String description, String imagePath) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.description = description;
        this.imagePath = imagePath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }
}
