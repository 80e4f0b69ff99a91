/*
 * Holds a discount's id, name and amount, plus an isPercent int that tells how the amount is
 * applied. The three-argument constructor leaves isPercent at 0, and the empty constructor leaves
 * every field at its default.
 */
package com.welmevia.android.petro.database.model;

public class Discount {
    private Long id;
    private String name;
    private Double amount;
    /**
     * A primitive int, so it is 0 unless set; amount, being a Double, can instead be null.
     */
    private int isPercent;

    public Discount() {
    }

    public Discount(Long id, String name, Double amount) {
        this.id = id;
        this.name = name;
        this.amount = amount;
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

    public void setName(String name) {
        this.name = name;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getIsPercent() {
        return isPercent;
    }

    public void setIsPercent(int isPercent) {
        this.isPercent = isPercent;
    }
}
