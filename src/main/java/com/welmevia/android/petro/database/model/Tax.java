/*
 * Holds a tax's id, name, rate, type string and description; name and description can only be set
 * through the full constructor, and description has no getter.
 */
package com.welmevia.android.petro.database.model;

public class Tax {
    private Long id;
    private String name;
    private Double rate;
    private String type;
    private String description;

    public Tax() {
    }

    public Tax(Long id, String name, Double rate, String type, String description) {
        this.id = id;
        this.name = name;
        this.rate = rate;
        this.type = type;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * TaxType lists Inclusive and Exclusive, but the type field is a plain String, so nothing here
     * checks it against this enum; TaxType.Inclusive.name() gives "Inclusive".
     */
    public enum TaxType {
        Inclusive, Exclusive
    }
}
