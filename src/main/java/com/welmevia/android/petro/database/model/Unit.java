/*
 * Holds a unit's id and its unit text, each read and set through a plain getter and setter.
 */
package com.welmevia.android.petro.database.model;

public class Unit {
    private Long id;
    private String unit;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
