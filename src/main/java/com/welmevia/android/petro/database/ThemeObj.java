package com.welmevia.android.petro.database;

/**
 * A theme the app can apply: its name, its style (R.style.AppTheme*) and the picture that
 * shows it in the theme pager.
 */
public class ThemeObj {
    private String name;
    private int theme;
    private int imageResource;

    public ThemeObj(String name, int theme, int imageResource) {
        this.name = name;
        this.theme = theme;
        this.imageResource = imageResource;
    }

    public String getName() {
        return name;
    }

    public int getTheme() {
        return theme;
    }

    public int getImageResource() {
        return imageResource;
    }
}
