/*
 * Holds only a Long id, which stays null until setId.
 */
package com.welmevia.android.petro.database.model;

public class SalePickup {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
