package com.welmevia.android.petro.database.model;

/**
 * Holds a numbering scheme's prefix, next number and minimum digit count, all fixed by the
 * constructor because the class has no setters.
 */
public class DocumentNumberSetting {
    private String prefix;
    private Long nextNumber;
    private Integer minDigit;

    public DocumentNumberSetting(String prefix, Long nextNumber, Integer minDigit) {
        this.prefix = prefix;
        this.nextNumber = nextNumber;
        this.minDigit = minDigit;
    }

    public String getPrefix() {
        return prefix;
    }

    public Long getNextNumber() {
        return nextNumber;
    }

    public Integer getMinDigit() {
        return minDigit;
    }
}
