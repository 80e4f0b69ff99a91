package com.welmevia.android.petro.database.model;

/**
 * Holds an expense name and a primitive id that is 0 until set.
 */
public class ExpenseName {
    private long id;
    private String name;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
