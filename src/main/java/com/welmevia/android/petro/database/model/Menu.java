package com.welmevia.android.petro.database.model;

/**
 * Holds a menu entry's name, which is fixed by the constructor.
 */
public class Menu {
    private String name;

    public Menu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
