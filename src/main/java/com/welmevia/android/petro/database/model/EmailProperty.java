package com.welmevia.android.petro.database.model;

/**
 * Holds one key/value setting string pair with an id; the id can be set but has no getter.
 */
public class EmailProperty {
    private Long id;
    private String propertyKey;
    private String propertyValue;

    public void setId(Long id) {
        this.id = id;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
