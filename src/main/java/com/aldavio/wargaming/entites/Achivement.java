/*
 * Holds one achievement's four text fields, set through the full constructor or through the
 * setters after the empty one. The condition has a getter but no setter, so only the four-argument
 * constructor fills it.
 */
package com.aldavio.wargaming.entites;

/**
 * One achievement: name, picture URL, description and the condition to earn it.
 */
public class Achivement {
    String name;
    String image;
    String description;
    String condition;

    public Achivement() {
    }

    public Achivement(String name, String image, String description, String condition) {
        this.name = name;
        this.image = image;
        this.description = description;
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCondition() {
        return condition;
    }
}
