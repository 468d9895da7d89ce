/*
 * Carries one list row as plain strings filled by the vehicle loader: id, display name, tier as
 * text, picture URL and nation. Each field stays null until its setter runs.
 */
package com.aldavio.wargaming.entites;

/**
 * One vehicle of a list: id, name, level, picture URL and nation (Image_N picks the flag).
 */
public class ListTanks {
    String id;
    String name;
    String level;
    String image;
    /**
     * Holds the nation's display name from nation_i18n, not a picture URL.
     */
    String image_N;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_N() {
        return image_N;
    }

    public void setImage_N(String image_N) {
        this.image_N = image_N;
    }
}
